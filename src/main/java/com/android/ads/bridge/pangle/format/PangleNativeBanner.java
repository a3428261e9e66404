/*
 * Loads Pangle native and banner ads into a caller-supplied ViewGroup and reports each outcome to
 * AdController as a loaded, clicked or error event. The public add* methods pick a configured unit
 * ID and ad format, then hand off to addNativeAd or addPangleBanner. addNativeAd inflates a layout
 * and fills it through the private populate helpers; addPangleBanner attaches the SDK's own banner
 * view. The populate overrides render an ad object that was loaded earlier into views the caller
 * supplies. adDestroy releases a banner that was stored as a tag on its container, so loading and
 * destroying must agree on that tag key.
 */
package com.android.ads.bridge.pangle.format;

import android.content.Context;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.appcompat.widget.PangleNativeAdView;

import com.bytedance.sdk.openadsdk.api.banner.PAGBannerAd;
import com.bytedance.sdk.openadsdk.api.banner.PAGBannerAdInteractionListener;
import com.bytedance.sdk.openadsdk.api.banner.PAGBannerAdLoadListener;
import com.bytedance.sdk.openadsdk.api.banner.PAGBannerRequest;
import com.bytedance.sdk.openadsdk.api.banner.PAGBannerSize;
import com.bytedance.sdk.openadsdk.api.init.PAGSdk;
import com.bytedance.sdk.openadsdk.api.nativeAd.PAGImageItem;
import com.bytedance.sdk.openadsdk.api.nativeAd.PAGNativeAd;
import com.bytedance.sdk.openadsdk.api.nativeAd.PAGNativeAdData;
import com.bytedance.sdk.openadsdk.api.nativeAd.PAGNativeAdInteractionListener;
import com.bytedance.sdk.openadsdk.api.nativeAd.PAGNativeAdLoadListener;
import com.bytedance.sdk.openadsdk.api.nativeAd.PAGNativeRequest;

import java.util.Arrays;
import java.util.Collections;

import unnamed.AdBridge;
import unnamed.AdConfig;
import unnamed.AdController;
import unnamed.AdNetwork;
import unnamed.AdRenderMode;
import unnamed.AdSetup;
import unnamed.AdRequestOptions;
import unnamed.AdViewListener;
import unnamed.IdRes;
import unnamed.ImageLoader;
import unnamed.LayoutAdOptions;
import unnamed.LayoutRes;

/**
 * The overrides are the operations that AdBridge exposes to callers, while the private methods
 * hold the shared validation, loading and rendering logic used by several of those entry points.
 */
