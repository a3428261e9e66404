package unnamed;

/**
 * Events of one full-screen ad show. Every show ends in exactly one onClosed. The SDK bridges
 * report onAdShowed and onAdDismissed, which are onShown and onClosed; onClosed ends in
 * onAdFinished, which callers that only wait for the end override.
 */
public class AdCallback {
    public void onShown(AdNetwork network) {
    }

    public void onFailed(AdNetwork network, String message) {
    }

    public void onClosed(AdNetwork network) {
        onAdFinished(network);
    }

    public void onAdFinished(AdNetwork network) {
    }

    public void onAdClicked(AdNetwork network) {
    }

    public void onAdShowed(AdNetwork network) {
        onShown(network);
    }

    public void onAdDismissed(AdNetwork network) {
        onClosed(network);
    }
}
