/*
 * An abstract per-network contract with no shared state or code. The add methods take a Context, a
 * target container and an AdViewListener, and some also take AdRequestOptions. The populate
 * methods take an already obtained ad as a plain Object, with either a PangleNativeAdView or a
 * container, and return a boolean. Because the ad is typed Object, each implementation decides
 * which concrete type it accepts.
 */
package unnamed;

import android.content.Context;
import android.view.ViewGroup;

import androidx.appcompat.widget.PangleNativeAdView;

/** One network's native and banner ads in a container. */
public abstract class AdBridge {
    public abstract boolean populateLargeNativeAdView(Object ad, PangleNativeAdView adView, AdRequestOptions options);

    public abstract boolean populateMediumNativeAdView(Object ad, PangleNativeAdView adView, AdRequestOptions options);

    public abstract boolean populateBannerView(Object ad, ViewGroup container);

    /**
     * Takes only the container, so an implementation has to locate what to destroy from the
     * container or from its own state.
     */
    public abstract void adDestroy(ViewGroup container);

    public abstract void addNative(Context context, ViewGroup container, AdRequestOptions options, AdViewListener listener);

    public abstract void addNativeBanner(Context context, ViewGroup container, AdRequestOptions options, AdViewListener listener);

    public abstract void addLargeBanner(Context context, ViewGroup container, AdViewListener listener);

    /**
     * Each banner size comes in two overloads, one with AdRequestOptions and one without.
     */
    public abstract void addLargeBanner(Context context, ViewGroup container, AdRequestOptions options, AdViewListener listener);

    public abstract void addBanner(Context context, ViewGroup container, AdViewListener listener);

    public abstract void addBanner(Context context, ViewGroup container, AdRequestOptions options, AdViewListener listener);

    public abstract void addRectangleBanner(Context context, ViewGroup container, AdViewListener listener);

    public abstract void addRectangleBanner(Context context, ViewGroup container, AdRequestOptions options, AdViewListener listener);
}
