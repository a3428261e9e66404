/*
 * A singleton that forwards ad events, plus two nested static helper classes. The report methods
 * pass a network's load, failure or click to an AdViewListener on the main thread; failures are
 * also logged when AdConfig.adLog is set. HttpHelper starts native ad loads through the hosting
 * AdActivity and wraps collection, text and logging checks. It also holds a small
 * HttpURLConnection client for GET and POST calls that return the body, or null on failure. The
 * nested StringUtils repeats the collection checks.
 */
package unnamed;

import android.app.Activity;
import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.appsupport.internal.ads.app.AdActivity;

import com.google.android.gms.ads.AdRequest;
import com.grack.nanojson.JsonObject;
import com.grack.nanojson.JsonParser;

import java.io.ByteArrayOutputStream;
import java.io.Closeable;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.nio.charset.StandardCharsets;
import java.util.Collection;
import java.util.Collections;
import java.util.HashMap;
import java.util.Map;

/** The ad layer's entry points for the app, and its shared static helpers. */
public final class AdController {
    /**
     * An eager singleton; the private constructor keeps it the only instance, and static helpers
     * reach the report methods through it.
     */
    public static final AdController instance = new AdController();

    /**
     * Bound to the main looper, so posted listener calls run on the UI thread whichever thread
     * reported the event.
     */
    private final Handler mainHandler = new Handler(Looper.getMainLooper());

    private AdController() {
    }

    /** Listener calls run on the main thread: at once when already there, else posted. */
    private void onMain(Runnable r) {
        // On the main thread the callback runs synchronously inside the caller; from any other
        // thread it is deferred to a later turn of the main loop.
        if (Looper.myLooper() == Looper.getMainLooper()) {
            r.run();
        } else {
            mainHandler.post(r);
        }
    }

    /**
     * The listener may be null, in which case only the optional log happens. The logged message is
     * prefixed with the network's string form.
     */
    public void reportError(AdNetwork network, ViewGroup container, String message, AdViewListener listener) {
        if (AdConfig.adLog) {
            HttpHelper.logError(network + ": " + message);
        }
        if (listener != null) {
            onMain(() -> listener.onAdFailed(network, container, message));
        }
    }

    public void reportLoaded(AdNetwork network, ViewGroup container, Object ad, AdViewListener listener) {
        if (listener != null) {
            onMain(() -> listener.onAdLoaded(network, container, ad));
        }
    }

    public void reportClick(AdNetwork network, ViewGroup container, AdViewListener listener) {
        if (listener != null) {
            onMain(() -> listener.onAdClicked(network, container));
        }
    }

    /** A native ad view's text parts that the ad left empty are hidden. */
    public void bindNativeView(AdRequestOptions options, View adView, ImageView icon, TextView headline,
                               View media, View price, View store, View rating, TextView body, TextView cta) {
        // Headline, body and call-to-action are each hidden when empty and shown otherwise, so
        // this must run after the ad's texts are set.
        for (TextView text : new TextView[]{headline, body, cta}) {
            if (text != null) {
                text.setVisibility(TextUtils.isEmpty(text.getText()) ? View.GONE : View.VISIBLE);
            }
        }
    }

    public static AdRequest newRequest() {
        return new AdRequest.Builder().build();
    }

    public static final class HttpHelper {
        /** Permission results: check every permission for a rationale, not only up to the first. */
        public static boolean checkAll = false;

        private HttpHelper() {
        }

        /** Requests a native ad into the template container; a failure hides it when hideOnFailure. */
        public static void loadNativeAd(Activity activity, ViewGroup template, final boolean hideOnFailure) {
            // A finishing or destroyed activity, or a null container, ends the call silently with
            // no listener event at all.
            if (isActivityInvalid(activity) || template == null) {
                return;
            }
            AdViewListener listener = new AdViewListener() {
                @Override
                public void onAdFailed(AdNetwork network, ViewGroup container, String message) {
                    // Hides whichever container onAdFailed names, not necessarily the template
                    // captured here.
                    if (hideOnFailure) {
                        container.setVisibility(View.GONE);
                    }
                }
            };
            // Only an AdActivity can show the ad. Any other activity gets an immediate failure,
            // which still hides the template when hideOnFailure is set.
            if (activity instanceof AdActivity) {
                ((AdActivity) activity).showAd(template, null, listener);
            } else {
                instance.reportError(AdNetwork.NONE, template, "Not an AdActivity", listener);
            }
        }

        public static boolean isActivityInvalid(Activity activity) {
            return !ActivityUtils.isActive(activity);
        }

        public static boolean isEmpty(Collection<?> items) {
            return CollectionUtils.isEmpty(items);
        }

