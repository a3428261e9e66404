/* Stand-in for Unity Ads' receiver of collected bidding (SCAR) signals. */
package com.unity3d.services.ads.gmascar.handlers;

public interface SignalsHandler {
    void onSignalsCollected(String signals);

    void onSignalsCollectionFailed(String errorMessage);
}
