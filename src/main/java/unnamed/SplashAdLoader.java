package unnamed;

import android.app.Activity;

/** The splash screen's loader: its interstitial is shown when the splash ends. */
public class SplashAdLoader extends AdLoader {
    public SplashAdLoader(Activity activity) {
        super(activity);
    }
}