        public static boolean isNotEmpty(Collection<?> items) {
            return !isEmpty(items);
        }

        public static boolean isEmptyText(CharSequence text) {
            return TextUtils.isEmpty(text);
        }

        public static void trackClick(AdNetwork network, String placement, String tag) {
            logInfo("click " + network + " " + placement + " " + tag);
        }

        public static void logInfo(String message) {
            // Qualified with the package because, inside AdController, the simple name StringUtils
            // means the nested class.
            unnamed.StringUtils.logInfo(message);
        }

        public static void logError(String message) {
            unnamed.StringUtils.logError(message);
        }

        /** A MAd native ad's click is tracked under the placement and tag. */
        public static class TrackingClickCallback implements ClickCallback {
            /**
             * Final, so the placement and tag a callback carries cannot change after it is built.
             */
            public final String placement;
            public final String tag;

            public TrackingClickCallback(String placement, String tag) {
                this.placement = placement;
                this.tag = tag;
            }
        }

        /** The web client version the search requests announce. */
        public static String getClientVersion() {
            // A fixed string sent with every fetchJson request; changing it changes what each of
            // those requests announces.
            return "2.20240726.00.00";
        }

        /** GETs a search page's JSON (url with pbj=1) and returns its "response" object, or null. */
        public static JsonObject fetchJson(String url, String gl) {
            HashMap<String, String> headers = new HashMap<>();
            headers.put("X-YouTube-Client-Name", "1");
            headers.put("X-YouTube-Client-Version", getClientVersion());
            // The cookie carries the region code gl and fixes the language to en.
            headers.put("Cookie", "PREF=gl=" + gl + "&hl=en");
            try {
                // A null body from request or unparsable text throws inside the try, is caught,
                // and gives null.
                return JsonParser.object().from(request("GET", url, headers, null)).getObject("response");
            } catch (Throwable e) {
                return null;
            }
        }

        /** POSTs body with the headers; the answer on HTTP 200, else null. */
        public static String postRequest(String url, Map<String, String> headers, String body) {
            return request("POST", url, headers, body);
        }

        public static String post(String url, String body) {
            // The body is sent as UTF-8 plain text, matching how request encodes it when writing.
            return postRequest(url, Collections.singletonMap("Content-Type", "text/plain; charset=utf-8"), body);
        }

        /**
         * Shared by GET and POST. A null body sends nothing, and a non-200 status or any exception
         * gives null. Once opened, the connection is disconnected in finally on every path.
         */
        private static String request(String method, String url, Map<String, String> headers, String body) {
            HttpURLConnection connection = null;
            try {
                connection = (HttpURLConnection) new URL(url).openConnection();
                connection.setRequestMethod(method);
                // 15 s to connect and 15 s per read; a timeout throws, is caught, and gives null.
                connection.setConnectTimeout(15000);
                connection.setReadTimeout(15000);
                for (Map.Entry<String, String> header : headers.entrySet()) {
                    connection.setRequestProperty(header.getKey(), header.getValue());
                }
                if (body != null) {
                    connection.setDoOutput(true);
                    try (OutputStream out = connection.getOutputStream()) {
                        out.write(body.getBytes(StandardCharsets.UTF_8));
                    }
                }
                // Only 200 counts as success; other 2xx codes such as 204 also give null.
                if (connection.getResponseCode() != HttpURLConnection.HTTP_OK) {
                    return null;
                }
                ByteArrayOutputStream out = new ByteArrayOutputStream();
                try (InputStream in = connection.getInputStream()) {
                    byte[] buffer = new byte[8192];
                    // read returns -1 at end of stream, which ends the loop. Bytes are gathered
                    // whole before decoding, so a multi-byte UTF-8 character split across two
                    // reads stays intact.
                    for (int n; (n = in.read(buffer)) > 0; ) {
                        out.write(buffer, 0, n);
                    }
                }
                // Decoded as UTF-8 whatever charset the response declares.
                return out.toString("UTF-8");
            } catch (Throwable e) {
                return null;
            } finally {
                if (connection != null) {
                    connection.disconnect();
                }
            }
        }
    }

    /**
     * Holds the same collection checks as HttpHelper, both delegating to CollectionUtils.
     */
    public static final class StringUtils {
        private StringUtils() {
        }

        public static boolean isEmpty(Collection<?> items) {
            return CollectionUtils.isEmpty(items);
        }

        public static boolean isNotEmpty(Collection<?> items) {
            return !isEmpty(items);
        }

        public static void closeQuietly(Closeable closeable) {
            // Fully qualified because the simple name would resolve to this nested class and call
            // itself.
            unnamed.StringUtils.closeQuietly(closeable);
        }
    }
}
