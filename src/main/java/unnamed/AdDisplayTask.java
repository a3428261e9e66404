/*
 * Fills a display's container with a native banner ad by trying networks one at a time. run builds
 * the list of networks to try, and next starts the current one with a fresh step listener. A
 * network's failure calls next again with its message, and a load is forwarded to the request's
 * listener. Only the last error message reaches that listener once every network has failed. The
 * networks report their outcome through AdController, either from ad-library callbacks or from the
 * main-thread MAd callback.
 */
package unnamed;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.appsupport.madnetwork.model.NativeMAdDetails;
import androidx.appsupport.madnetwork.widget.MediaView;
import androidx.appsupport.madnetwork.widget.NativeAdView;

import com.android.ads.bridge.pangle.format.PangleNativeBanner;
import com.google.android.gms.ads.AdListener;
import com.google.android.gms.ads.LoadAdError;

import java.util.Arrays;
import java.util.Iterator;

/**
 * Fills a display's container with a native banner ad: the allowed networks are asked in turn
 * until one loads; the request's listener gets one onAdLoaded, or one onAdFailed when none did.
 */
public class AdDisplayTask implements Runnable {
    /**
     * Shared by every task and advanced on each MAd banner built, so successive banners rotate
     * through the fetched ads instead of always showing the first.
     */
    private static int madIndex;

    private final AdDisplay display;
    /**
     * Consumed across asynchronous callbacks, so run must set it before next is first called.
     */
    private Iterator<AdNetwork> networks;

    public AdDisplayTask(AdDisplay display) {
        this.display = display;
    }

    @Override
    public void run() {
        // An activity that is a BaseAdActivity limits the networks to its allowed list; any other
        // context tries all three, in the order ADM, PANGLE, MAD.
        networks = (display.context instanceof BaseAdActivity
                ? ((BaseAdActivity) display.context).getAllowedNetworks() : AdNetwork.getAll()).iterator();
        // The message only matters when the list is empty, since otherwise a network's own error
        // replaces it before the list runs out.
        next("No ad network is allowed");
    }

    /**
     * lastError is the message of the network that just failed. For example, if ADM, PANGLE and
     * MAD all fail, the listener hears only MAD's message, reported under AdNetwork.NONE.
     */
    private void next(String lastError) {
        final AdViewRequest.Builder request = display.adRequest.builder;
        if (!networks.hasNext()) {
            AdController.instance.reportError(AdNetwork.NONE, display.container, lastError, request.listener);
            return;
        }
        AdNetwork network = networks.next();
        // Each attempt gets its own step listener, so a late callback from an earlier network
        // cannot act on a later one.
        AdViewListener step = new AdViewListener() {
            // Set on the first load or failure, so a network that reports twice neither advances
            // the list twice nor loads after failing; clicks are not guarded.
            boolean done;

            @Override
            public void onAdFailed(AdNetwork n, ViewGroup container, String message) {
                if (!done) {
                    done = true;
                    next(message);
                }
            }

            @Override
            public void onAdLoaded(AdNetwork n, ViewGroup container, Object ad) {
                if (!done) {
                    done = true;
                    AdController.instance.reportLoaded(n, container, ad, request.listener);
                }
            }

            @Override
            public void onAdClicked(AdNetwork n, ViewGroup container) {
                AdController.instance.reportClick(n, container, request.listener);
            }
        };
        // Options that are not NativeAdLayouts, null included, fall back to the default layout
        // ids.
        NativeAdLayouts layouts = request.options instanceof NativeAdLayouts
                ? (NativeAdLayouts) request.options : new NativeAdLayouts();
        if (network == AdNetwork.PANGLE) {
            LayoutAdOptions options = new LayoutAdOptions(layouts.pangleLayoutId);
            // The request's externalRender flag is copied, so the Pangle banner follows the same
            // rendering mode as the request.
            options.externalRender = AdRenderMode.isExternalRender(request.options);
            new PangleNativeBanner().addNativeBanner(display.context, display.container, options, step);
        } else if (network == AdNetwork.MAD) {
            addMad(layouts.madLayoutId, request.options, step);
        } else if (network == AdNetwork.ADM) {
            addAdmob(layouts.unifiedLayoutId, step);
        } else {
            // A network with no branch here, such as NONE, is skipped and the previous error
            // message is kept.
            next(lastError);
        }
    }

