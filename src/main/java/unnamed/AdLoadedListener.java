/*
 * A callback with no arguments, run when an ad has loaded.
 */
package unnamed;

public interface AdLoadedListener {
    void onAdLoaded();
}
