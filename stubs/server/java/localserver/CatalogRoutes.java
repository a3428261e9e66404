/*
 * Stand-in for the app's song servers and for the online video service's Data API, search
 * suggestions, web search (results page and continuations) and thumbnails. Every answer is
 * computed from catalog.json and the request: a query matches the songs whose titles hold all its
 * words (case and accents ignored), in catalog order; pages continue where the last ended.
 *   /music/search?q=&page=N            app server: JSON array of songs, page N of PAGE
 *   /music/playlist?id=&limit=         app server: JSON array of a playlist's songs
 *   /youtube/v3/search, /playlistItems, /videos     Data API pages (items, nextPageToken) and details
 *   /complete/search?q=                ["q", [titles with a word starting with q]]
 *   /results?search_query=, POST /youtubei/v1/search   web search page and its continuation
 *   /vi/ID/mqdefault.jpg               a thumbnail (PNG)
 */
package localserver;

import com.sun.net.httpserver.HttpExchange;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import java.io.IOException;
import java.nio.charset.StandardCharsets;
import java.text.Normalizer;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Base64;
import java.util.List;
import java.util.regex.Matcher;
import java.util.regex.Pattern;


final class CatalogRoutes {
    static final int PAGE = 10;
    private static final Pattern ISO = Pattern.compile("PT(?:(\\d+)H)?(?:(\\d+)M)?(?:(\\d+)S)?");

    private final JSONObject catalog;

    private CatalogRoutes(JSONObject catalog) {
        this.catalog = catalog;
    }

    static void register(LocalServer server) {
        CatalogRoutes c = new CatalogRoutes(server.catalog());
        server.route("/music/search", (r, ex) -> c.json(ex, () -> c.songArray(
                c.page(c.search(r.param("q", "")), PAGE * num(r.param("page", "0")), PAGE))));
        server.route("/music/playlist", (r, ex) -> c.json(ex, () -> c.songArray(
                c.page(c.playlist(r.param("id", "")), 0, num(r.param("limit", "20"))))));
        // Only q, pageToken and maxResults are read. No API key or part parameter is checked,
        // though the Data API requires part and rejects a request without it.
        server.route("/youtube/v3/search", (r, ex) -> c.json(ex, () -> c.dataPage(r, c.search(r.param("q", "")), false)));
        server.route("/youtube/v3/playlistItems", (r, ex) -> c.json(ex, () -> c.dataPage(r, c.playlist(r.param("playlistId", "")), true)));
        server.route("/youtube/v3/videos", (r, ex) -> c.json(ex, () -> c.details(r.param("id", ""))));
        server.route("/complete/search", (r, ex) -> c.json(ex, () -> c.suggest(r.param("q", ""))));
        server.route("/results", (r, ex) -> c.json(ex, () -> new JSONObject().put("page", "search").put("response",
                new JSONObject().put("contents", wrap(c.webPage(r.param("search_query", ""), 0),
                        "twoColumnSearchResultsRenderer", "primaryContents", "sectionListRenderer")))));
        server.route("/youtubei/v1/search", (r, ex) -> c.json(ex, () -> {
            String[] token = new String(Base64.getUrlDecoder().decode(new JSONObject(r.body).getString("continuation")),
                    StandardCharsets.UTF_8).split("\n", 2);
            JSONArray items = c.webPage(token[1], num(token[0])).getJSONArray("contents");
            return new JSONObject().put("onResponseReceivedCommands", new JSONArray().put(wrap(
                    new JSONObject().put("continuationItems", items), "appendContinuationItemsAction")));
        }));
        // Every path under /vi/ gets the same 32x18 PNG, whatever the id or size name. The
        // service's mqdefault images are 320x180.
        server.route("/vi/", (r, ex) -> {
            LocalServer.send(ex, 200, "image/png", LocalServer.png(32, 18, 0xC8A02A));
        });
    }

    private interface Answer {
        Object get() throws JSONException;
    }

    private void json(HttpExchange ex, Answer answer) throws IOException {
        try {
            LocalServer.sendJson(ex, 200, answer.get());
        } catch (JSONException | RuntimeException e) {
            // Failures come back as 400 with the exception text as plain text, not as the Data
            // API's JSON error object.
            LocalServer.send(ex, 400, "text/plain", String.valueOf(e).getBytes(StandardCharsets.UTF_8));
        }
    }

    private static int num(String s) {
        try {
            return Integer.parseInt(s.trim());
        } catch (NumberFormatException e) {
            return 0;
        }
    }

    static String fold(String s) {
        return Normalizer.normalize(s.toLowerCase(), Normalizer.Form.NFD).replaceAll("\\p{M}", "").replace('đ', 'd');
    }

    private List<JSONObject> search(String query) throws JSONException {
        List<String> words = Arrays.asList(fold(query).trim().split("\\s+"));
        List<JSONObject> out = new ArrayList<>();
        JSONArray songs = catalog.getJSONArray("songs");
        for (int i = 0; i < songs.length() && !query.trim().isEmpty(); i++) {
            if (Arrays.asList(fold(songs.getJSONObject(i).getString("title")).split("\\s+")).containsAll(words)) {
                out.add(songs.getJSONObject(i));
            }
        }
        return out;
    }

    private JSONObject song(String id) throws JSONException {
        JSONArray songs = catalog.getJSONArray("songs");
        for (int i = 0; i < songs.length(); i++) {
            if (songs.getJSONObject(i).getString("id").equals(id)) {
                return songs.getJSONObject(i);
            }
        }
        return null;
    }

