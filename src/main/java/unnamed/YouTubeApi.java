/*
 * Fetches YouTube Data API pages over HTTP and turns their JSON into lists of QueueItem and
 * PlaylistItem. fetchBody does the request, fetchJsonObject and fetchJsonArray parse its text, and
 * the parse methods read items from the result. parsePlaylistVideos builds items from one page,
 * then calls fillVideoDetails with a second request that adds duration and counts to those same
 * objects. Errors are swallowed throughout: a failed request gives null or an empty list, and a
 * malformed item is skipped.
 */
package unnamed;

import java.io.BufferedReader;
import java.io.InputStreamReader;
import java.io.InvalidObjectException;
import java.net.HttpURLConnection;
import java.net.URL;
import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONObject;

import util.StringUtils;

public class YouTubeApi {
    /* YouTube API */

    public static void fillVideoDetails(ArrayList<QueueItem> all, String url) {
        // A failed request or an unparseable body leaves every item untouched, and a missing items
        // array does the same through the catch below.
        JSONObject res = fetchJsonObject(url);
        if (res == null) return;
        JSONArray items;
        try {
            items = res.getJSONArray("items");
        } catch (Throwable r) {
            return;
        }
        // Each item is handled in its own try, so one bad entry, such as one without a statistics
        // or contentDetails object, skips only that entry.
        for (int n = 0; n < items.length(); n++) {
            JSONObject item;
            try {
                item = items.getJSONObject(n);
                JSONObject stats = item.getJSONObject("statistics");
                JSONObject content = item.getJSONObject("contentDetails");

                // Missing counts become empty strings and are read as 0 below, and a missing
                // duration defaults to "0S".
                String duration = content.optString("duration", "0S");
                String viewCount = stats.optString("viewCount", "").trim();
                String likeCount = stats.optString("likeCount", "").trim();

                // Matched by id: the answer leaves out videos that are no longer available.
                QueueItem details = null;
                // The loop does not stop at the first match, so when the list holds the same
                // videoId twice, only the last one gets the details.
                for (QueueItem song : all) {
                    if (song != null && item.optString("id").equals(song.videoId)) details = song;
                }
                if (details != null) {
                    details.duration = MiscUtils.parseDurationToMillis(duration.toCharArray());
                    details.viewCount = StringUtils.parseLongOrDefault(viewCount, 0);
                    details.likeCount = StringUtils.parseLongOrDefault(likeCount, 0);
                }
            } catch (Throwable r) {
            }
        }
    }

    public static String fetchBody(String url) {
        BufferedReader in = null;
        try {
            // Makes a GET request with 15-second connect and read timeouts, and any status other
            // than 200 gives null.
            HttpURLConnection client = (HttpURLConnection) new URL(url).openConnection();
            client.setDoInput(true);
            client.setReadTimeout(15000);
            client.setConnectTimeout(15000);
            client.connect();
            if (client.getResponseCode() != HttpURLConnection.HTTP_OK) return null;

            in = new BufferedReader(new InputStreamReader(client.getInputStream(), "utf-8"));
            StringBuilder sb = new StringBuilder();
            String line;
            // readLine drops the line breaks, so the body comes back as one joined line, which
            // JSON parsing does not depend on.
            while ((line = in.readLine()) != null)
                sb.append(line);
            return sb.toString();
        } catch (Throwable r) {
            return null;
        } finally {
            StringUtils.closeQuietly(in);
        }
    }

    public static JSONArray fetchJsonArray(String url) {
        String data = fetchBody(url);
        try {
            // Both parse helpers map a null body and a parse error alike to null, so callers
            // cannot tell a network failure from bad JSON.
            return data != null ? new JSONArray(data) : null;
        } catch (Throwable r) {
            return null;
        }
    }

    public static JSONObject fetchJsonObject(String url) {
        String data = fetchBody(url);
        try {
            return data != null ? new JSONObject(data) : null;
        } catch (Throwable r) {
            return null;
        }
    }

    public static QueueItem parseSearchVideo(String pageToken, JSONObject item) throws Exception {
        JSONObject id = item.getJSONObject("id");
        // Search results can also be channels or playlists, and this throw lets the caller skip
        // them.
        if (!id.optString("kind", "").equalsIgnoreCase("youtube#video"))
            throw new InvalidObjectException("!youtube#video");
        JSONObject snippet = item.getJSONObject("snippet");

        QueueItem out = new QueueItem();
        out.key = pageToken;
        out.videoId = id.optString("videoId", "");
        out.title = snippet.optString("title", "");
        out.channelTitle = snippet.optString("channelTitle", "");
        out.thumbnailUrl = MiscUtils.getYoutubeThumbnailUrl(out.videoId);
        return out;
    }