    private void show(View adView) {
        // Clearing first means the container holds only the newest ad view.
        display.container.removeAllViews();
        display.container.addView(adView);
        display.container.setVisibility(View.VISIBLE);
    }

    private void addMad(final int layoutId, final AdRequestOptions options, final AdViewListener step) {
        final ViewGroup container = display.container;
        AppOpenAd.requestAds(display.context, (ads, error) -> {
            // With no ads, the fetch error reaches step as a failure; if the listener receives it,
            // the next network is tried.
            if (ads.isEmpty()) {
                AdController.instance.reportError(AdNetwork.MAD, container, error, step);
                return;
            }
            // Worked example: with 3 ads and madIndex at 4, 4 % 3 = 1 picks the second ad, and
            // madIndex becomes 5.
            NativeMAdDetails details = ads.get(madIndex++ % ads.size());
            // Any failure while inflating, casting or binding the layout becomes a MAd error, so
            // the chain moves on instead of stopping.
            try {
                NativeAdView adView = (NativeAdView) LayoutInflater.from(display.context)
                        .inflate(layoutId != 0 ? layoutId : Layouts.my_ap_ad_mad_native_banner, container, false);
                ImageView icon = adView.findViewById(ViewIds.mad_ad_icon);
                TextView title = adView.findViewById(ViewIds.mad_ad_title);
                TextView body = adView.findViewById(ViewIds.mad_ad_body);
                TextView cta = adView.findViewById(ViewIds.mad_ad_cta);
                title.setText(StringUtils.toText(details.title));
                body.setText(StringUtils.toText(details.body));
                ImageLoader.load(details.iconUrl, icon);
                MediaView media = adView.findViewById(ViewIds.mad_media_view);
                // The media view is optional in custom layouts; its second argument is whether the
                // ad has an image URL.
                if (media != null) {
                    adView.setMediaView(media, !StringUtils.isEmpty(details.imageUrl), details);
                }
                AdController.instance.bindNativeView(options, adView, icon, title, null, null, null, null, body, cta);
                adView.setClickListeners(Arrays.asList(icon, title, body, cta), details,
                        new AdController.HttpHelper.TrackingClickCallback(display.context.getClass().getSimpleName(), details.title));
                // The view is attached before the load is reported, so a listener already finds
                // the ad in the container.
                show(adView);
                AdController.instance.reportLoaded(AdNetwork.MAD, container, details, step);
            } catch (Throwable e) {
                AdController.instance.reportError(AdNetwork.MAD, container, "MAd: " + e, step);
            }
        });
    }

    private void addAdmob(final int layoutId, final AdViewListener step) {
        final ViewGroup container = display.container;
        // An unusable unit id fails at once, without a network call, and the next network is
        // tried.
        if (!AdSetup.isUsableValue(AdConfig.admobNativeBannerId)) {
            AdController.instance.reportError(AdNetwork.ADM, container, "ADM (Native): UnitID has not been configured or Invalid", step);
            return;
        }
        new com.google.android.gms.ads.AdLoader.Builder(display.context, AdConfig.admobNativeBannerId)
                .forNativeAd(ad -> {
                    com.google.android.gms.ads.nativead.NativeAdView adView = (com.google.android.gms.ads.nativead.NativeAdView)
                            LayoutInflater.from(display.context).inflate(layoutId != 0 ? layoutId : Layouts.my_ap_ad_unified_medium, container, false);
                    ((TextView) adView.findViewById(ViewIds.ad_headline)).setText(ad.getHeadline());
                    // The native ad is bound to its view before the view is shown and the load is
                    // reported.
                    adView.setNativeAd(ad);
                    show(adView);
                    AdController.instance.reportLoaded(AdNetwork.ADM, container, ad, step);
                })
                .withAdListener(new AdListener() {
                    @Override
                    public void onAdFailedToLoad(LoadAdError error) {
                        // The ADM prefix marks the message so the final error shows which network
                        // produced it.
                        AdController.instance.reportError(AdNetwork.ADM, container, "ADM (Native): " + error.getMessage(), step);
                    }

                    @Override
                    public void onAdClicked() {
                        AdController.instance.reportClick(AdNetwork.ADM, container, step);
                    }
                })
                .build().loadAd(AdController.newRequest());
    }
}
