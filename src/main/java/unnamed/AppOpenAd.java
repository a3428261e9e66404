/*
 * Loads and shows full-screen MAd ads. requestAds fetches the ad list off the main thread, or
 * reuses a cached list younger than the TTL, and answers on the main thread. load keeps the first
 * ad with its load time, isLoaded accepts it only within the TTL, and show starts MAdActivity.
 * Before starting it, show stores its listener in the shared callbacks, which forward clicks and a
 * single close to it.
 */
package unnamed;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Handler;
import android.os.Looper;

import androidx.appsupport.madnetwork.ads.MAdActivity;
import androidx.appsupport.madnetwork.model.NativeMAdDetails;

import org.json.JSONArray;
import org.json.JSONObject;

import java.io.IOException;
import java.util.ArrayList;
import java.util.List;

/**
 * A MAd (house-ad network) full-screen ad: loaded from the MAd ad data at the MAD_URL setting,
 * kept for the request TTL, shown by MAdActivity. MAdActivity reports back through the static
 * callbacks, which relay to the listener of the ad last shown.
 */
public class AppOpenAd {
    /**
     * A single instance shared by every ad, so only the most recently shown ad's listener gets
     * events.
     */
    public static final Callbacks callbacks = new Callbacks();
    /** Seconds before MAdActivity offers its close button. */
    public static final int DELAY = 3;

    /**
     * A process-wide cache, keyed by URL and age and guarded by the class lock in requestAds.
     */
    private static List<NativeMAdDetails> cachedAds;
    private static String cachedUrl;
    private static long cachedAt;

    private final Context context;
    private final Listener listener;
    private NativeMAdDetails details;
    private long loadedAt;

    public AppOpenAd(Context context, Listener listener) {
        this.context = context;
        this.listener = listener;
    }

    public interface Listener {
        void onAdShown();

        void onAdClicked();

        void onAdClosed();
    }

    public static class Callbacks {
        public Listener listener;

        /** The close goes once to the listener of the ad shown. */
        public void onAdClosed() {
            Listener l = listener;
            // The listener is cleared before it is called, so a repeated close goes nowhere and
            // the closed ad's listener is not kept.
            listener = null;
            if (l != null) {
                l.onAdClosed();
            }
        }

        public void onAdClicked() {
            if (listener != null) {
                listener.onAdClicked();
            }
        }
    }

    public interface AdsCallback {
        void onAds(List<NativeMAdDetails> ads, String error);
    }

    public void load(final SplashAdListener loadListener) {
        requestAds(context, (ads, error) -> {
            // Only the first ad is kept; the banner path in AdDisplayTask rotates through all of
            // them instead.
            details = ads.isEmpty() ? null : ads.get(0);
            // The time is recorded even on failure; isLoaded still reports false because details
            // is null.
            loadedAt = System.currentTimeMillis();
            if (details != null) {
                loadListener.onAdLoaded(AdNetwork.MAD);
            } else {
                loadListener.onAdFailed(AdNetwork.MAD, error);
            }
        });
    }

    public boolean isLoaded() {
        // With the default TTL of 600000 ms, an ad loaded 11 minutes ago counts as not loaded.
        return details != null && System.currentTimeMillis() - loadedAt < requestTtl(context);
    }

    public void show() {
        callbacks.listener = listener;
        Intent intent = new Intent(context, MAdActivity.class)
                .putExtra("data", details)
                .putExtra("delay", DELAY);
        // A non-Activity context has no task of its own, so the activity needs a new task.
        if (!(context instanceof Activity)) {
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        }
        context.startActivity(intent);
    }

    static long requestTtl(Context context) {
        // A TTL stored under key_request_ttl in the AdTimeStore preferences overrides the
        // 10-minute default.
        return AdTimeStore.getPreferences(context).getLong("key_request_ttl", 600000L);
    }

    /** The MAd ads, fetched off the main thread (or kept from a fetch younger than the TTL); the callback runs on the main thread. */
    public static void requestAds(final Context context, final AdsCallback callback) {
        final Handler main = new Handler(Looper.getMainLooper());
        // The URL is read on the calling thread, before the worker thread starts.
        final String url = AdSetup.getStringConfig(context, "MAD_URL", "");
        new Thread(() -> {
            List<NativeMAdDetails> ads = new ArrayList<>();
            String error = null;
            // Fetches are serialized, so a second request waits for the first and can then reuse
            // its cached list.
            synchronized (AppOpenAd.class) {
                if (!url.startsWith("http")) {
                    error = "MAd: no ad server is set (MAD_URL)";
                } else if (url.equals(cachedUrl) && System.currentTimeMillis() - cachedAt < requestTtl(context)) {
                    ads = cachedAds;
                } else {
                    try {
                        JSONObject data = YouTubeApi.fetchJsonObject(url);
                        if (data == null) {
                            throw new IOException("no ad data at " + url);
                        }
                        JSONArray list = data.getJSONArray("ads");
                        for (int i = 0; i < list.length(); i++) {
                            ads.add(NativeMAdDetails.fromJson(list.getJSONObject(i)));
                        }
                        // Only a fully parsed list is cached; a parse error caught below leaves
                        // the old cache in place.
                        cachedAds = ads;
                        cachedUrl = url;
                        cachedAt = System.currentTimeMillis();
                    } catch (Exception e) {
                        error = "MAd: " + e;
                    }
                }
            }
            final List<NativeMAdDetails> result = ads;
            // An empty list with no error gets its own message, so callers always receive a reason
            // with no ads.
            final String message = ads.isEmpty() && error == null ? "MAd: no ad" : error;
            main.post(() -> callback.onAds(result, message));
        }).start();
    }
}