public class PangleNativeBanner extends AdBridge {
    /**
     * Validates the inputs, then starts an asynchronous load of one PAGNativeAd and returns at
     * once; the result arrives later through the load listener. isNativeBanner true selects the
     * compact layout filled by populateMediumNativeAdView0, false selects the large layout filled
     * by populateLargeNativeAdView0.
     */
    private void addNativeAd(final Context context,
                             final ViewGroup adContainer,
                             final String unitID, final boolean isNativeBanner,
                             final AdRequestOptions options,
                             final AdViewListener listener) {
        final AdNetwork network = AdNetwork.PANGLE;
        // The unit ID is recorded on the listener before any validation, so even the early error
        // reports carry the unit that was attempted; an exception here is swallowed so it cannot
        // stop the load.
        try {
            if (listener != null)
                listener.unitId = unitID;
        } catch (Throwable ignored) {}
        try {
            // The checks run in order: missing input first, then whether the ID is usable, then
            // SDK initialisation. The first check that fails reports one error and returns, so a
            // call produces at most one of these messages.
            if (context == null || adContainer == null || TextUtils.isEmpty(unitID)) {
                AdController.instance.reportError(network, adContainer, "PANGLE (Native): Context or AdContainer or UnitID must not be null", listener);
                return;
            }
            if (!AdSetup.isUsableValue(unitID)) {
                AdController.instance.reportError(network, adContainer, "PANGLE (Native): UnitID has not been configured or Invalid", listener);
                return;
            }
            if (!PAGSdk.isInitSuccess()) {
                AdController.instance.reportError(network, adContainer, "PANGLE (Native): Please exec PAGSdk.init() before load ad", listener);
                return;
            }
            PAGNativeRequest request = new PAGNativeRequest();
            PAGNativeAd.loadAd(unitID, request, new PAGNativeAdLoadListener() {
                // One interaction listener is created per load and shared by the rendering code;
                // only clicks are forwarded to AdController, while show and dismiss events are
                // dropped.
                private final PAGNativeAdInteractionListener adInteractionListener = new PAGNativeAdInteractionListener() {
                    @Override
                    public void onAdClicked() {
                        AdController.instance.reportClick(AdNetwork.PANGLE, adContainer, listener);
                    }

                    @Override
                    public void onAdShowed() {}

                    @Override
                    public void onAdDismissed() {}
                };

                @Override
                public void onError(int code, String message) {
                    AdController.instance.reportError(network, adContainer, "PANGLE (Native), code : " + code + ", msg: " + message, listener);
                }

                @Override
                public void onAdLoaded(PAGNativeAd ad) {
                    final AdNetwork callbackNetwork = AdNetwork.PANGLE;
                    try {
                        // The context captured from the outer call is used here; a null inflater
                        // is reported as an error instead of causing a NullPointerException
                        // further down.
                        LayoutInflater inflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
                        if (inflater != null) {
                            PangleNativeAdView adView;
                            if (isNativeBanner) {
                                // Inflate the layout without attaching it yet.
                                adView = (PangleNativeAdView) inflater
                                        .inflate(getLayoutId(options, LayoutRes.ap_ad_pangle_native_banner),
                                                adContainer, false);
                                // Populate the ad view with the ad data.
                                populateMediumNativeAdView0(ad, adView, options, this.adInteractionListener);
                            } else {
                                // Inflate the layout without attaching it yet.
                                adView = (PangleNativeAdView) inflater
                                        .inflate(getLayoutId(options,
                                                LayoutRes.ap_ad_pangle_native_large,
                                                LayoutRes.ap_ad_pangle_native_large_horizontal),
                                                adContainer, false);
                                // Populate the ad view with the ad data.
                                populateLargeNativeAdView0(ad, adView, options, this.adInteractionListener);
                            }
                            // Old children are removed only after the new view has been inflated
                            // and populated, so an exception while populating leaves the previous
                            // ad in place and goes to the catch below; reportLoaded runs only
                            // after the view is attached and visible.
                            adContainer.removeAllViews();
                            adContainer.addView(adView);
                            adContainer.setVisibility(View.VISIBLE);
                            AdController.instance.reportLoaded(callbackNetwork, adContainer, ad, listener);
                        } else AdController.instance.reportError(callbackNetwork, adContainer, "PANGLE (Native): LayoutInflater is null for UnifiedNativeAd", listener);
                    } catch (Throwable e) {
                        // getMessage() can be null, and StringBuilder.append then adds the text
                        // "null", giving a message such as "PANGLE (Native): null".
                        final String msg = new StringBuilder("PANGLE (Native): ").append(e.getMessage()).toString();
                        AdController.instance.reportError(callbackNetwork, adContainer, msg, listener);
                    }
                }
            });
        } catch (Throwable e) {
            final String msg = new StringBuilder("PANGLE (Native): ").append(e.getMessage()).toString();
            AdController.instance.reportError(network, adContainer, msg, listener);
        }
    }

