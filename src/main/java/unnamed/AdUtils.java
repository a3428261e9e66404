package unnamed;

import android.app.Activity;
import android.content.Context;
import android.view.ViewGroup;

import java.util.List;

public final class AdUtils {
    public static final Companion Companion = new Companion();

    private AdUtils() {
    }

    public static final class Companion {
        private Companion() {
        }

        public void sendError(AdNetwork network, ViewGroup container, String message, AdViewListener listener) {
            AdController.instance.reportError(network, container, message, listener);
        }

        public boolean contains(List<AdNetwork> networks, AdNetwork network) {
            return networks != null && networks.contains(network);
        }

        /** A splash that is finishing or gone has nothing to show an ad in, nor to proceed from. */
        public boolean shouldSkipAds(Activity activity) {
            return !ActivityUtils.isActive(activity);
        }

        /** There is no ad-free state in this app. */
        public boolean isAdFree(Context context) {
            return false;
        }
    }
}
