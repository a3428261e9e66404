/*
 * Bridges Google Mobile Ads interstitial callbacks to a ScarInterstitialAdHandler: adListener
 * forwards each of its five events to the handler, turning a load error into its code and message.
 */
package unnamed;

import com.google.android.gms.ads.AdListener;
import com.google.android.gms.ads.InterstitialAd;
import com.google.android.gms.ads.LoadAdError;
import com.unity3d.services.ads.gmascar.handlers.ScarInterstitialAdHandler;

public class InterstitialAdHelper {
    public ScarInterstitialAdHandler handler;
    public AdLoadedListener externalListener;

    public InterstitialAdHelper(InterstitialAd interstitialAd, ScarInterstitialAdHandler interstitialAdHandler) {
        handler = interstitialAdHandler;
    }

    public AdListener adListener = new AdListener() {
        @Override
        public void onAdClicked() {
            handler.onAdClicked();
        }

        @Override
        public void onAdClosed() {
            handler.onAdClosed();
        }

        @Override
        public void onAdFailedToLoad(LoadAdError error) {
            handler.onAdFailedToLoad(error.getCode(), error.getMessage());
        }

        @Override
        public void onAdLoaded() {
            handler.onAdLoaded();
            // externalListener is an optional public hook set by callers; it is told about a load
            // only after the handler has been.
            if (externalListener != null) {
                externalListener.onAdLoaded();
            }
        }

        @Override
        public void onAdOpened() {
            handler.onAdOpened();
        }
    };
}
