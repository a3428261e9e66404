package unnamed;

import com.grack.nanojson.JsonObject;
import com.grack.nanojson.JsonParser;

import java.io.ByteArrayOutputStream;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.nio.charset.StandardCharsets;
import java.util.Collections;
import java.util.HashMap;
import java.util.Map;

/** The ad layer's entry points for the app, and its shared static helpers. */
public final class AdController {
    private AdController() {
    }

    public static final class HttpHelper {
        private HttpHelper() {
        }

        /** The web client version the search requests announce. */
        public static String getClientVersion() {
            return "2.20240726.00.00";
        }

        /** GETs a search page's JSON (url with pbj=1) and returns its "response" object, or null. */
        public static JsonObject fetchJson(String url, String gl) {
            HashMap<String, String> headers = new HashMap<>();
            headers.put("X-YouTube-Client-Name", "1");
            headers.put("X-YouTube-Client-Version", getClientVersion());
            headers.put("Cookie", "PREF=gl=" + gl + "&hl=en");
            try {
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
            return postRequest(url, Collections.singletonMap("Content-Type", "text/plain; charset=utf-8"), body);
        }

        private static String request(String method, String url, Map<String, String> headers, String body) {
            HttpURLConnection connection = null;
            try {
                connection = (HttpURLConnection) new URL(url).openConnection();
                connection.setRequestMethod(method);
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
                if (connection.getResponseCode() != HttpURLConnection.HTTP_OK) {
                    return null;
                }
                ByteArrayOutputStream out = new ByteArrayOutputStream();
                try (InputStream in = connection.getInputStream()) {
                    byte[] buffer = new byte[8192];
                    for (int n; (n = in.read(buffer)) > 0; ) {
                        out.write(buffer, 0, n);
                    }
                }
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

    public static final class StringUtils {
        private StringUtils() {
        }
    }
}
