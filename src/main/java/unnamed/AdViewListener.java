package unnamed;

import android.view.ViewGroup;

/** The outcome of an ad request into a container: loaded or failed, then clicks. */
public abstract class AdViewListener {
    public String unitId;

    public void onAdFailed(AdNetwork network, ViewGroup container, String message) {
    }

    public void onAdLoaded(AdNetwork network, ViewGroup container, Object ad) {
    }

    public void onAdClicked(AdNetwork network, ViewGroup container) {
    }
}
