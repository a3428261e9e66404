package unnamed;

import android.content.Context;

import com.unity3d.services.ads.gmascar.handlers.SignalsHandler;

/** Collects the bidding signals of ad units for the handler. */
public interface SignalsSource {
    void collectSignals(Context context, String[] interstitialIds, String[] rewardedIds, SignalsHandler handler);
}
