package unnamed;

import android.content.Context;
import android.text.TextUtils;

import org.json.JSONArray;
import org.json.JSONObject;
import org.json.JSONTokener;

import java.util.ArrayList;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

/**
 * Which servers the app asks for songs, and their URLs. The lists and hosts are settings of the
 * config store (AdSetup.get*Config); their defaults are here. A list entry that is an http(s)
 * address is one of the app's own servers (JSON arrays of songs); any other entry is a key for
 * the video service's Data API.
 */
public class ServerConfig {
    public static final String KEY_SERVERS = "SERVERS";
    public static final String KEY_SERVER_KEYS = "SERVER_KEYS";
    public static final String KEY_API_URL = "YTB_API_URL";
    public static final String KEY_WEB_URL = "YTB_WEB_URL";
    public static final String KEY_SUGGEST_URL = "SUGGEST_URL";
    public static final String KEY_THUMB_URL = "YTB_THUMB_URL";
    public static final String API_URL = "https://www.googleapis.com/youtube/v3";
    public static final String WEB_URL = "https://www.youtube.com";
    public static final String THUMB_URL = "https://i.ytimg.com";
    public static final String SUGGEST_URL = "https://suggestqueries.google.com/complete/search?client=firefox&ds=yt&q=";
    public static final int SEARCH_PAGE_SIZE = 10;

    /** The hosts as last read with the server lists, for callers that have no context. */
    public static volatile String apiUrl = API_URL;
    public static volatile String webUrl = WEB_URL;
    public static volatile String thumbUrl = THUMB_URL;

    /** Servers for playlists (home page, playlist screen). */
    public static String[] getServers(Context context) {
        return readList(context, KEY_SERVERS);
    }

    /** Servers for search. */
    public static String[] getServerKeys(Context context) {
        return readList(context, KEY_SERVER_KEYS);
    }

    private static String[] readList(Context context, String key) {
        apiUrl = AdSetup.getStringConfig(context, KEY_API_URL, API_URL);
        webUrl = AdSetup.getStringConfig(context, KEY_WEB_URL, WEB_URL);
        thumbUrl = AdSetup.getStringConfig(context, KEY_THUMB_URL, THUMB_URL);
        ArrayList<String> out = new ArrayList<>();
        for (String entry : AdSetup.getStringConfig(context, key, "").split(",")) {
            if (!entry.trim().isEmpty()) {
                out.add(entry.trim());
            }
        }
        return out.toArray(new String[0]);
    }

    public static boolean isServerKey(String key) {
        return key != null && (key.startsWith("http://") || key.startsWith("https://"));
    }

    public static boolean usesJsonApi(String server) {
        return isServerKey(server);
    }

    /** page: the app server's page number, or the Data API's page token; empty for the first. */
    public static String buildSearchUrl(String encodedQuery, String page, String key) {
        if (isServerKey(key)) {
            return key + "/search?q=" + encodedQuery + (TextUtils.isEmpty(page) ? "" : "&page=" + page);
        }
        return apiUrl + "/search?part=snippet&type=video&maxResults=" + SEARCH_PAGE_SIZE + "&q=" + encodedQuery
                + pageToken(page) + "&key=" + key;
    }

    public static String buildUrl(String playlistId, String limit, String page, String server) {
        if (usesJsonApi(server)) {
            return server + "/playlist?id=" + playlistId + "&limit=" + limit;
        }
        return apiUrl + "/playlistItems?part=snippet&maxResults=" + limit + "&playlistId=" + playlistId
                + pageToken(page) + "&key=" + server;
    }

    private static String pageToken(String page) {
        return TextUtils.isEmpty(page) ? "" : "&pageToken=" + page;
    }

    // Stream links (MusicPlayer) and the play report (PlaybackService).
    public static final String KEY_BASE_URL = "BASE_URL";
    private static final Pattern EXPIRE = Pattern.compile("[?&]expire=(\\d+)");

    /** The stream-link server's base when the "ytb_url" setting holds none; no address is known. */
    public static String defaultUrl = "";
    /** The app server that takes play reports (setting BASE_URL), as extractStreamUrl last read it. */
    public static volatile String baseUrl = "";
    public static final PlaybackInfo playbackInfo = new PlaybackInfo();
    public static final Map<String, String> streamUrlCache = new ConcurrentHashMap<>();
    public static final Map<String, Long> streamUrlExpiry = new ConcurrentHashMap<>();
    public static final ExtractionStatus extractionStatus = new ExtractionStatus();

    /** The outcome of the last direct extraction. */
    public static class ExtractionStatus {
        public volatile boolean success;
        public volatile String error;
        public volatile String result;
    }

    /** When a stream link stops working ("expire=" unix seconds), in ms; 0 when it does not say. */
    public static long getExpiry(String url) {
        Matcher m = url == null ? null : EXPIRE.matcher(url);
        return m != null && m.find() ? Long.parseLong(m.group(1)) * 1000L : 0L;
    }

    /** Reads the audio link from the player response ("ytInitialPlayerResponse") of a watch page. */
    public static String extractStreamUrl(Context context, String watchUrl) {
        baseUrl = AdSetup.getStringConfig(context, KEY_BASE_URL, "");
        String page = YouTubeApi.fetchBody(watchUrl.replace(WEB_URL, AdSetup.getStringConfig(context, KEY_WEB_URL, WEB_URL)));
        int start = page == null ? -1 : page.indexOf("ytInitialPlayerResponse");
        try {
            if (start < 0) {
                throw new IllegalStateException("no player response");
            }
            JSONObject response = (JSONObject) new JSONTokener(page.substring(page.indexOf('{', start))).nextValue();
            JSONArray formats = response.getJSONObject("streamingData").getJSONArray("adaptiveFormats");
            for (int i = 0; i < formats.length(); i++) {
                JSONObject format = formats.getJSONObject(i);
                if (format.optString("mimeType").startsWith("audio/") && !format.optString("url").isEmpty()) {
                    extractionStatus.result = format.getString("url");
                    extractionStatus.success = true;
                    return extractionStatus.result;
                }
            }
            throw new IllegalStateException("no audio format");
        } catch (Exception e) {
            extractionStatus.error = String.valueOf(e);
            return null;
        }
    }

    /** The track whose link was extracted, reported to the app server once it plays. */
    public static void recordExtraction(boolean enabled, String videoId, String url) {
        synchronized (playbackInfo) {
            playbackInfo.enabled = enabled;
            playbackInfo.trackId = videoId;
            playbackInfo.signature = url;
        }
    }
}
