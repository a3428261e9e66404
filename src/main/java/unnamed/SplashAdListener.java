package unnamed;

/** The outcome of loading a full-screen ad. */
public interface SplashAdListener {
    void onAdFailed(AdNetwork network, String message);

    void onAdLoaded(AdNetwork network);
}
