package unnamed;

import android.app.Activity;

/** A full-screen ad of one network: load, then show once. */
public abstract class FullScreenAd {
    public abstract void adDestroy();

    public abstract boolean isLoaded();

    public abstract void loadAd(SplashAdListener listener);

    public abstract void show(Activity activity, AdCallback callback);
}