    /**
     * Chooses the unit ID from the banner size: 300x250 uses pangleMediumBannerId, 728x90 uses
     * pangleLargeBannerId, and any other size, including 320x50, keeps pangleBannerId. It then
     * validates and loads the ad in the same order as addNativeAd.
     */
    private static void addPangleBanner(final Context context,
                                        final ViewGroup adContainer,
                                        final PAGBannerSize type,
                                        final AdRequestOptions options,
                                        final AdViewListener listener) {
        final AdNetwork network = AdNetwork.PANGLE;
        try {
            String unitID = AdConfig.pangleBannerId;
            if (type == PAGBannerSize.BANNER_W_300_H_250) {
                unitID = AdConfig.pangleMediumBannerId;
            } else if (type == PAGBannerSize.BANNER_W_728_H_90) {
                unitID = AdConfig.pangleLargeBannerId;
            }
            try {
                if (listener != null)
                    listener.unitId = unitID;
            } catch (Throwable ignored) {}

            if (context == null || adContainer == null || TextUtils.isEmpty(unitID)) {
                AdController.instance.reportError(network, adContainer, "PANGLE (Banner): Context or AdContainer or UnitID must not be null", listener);
                return;
            }
            if (!AdSetup.isUsableValue(unitID)) {
                AdController.instance.reportError(network, adContainer, "PANGLE (Banner): UnitID has not been configured or Invalid", listener);
                return;
            }
            if (!PAGSdk.isInitSuccess()) {
                AdController.instance.reportError(network, adContainer, "PANGLE (Native): Please exec PAGSdk.init() before load ad", listener);
                return;
            }
            // The requested size travels with the request, so the unit ID chosen above and the
            // size sent to the SDK come from the same type value.
            PAGBannerRequest request = new PAGBannerRequest(type);
            PAGBannerAd.loadAd(unitID, request, new PAGBannerAdLoadListener() {
                private final PAGBannerAdInteractionListener adInteractionListener = new PAGBannerAdInteractionListener() {
                    @Override
                    public void onAdClicked() {
                        AdController.instance.reportClick(AdNetwork.PANGLE, adContainer, listener);
                    }

                    @Override
                    public void onAdShowed() {}

                    @Override
                    public void onAdDismissed() {}
                };

                @Override
                public void onError(int code, String message) {
                    AdController.instance.reportError(network, adContainer, "PANGLE (Banner), code : " + code + ", msg: " + message, listener);
                }

                @Override
                public void onAdLoaded(PAGBannerAd ad) {
                    final AdNetwork callbackNetwork = AdNetwork.PANGLE;
                    // A null ad is routed through onError with code 0, so the caller sees it the
                    // same way as an SDK load failure.
                    if (ad == null) {
                        onError(0, "PAGBannerAd is null");
                        return;
                    }
                    // In external render mode the ad object is only passed to the listener and the
                    // container is left alone; the caller can render it later with
                    // populateBannerView.
                    if (AdRenderMode.isExternalRender(options)) {
                        AdController.instance.reportLoaded(callbackNetwork, adContainer, ad, listener);
                    } else {
                        final View bannerView = ad.getBannerView();
                        if (bannerView == null) {
                            onError(0, "Method getBannerView() return null");
                            return;
                        }
                        try {
                            // The interaction listener is set before the view is shown, so clicks
                            // are reported from the first display onward.
                            ad.setAdInteractionListener(this.adInteractionListener);
                            // The banner shown before is destroyed before it is removed.
                            new PangleNativeBanner().adDestroy(adContainer);
                            adContainer.removeAllViews();
                            adContainer.addView(bannerView);
                            adContainer.setVisibility(View.VISIBLE);
                            // Storing the ad under this key is what lets a later adDestroy call,
                            // or the next banner load, find this banner and destroy it.
                            adContainer.setTag(268435458, ad);
                            AdController.instance.reportLoaded(callbackNetwork, adContainer, ad, listener);
                        } catch (Throwable e) {
                            final String msg = new StringBuilder("PANGLE (Banner): ").append(e.getMessage()).toString();
                            AdController.instance.reportError(callbackNetwork, adContainer, msg, listener);
                        }
                    }
                }
            });
        } catch (Throwable e) {
            final String msg = new StringBuilder("PANGLE (Banner): ").append(e.getMessage()).toString();
            AdController.instance.reportError(network, adContainer, msg, listener);
        }
    }