    public static QueueItem parsePlaylistItem(String pageToken, JSONObject item) throws Exception {
        JSONObject snippet = item.getJSONObject("snippet");
        QueueItem out = new QueueItem();
        out.key = pageToken;
        // Playlist items carry the video id in snippet.resourceId. A missing resourceId throws,
        // and the caller then tries the search format.
        out.videoId = snippet.getJSONObject("resourceId").optString("videoId", "");
        out.title = snippet.optString("title", "");
        out.channelTitle = snippet.optString("channelTitle", "");
        out.thumbnailUrl = MiscUtils.getYoutubeThumbnailUrl(out.videoId);
        return out;
    }

    public static ArrayList<QueueItem> parsePlaylistVideos(String url, boolean fromPlaylist, String key) {
        ArrayList<QueueItem> out = new ArrayList<>();
        try {
            JSONObject res = fetchJsonObject(url);
            if (res == null) return out;

            StringBuilder sb = new StringBuilder();
            final String nextPage = res.optString("nextPageToken", "");
            final JSONArray items = res.getJSONArray("items");

            for (int n = 0; n < items.length(); n++) {
                try {
                    // Try as a playlist item first and fall back to a search item.
                    QueueItem video = null;

                    if (fromPlaylist) {
                        try {
                            // The page's nextPageToken is stored as each item's key.
                            video = parsePlaylistItem(nextPage, items.getJSONObject(n));
                        } catch (Throwable r) {
                            video = null;
                        }
                    }

                    // Reached when fromPlaylist is false or the playlist parse failed. If the
                    // search parse also throws, the item is dropped and no id is appended.
                    if (video == null)
                        video = parseSearchVideo(nextPage, items.getJSONObject(n));
                    out.add(video);
                    // Ids are appended together with out, for fillVideoDetails.
                    sb.append(video.videoId).append(n + 1 < items.length() ? "," : "");
                } catch (Throwable r) {
                }
            }

            if (sb.length() > 0) {
                // Fetch duration and statistics for the collected videos
                String api = UrlHelper.buildUrl("https://www.googleapis.com/youtube/v3/videos?part=contentDetails,statistics&fields=items(id,contentDetails/duration,statistics(viewCount,likeCount))&id=%s&key=%s", key);
                // The built URL is formatted with the comma-joined ids and the key, and
                // fillVideoDetails then updates in place the QueueItems already in out.
                fillVideoDetails(out, String.format(api, sb.toString(), key));
            }
        } catch (Throwable r) {
        }
        // Whatever was parsed before a failure is still returned, while an exception in the items
        // lookup yields an empty list.
        return out;
    }

    public static ArrayList<PlaylistItem> parseThumbnailItems(String url) {
        ArrayList<PlaylistItem> out = new ArrayList<>();
        try {
            JSONObject res = fetchJsonObject(url);
            if (res == null) return out;
            final JSONArray items = res.getJSONArray("items");
            if (items == null) return out;
            for (int n = 0; n < items.length(); n++) {
                try {
                    JSONObject item = items.getJSONObject(n);
                    PlaylistItem pli = new PlaylistItem();
                    pli.id = item.optString("id");
                    JSONObject snippet = item.getJSONObject("snippet");

                    pli.title = snippet.optString("title");

                    JSONObject thumbnails = snippet.optJSONObject("thumbnails");
                    String thumbnailUrl = "";
                    if (thumbnails != null) {
                        try {
                            // When thumbnails has no medium entry, optJSONObject gives null and
                            // the chained call throws, which sends control to the id-based
                            // fallback. With no thumbnails object at all, the url stays empty.
                            thumbnailUrl = thumbnails.optJSONObject("medium").optString("url", "");
                        } catch (Throwable r) {
                            // Fall back to the thumbnail derived from the item id.
                            thumbnailUrl = MiscUtils.getYoutubeThumbnailUrl(pli.id);
                        }
                    }
                    pli.url = thumbnailUrl;
                    out.add(pli);
                } catch (Throwable r) {
                }
            }
        } catch (Exception r) {
            // Only outer failures are logged, since per-item failures above are dropped silently,
            // and the list built so far is returned.
            r.printStackTrace();
        }
        return out;
    }
}
