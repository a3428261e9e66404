package unnamed;

import com.android.appsupport.ytbdata.model.NextPage;
import com.android.appsupport.ytbdata.model.VideoInfoItem;
import com.grack.nanojson.JsonArray;
import com.grack.nanojson.JsonObject;

import java.util.List;

/**
 * Reads the video service's web search results (the JSON of the results page and of its
 * continuations) when no server answers a search. The host is ServerConfig.webUrl.
 */
public class SearchPageParser {
    /** The URL-encoded query. */
    public String query;
    public JsonObject initialResponse;

    public String getSearchUrl() {
        return ServerConfig.webUrl + "/results?search_query=" + query;
    }

    /** Adds a VideoInfoItem for each videoRenderer in contents; other entries are skipped. */
    public void collectVideos(List out, JsonArray contents) {
        if (contents == null) {
            return;
        }
        for (Object entry : contents) {
            JsonObject video = entry instanceof JsonObject ? ((JsonObject) entry).getObject("videoRenderer") : null;
            if (video == null) {
                continue;
            }
            String length = text(video.getObject("lengthText"));
            out.add(new VideoInfoItem(text(video.getObject("title")), video.getString("videoId"),
                    text(video.getObject("ownerText")), length == null, number(text(video.getObject("viewCountText"))),
                    seconds(length)));
        }
    }

    /** The older continuation form: a URL fetched with a GET. */
    public NextPage parseContinuations(JsonArray continuations) {
        JsonObject data = continuations == null || continuations.getObject(0) == null ? null
                : continuations.getObject(0).getObject("nextContinuationData");
        if (data == null || data.getString("continuation") == null) {
            return null;
        }
        String token = data.getString("continuation");
        return new NextPage(getSearchUrl() + "&pbj=1&ctoken=" + token + "&continuation=" + token, query);
    }

    /** The current form: a token POSTed to the search endpoint. */
    public NextPage parseContinuationItem(JsonObject renderer) {
        JsonObject command = renderer == null || renderer.getObject("continuationEndpoint") == null ? null
                : renderer.getObject("continuationEndpoint").getObject("continuationCommand");
        if (command == null || command.getString("token") == null) {
            return null;
        }
        return new NextPage(ServerConfig.webUrl + "/youtubei/v1/search?prettyPrint=false", query, command.getString("token"));
    }

    /** simpleText, or the runs joined. */
    private static String text(JsonObject text) {
        if (text == null) {
            return null;
        }
        if (text.getString("simpleText") != null) {
            return text.getString("simpleText");
        }
        StringBuilder sb = new StringBuilder();
        for (Object run : text.getArray("runs", new JsonArray())) {
            if (run instanceof JsonObject) {
                sb.append(((JsonObject) run).getString("text", ""));
            }
        }
        return sb.toString();
    }

    /** "3,508,882 views" gives 3508882; no digits give -1. */
    private static long number(String text) {
        String digits = text == null ? "" : text.replaceAll("[^0-9]", "");
        return digits.isEmpty() || digits.length() > 18 ? -1 : Long.parseLong(digits);
    }

    /** "1:02:03" or "5:24" in seconds; none gives -1. */
    private static long seconds(String length) {
        if (length == null) {
            return -1;
        }
        long total = 0;
        for (String part : length.trim().split(":")) {
            total = total * 60 + Math.max(0, number(part));
        }
        return total;
    }
}
