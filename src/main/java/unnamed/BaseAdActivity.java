package unnamed;

import android.content.pm.ApplicationInfo;

import androidx.appsupport.internal.ads.app.GdprActivity;

import java.util.List;

public class BaseAdActivity extends GdprActivity {
    public boolean isDebuggable() {
        return (getApplicationInfo().flags & ApplicationInfo.FLAG_DEBUGGABLE) != 0;
    }

    /** Called when the splash's time is up (see SplashAdActivity.checkAdConfig). */
    public void onSplashExpired() {
    }

    public List<AdNetwork> getPreferredNetworks() {
        return getAllowedNetworks();
    }

    /** The networks ads in containers are requested from, in order. */
    public List<AdNetwork> getAllowedNetworks() {
        return AdNetwork.getAll();
    }
}
