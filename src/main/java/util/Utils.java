package util;

import com.grack.nanojson.JsonArray;
import com.grack.nanojson.JsonObject;

/** Text helpers for the video-list JSON that VideoInfo reads. */
public final class Utils {
    private Utils() {
    }

    /** Drops every non-digit character: "1,234 views" gives "1234". */
    public static String toNumberString(String text) {
        return text.replaceAll("\\D+", "");
    }

    /** The text of a {simpleText} or {runs: [{text}, ...]} object, or null when it has neither. */
    public static String getTextFromObject(JsonObject textObject) {
        if (textObject == null || textObject.isEmpty()) return null;
        if (textObject.containsKey("simpleText")) return textObject.getString("simpleText");
        JsonArray runs = textObject.getArray("runs", null);
        if (runs == null) return null;
        StringBuilder text = new StringBuilder();
        for (Object run : runs) {
            if (run instanceof JsonObject) text.append(((JsonObject) run).getString("text", ""));
        }
        return text.toString();
    }

    public static boolean isNullOrEmpty(String text) {
        return text == null || text.isEmpty();
    }
}