    /** The playlist's songs; an unknown id is an error (400), as the Data API answers it. */
    private List<JSONObject> playlist(String id) throws JSONException {
        JSONArray lists = catalog.getJSONArray("playlists");
        for (int i = 0; i < lists.length(); i++) {
            if (lists.getJSONObject(i).getString("id").equals(id)) {
                List<JSONObject> out = new ArrayList<>();
                JSONArray ids = lists.getJSONObject(i).getJSONArray("songs");
                for (int j = 0; j < ids.length(); j++) {
                    out.add(song(ids.getString(j)));
                }
                return out;
            }
        }
        throw new IllegalArgumentException("playlistNotFound " + id);
    }

    private List<JSONObject> page(List<JSONObject> all, int from, int size) {
        return all.subList(Math.min(from, all.size()), Math.min(from + Math.max(size, 0), all.size()));
    }

    static long millis(String iso) {
        Matcher m = ISO.matcher(iso);
        long s = 0;
        if (m.matches()) {
            for (int g = 1; g <= 3; g++) {
                s = s * 60 + (m.group(g) == null ? 0 : Long.parseLong(m.group(g)));
            }
        }
        return s * 1000;
    }

    /** The app server's song: duration in ms. */
    private JSONArray songArray(List<JSONObject> songs) throws JSONException {
        JSONArray out = new JSONArray();
        for (JSONObject s : songs) {
            out.put(new JSONObject().put("videoId", s.getString("id")).put("title", s.getString("title"))
                    .put("channelTitle", s.getString("channel")).put("duration", millis(s.getString("duration")))
                    .put("viewCount", s.getLong("views")).put("likeCount", s.getLong("likes")));
        }
        return out;
    }

    private JSONObject dataPage(LocalServer.Request r, List<JSONObject> all, boolean playlist) throws JSONException {
        // The page token is just the decimal offset of the first item, unlike the Data API's
        // opaque tokens. A token that is not a number restarts at offset 0.
        int from = num(r.param("pageToken", "0"));
        // maxResults has no upper bound here, unlike the Data API's limit of 50.
        int size = num(r.param("maxResults", "5"));
        JSONArray items = new JSONArray();
        for (JSONObject s : page(all, from, size)) {
            JSONObject snippet = new JSONObject().put("title", s.getString("title")).put("channelTitle", s.getString("channel"));
            JSONObject id = new JSONObject().put("kind", "youtube#video").put("videoId", s.getString("id"));
            items.put(playlist ? new JSONObject().put("snippet", snippet.put("resourceId", id))
                    : new JSONObject().put("id", id).put("snippet", snippet));
        }
        JSONObject out = new JSONObject().put("items", items);
        return from + size < all.size() ? out.put("nextPageToken", String.valueOf(from + size)) : out;
    }

    /**
     * Only contentDetails.duration and the view and like counts are filled, whatever parts the
     * request names.
     */
    private JSONObject details(String ids) throws JSONException {
        JSONArray items = new JSONArray();
        for (String id : ids.split(",")) {
            JSONObject s = song(id);
            if (s != null) {
                items.put(new JSONObject().put("id", id)
                        .put("contentDetails", new JSONObject().put("duration", s.getString("duration")))
                        .put("statistics", new JSONObject().put("viewCount", String.valueOf(s.getLong("views")))
                                .put("likeCount", String.valueOf(s.getLong("likes")))));
            }
        }
        return new JSONObject().put("items", items);
    }

    private JSONArray suggest(String prefix) throws JSONException {
        JSONArray out = new JSONArray();
        JSONArray songs = catalog.getJSONArray("songs");
        String p = fold(prefix).trim();
        for (int i = 0; i < songs.length() && out.length() < 10 && !p.isEmpty(); i++) {
            String title = songs.getJSONObject(i).getString("title");
            if ((" " + fold(title)).contains(" " + p)) {
                out.put(title);
            }
        }
        return new JSONArray().put(prefix).put(out);
    }

    /** {"contents": [itemSectionRenderer, continuationItemRenderer]}; the continuation only after results. */
    private JSONObject webPage(String query, int from) throws JSONException {
        JSONArray videos = new JSONArray();
        for (JSONObject s : page(search(query), from, PAGE)) {
            long sec = millis(s.getString("duration")) / 1000;
            videos.put(wrap(new JSONObject().put("videoId", s.getString("id"))
                    .put("title", runs(s.getString("title"))).put("ownerText", runs(s.getString("channel")))
                    .put("lengthText", new JSONObject().put("simpleText", sec / 60 + ":" + String.format("%02d", sec % 60)))
                    .put("viewCountText", new JSONObject().put("simpleText", String.format("%,d views", s.getLong("views")))),
                    "videoRenderer"));
        }
        JSONArray contents = new JSONArray().put(wrap(new JSONObject().put("contents", videos), "itemSectionRenderer"));
        if (videos.length() > 0) {
            // The continuation token is URL-safe Base64 of the next offset and the query, joined
            // by a newline, which the /youtubei/v1/search route splits again. The service's own
            // tokens are opaque.
            String token = Base64.getUrlEncoder().encodeToString(((from + PAGE) + "\n" + query).getBytes(StandardCharsets.UTF_8));
            contents.put(wrap(new JSONObject().put("token", token), "continuationItemRenderer", "continuationEndpoint", "continuationCommand"));
        }
        return new JSONObject().put("contents", contents);
    }

    private static JSONObject runs(String text) throws JSONException {
        return new JSONObject().put("runs", new JSONArray().put(new JSONObject().put("text", text)));
    }

    /** wrap(x, "a", "b") gives {"a": {"b": x}}. */
    private static JSONObject wrap(JSONObject inner, String... keys) throws JSONException {
        for (int i = keys.length - 1; i >= 0; i--) {
            inner = new JSONObject().put(keys[i], inner);
        }
        return inner;
    }
}