    /**
     * Fills the large layout. It differs from the medium version in two ways: it puts the SDK
     * media view into the pangle_ad_media container, and it aligns the ad logo to the END side.
     */
    private void populateLargeNativeAdView0(final PAGNativeAd pagNativeAd,
                                            final PangleNativeAdView adView,
                                            final AdRequestOptions options,
                                            final PAGNativeAdInteractionListener listener) {
        PAGNativeAdData nativeAdData = pagNativeAd.getNativeAdData();
        // Locate the views.
        final TextView headlineView = adView.findViewById(IdRes.pangle_ad_title);
        final ImageView iconView = adView.findViewById(IdRes.pangle_ad_icon);
        final TextView bodyView = adView.findViewById(IdRes.pangle_ad_body);
        final TextView callToActionView = adView.findViewById(IdRes.pangle_ad_cta);
        final FrameLayout mediaContainerLayout = adView.findViewById(IdRes.pangle_ad_media);
        final FrameLayout adLogoContainer = adView.findViewById(IdRes.pangle_ad_choices);
        // Populate the TextViews.
        headlineView.setText(nativeAdData.getTitle());
        bodyView.setText(nativeAdData.getDescription());
        // Populate the ImageView.
        PAGImageItem imageItem = nativeAdData.getIcon();
        String url = null;
        if (imageItem != null) {
            url = imageItem.getImageUrl();
        }
        // The icon is loaded only for a non-empty URL; otherwise iconView keeps whatever image the
        // layout gives it.
        if (url != null && url.length() > 0) {
            ImageLoader.load(imageItem.getImageUrl(), iconView);
        }
        // Clearing the media container first keeps a reused adView from stacking a second media
        // view on top of an old one.
        mediaContainerLayout.removeAllViews();
        // The media view fills the container's width, takes its own height and is centred.
        FrameLayout.LayoutParams params = new FrameLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT, Gravity.CENTER);
        mediaContainerLayout.addView(nativeAdData.getMediaView(), params);
        // When the button text is null, the call-to-action view keeps the text set in the layout.
        if (nativeAdData.getButtonText() != null) {
            callToActionView.setText(nativeAdData.getButtonText());
        }
        PangleNativeAdView.addAdLogoView(adLogoContainer, nativeAdData.getAdLogoView(), Gravity.END);
        AdController.instance.bindNativeView(options, adView, iconView, headlineView, null, null, null, null, bodyView, callToActionView);
        // The whole adView is registered as the ad container, with the headline, icon and
        // call-to-action views as clickable views and the call-to-action view as the creative
        // view. listener is null when the call comes from populateLargeNativeAdView.
        pagNativeAd.registerViewForInteraction(adView, Arrays.asList(new View[]{headlineView, iconView, callToActionView}), Collections.singletonList(callToActionView), null, listener);
    }

    /**
     * Fills the compact native-banner layout. It has no media view and places the ad logo on the
     * START side; the text, icon and registration steps match the large version.
     */
    private void populateMediumNativeAdView0(final PAGNativeAd pagNativeAd,
                                             final PangleNativeAdView adView,
                                             final AdRequestOptions options,
                                             final PAGNativeAdInteractionListener listener) {
        PAGNativeAdData nativeAdData = pagNativeAd.getNativeAdData();
        // Locate the views.
        final TextView headlineView = adView.findViewById(IdRes.pangle_ad_title);
        final ImageView iconView = adView.findViewById(IdRes.pangle_ad_icon);
        final TextView bodyView = adView.findViewById(IdRes.pangle_ad_body);
        final TextView callToActionView = adView.findViewById(IdRes.pangle_ad_cta);
        final FrameLayout adLogoContainer = adView.findViewById(IdRes.pangle_ad_choices);
        // Populate the TextViews.
        headlineView.setText(nativeAdData.getTitle());
        bodyView.setText(nativeAdData.getDescription());
        // Populate the ImageView.
        PAGImageItem imageItem = nativeAdData.getIcon();
        String url = null;
        if (imageItem != null) {
            url = imageItem.getImageUrl();
        }
        if (url != null && url.length() > 0) {
            ImageLoader.load(imageItem.getImageUrl(), iconView);
        }
        if (nativeAdData.getButtonText() != null) {
            callToActionView.setText(nativeAdData.getButtonText());
        }
        PangleNativeAdView.addAdLogoView(adLogoContainer, nativeAdData.getAdLogoView(), Gravity.START);
        AdController.instance.bindNativeView(options, adView, iconView, headlineView, null, null, null, null, bodyView, callToActionView);
        pagNativeAd.registerViewForInteraction(adView, Arrays.asList(new View[]{headlineView, iconView, callToActionView}), Collections.singletonList(callToActionView), null, listener);
    }

    ///////////////////// PAG Native for Custom View //////////////////////

    public static boolean isPAGNativeAd(Object data) {
        // Callers can check this before choosing populateLargeNativeAdView or
        // populateMediumNativeAdView for an ad object they received.
        return data instanceof PAGNativeAd;
    }

    /**
     * Renders a native ad that was loaded elsewhere, for example in external render mode. No
     * interaction listener is passed, so clicks are not reported through AdController. Returns
     * true only if data is a PAGNativeAd and population finished without throwing.
     */
    @Override
    public boolean populateLargeNativeAdView(Object data,
                                             PangleNativeAdView adView,
                                             AdRequestOptions options) {
        if (data instanceof PAGNativeAd) {
            try {
                populateLargeNativeAdView0((PAGNativeAd) data, adView, options, null);
                return true;
            } catch (Throwable ignored) {}
        }
        return false;
    }

    /**
     * Same contract as populateLargeNativeAdView, but uses the compact layout filler, so the
     * supplied adView needs no media container.
     */
    @Override
    public boolean populateMediumNativeAdView(Object data,
                                              PangleNativeAdView adView,
                                              AdRequestOptions options) {
        if (data instanceof PAGNativeAd) {
            try {
                populateMediumNativeAdView0((PAGNativeAd) data, adView, options, null);
                return true;
            } catch (Throwable ignored) {}
        }
        return false;
    }

    //////////////////// PAG Banner for Custom View ///////////////////////

    public static boolean isPAGBannerAd(Object data) {
        // Callers can check this before passing an ad object to populateBannerView.
        return data instanceof PAGBannerAd;
    }

    /**
     * Places a loaded banner into a custom container and stores it under the same tag key that
     * adDestroy reads. Unlike the automatic load path, it sets no interaction listener and does
     * not destroy an earlier banner. Returns false if data is not a PAGBannerAd, if it has no
     * banner view, or if any step throws.
     */
    @Override
    public boolean populateBannerView(Object data,
                                      ViewGroup adContainer) {
        if (data instanceof PAGBannerAd) {
            try {
                final PAGBannerAd pagBannerAd = (PAGBannerAd) data;
                final View bannerView = pagBannerAd.getBannerView();
                if (bannerView != null) {
                    adContainer.removeAllViews();
                    adContainer.addView(bannerView);
                    adContainer.setTag(268435458, pagBannerAd);
                    adContainer.setVisibility(View.VISIBLE);
                    return true;
                }
            } catch (Throwable ignored) {}
        }
        return false;
    }

    @Override
    public void adDestroy(ViewGroup adContainer) {
        // Acts only when the container has children, so an empty container is skipped even if it
        // still holds a tag. Only a PAGBannerAd stored under the key is destroyed.
        if (adContainer != null && adContainer.getChildCount() > 0) {
            try {
                final Object obj = adContainer.getTag(268435458);
                if (obj instanceof PAGBannerAd) {
                    ((PAGBannerAd) obj).destroy();
                }
            } catch (Throwable ignored) {}
        }
    }

    ///////////////// PAG Native/Banner for Auto View //////////////////////

    @Override
    public void addNative(Context context, ViewGroup adContainer,
                          AdRequestOptions options,
                          AdViewListener listener) {
        // Full native ads use pangleNativeId and the large layout, either the default one or the
        // one from LayoutAdOptions.
        addNativeAd(context, adContainer, AdConfig.pangleNativeId, false, options, listener);
    }

    @Override
    public void addNativeBanner(Context context, ViewGroup adContainer,
                                AdRequestOptions options,
                                AdViewListener listener) {
        // Native banners use their own unit ID and the compact layout.
        addNativeAd(context, adContainer, AdConfig.pangleNativeBannerId, true, options, listener);
    }

    @Override
    public void addLargeBanner(Context context,
                               ViewGroup adContainer,
                               AdViewListener listener) {
        // The overload without options passes null, so getLayoutId falls back to the default
        // layout and AdRenderMode.isExternalRender receives null.
        addLargeBanner(context, adContainer, null, listener);
    }

    @Override
    public void addLargeBanner(Context context,
                               ViewGroup adContainer,
                               AdRequestOptions options,
                               AdViewListener listener) {
        // The size value also picks pangleLargeBannerId inside addPangleBanner.
        addPangleBanner(context, adContainer, PAGBannerSize.BANNER_W_728_H_90, options, listener);
    }

    @Override
    public void addBanner(Context context,
                          ViewGroup adContainer,
                          AdViewListener listener) {
        addBanner(context, adContainer, null, listener);
    }

    @Override
    public void addBanner(Context context,
                          ViewGroup adContainer,
                          AdRequestOptions options,
                          AdViewListener listener) {
        // 320x50 matches neither branch in addPangleBanner, so it keeps the default
        // pangleBannerId.
        addPangleBanner(context, adContainer, PAGBannerSize.BANNER_W_320_H_50, options, listener);
    }

    @Override
    public void addRectangleBanner(Context context,
                                   ViewGroup adContainer,
                                   AdViewListener listener) {
        addRectangleBanner(context, adContainer, null, listener);
    }

    @Override
    public void addRectangleBanner(Context context,
                                   ViewGroup adContainer,
                                   AdRequestOptions options,
                                   AdViewListener listener) {
        // The size value selects pangleMediumBannerId inside addPangleBanner.
        addPangleBanner(context, adContainer, PAGBannerSize.BANNER_W_300_H_250, options, listener);
    }

    /////////////////////// Common Methods ////////////////////////////////

    private static int getLayoutId(AdRequestOptions options, int defaultLayout) {
        // With only one default layout, the same ID is passed in both default positions.
        return getLayoutId(options, defaultLayout, defaultLayout);
    }

    /**
     * Uses the layout ID from LayoutAdOptions when it is non-zero and otherwise falls back to
     * defaultLayout. For example, null options give defaultLayout, a LayoutAdOptions with layoutId
     * 0 gives defaultLayout, and a LayoutAdOptions with layoutId 7 gives 7.
     */
    private static int getLayoutId(AdRequestOptions options, int defaultLayout, int defaultLayout2) {
        int layoutId = 0;
        if (options instanceof LayoutAdOptions) {
            layoutId = ((LayoutAdOptions) options).layoutId;
            if (layoutId == 0)
                layoutId = defaultLayout;
        }
        if (layoutId == 0)
            layoutId = defaultLayout;
        return layoutId;
    }
}
