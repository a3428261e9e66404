/*
 * Reads the fields of one video entry from a JSON object, trying alternative keys in turn. Most
 * getters swallow errors and fall back to null or 0, but getTitle and getVideoId throw
 * ParsingException. The live flag is shared state: isLive sets it, and getDuration then reports 0.
 */
package unnamed;

import androidx.appsupport.ytbdata.exceptions.ParsingException;

import com.grack.nanojson.JsonObject;

import util.Utils;

public class VideoInfo {
    public JsonObject json;
    /**
     * isLive sets this to true, and nothing here clears it afterwards.
     */
    public boolean live;

    public VideoInfo(JsonObject json) {
        this.json = json;
    }

    // Parses "[[[days:]hours:]minutes:]seconds" (or dot-separated) into seconds.
    public static int parseDuration(String duration) {
        String[] splits;
        if (duration.contains(":")) {
            splits = duration.split(":");
        } else {
            splits = duration.split("\\.");
        }
        String secondsString = "0";
        String minutesString = "0";
        String hoursString = "0";
        String daysString = "0";
        // Parts fill from the right, so the last part is always seconds. With more than four parts
        // every field stays "0".
        if (splits.length == 1) {
            secondsString = splits[0];
        } else if (splits.length == 2) {
            minutesString = splits[0];
            secondsString = splits[1];
        } else if (splits.length == 3) {
            hoursString = splits[0];
            minutesString = splits[1];
            secondsString = splits[2];
        } else if (splits.length == 4) {
            daysString = splits[0];
            hoursString = splits[1];
            minutesString = splits[2];
            secondsString = splits[3];
        }
        int days = Integer.parseInt(Utils.toNumberString(daysString)),
                hours = Integer.parseInt(Utils.toNumberString(hoursString)),
                minutes = Integer.parseInt(Utils.toNumberString(minutesString)),
                seconds = Integer.parseInt(Utils.toNumberString(secondsString));
        // For example, "1:02:03" has three parts and gives 1*3600 + 2*60 + 3 = 3723 when each part
        // reads as its number. This is int arithmetic, so very large day counts overflow.
        return days * 24 * 60 * 60 + hours * 60 * 60 + minutes * 60 + seconds;
    }

    public long getDuration() {
        String duration = null;
        try {
            // Live and upcoming entries report 0 instead of a length.
            if (live || json.containsKey("upcomingEventData"))
                return 0;
            duration = Utils.getTextFromObject(json.getObject("lengthText"));
            if (Utils.isNullOrEmpty(duration)) {
                // This is the fallback. The loop does not stop at the first match, so the last
                // overlay with a time-status text wins.
                for (JsonObject jsonObject : (Iterable<JsonObject>) (Iterable) json.getArray("thumbnailOverlays")) {
                    if (jsonObject.containsKey("thumbnailOverlayTimeStatusRenderer"))
                        duration = Utils.getTextFromObject(jsonObject.getObject("thumbnailOverlayTimeStatusRenderer").getObject("text"));
                }
            }
            if (!Utils.isNullOrEmpty(duration))
                return parseDuration(duration);
        } catch (Throwable ignore) {
        }
        return 0;
    }

    public String getAuthor() {
        String uploaderName = null;
        try {
            // Keys are tried in the order longBylineText, ownerText, shortBylineText. An exception
            // keeps whatever was last read, possibly null.
            uploaderName = Utils.getTextFromObject(json.getObject("longBylineText"));
            if (Utils.isNullOrEmpty(uploaderName)) {
                uploaderName = Utils.getTextFromObject(json.getObject("ownerText"));
                if (Utils.isNullOrEmpty(uploaderName)) {
                    uploaderName = Utils.getTextFromObject(json.getObject("shortBylineText"));
                }
            }
        } catch (Throwable ignore) {

        }
        return uploaderName;
    }
    public String getTitle() throws ParsingException {
        String name = null;
        try {
            name = Utils.getTextFromObject(json.getObject("title"));
        } catch (Throwable ignore) {
        }
        // A failed read and an empty title both end in ParsingException.
        if (Utils.isNullOrEmpty(name)) throw new ParsingException("Could not get video title");
        return name;
    }

    public String getVideoId() throws ParsingException {
        String videoId = null;
        // A null json or a missing key also ends in ParsingException rather than a
        // NullPointerException.
        if (json != null && json.containsKey("videoId"))
            videoId = json.getString("videoId", null);
        if (Utils.isNullOrEmpty(videoId)) throw new ParsingException("Could not get video videoId");
        return videoId;
    }

    public long getViewCount() {
        long count = 0;
        try {
            if (json.containsKey("topStandaloneBadge")) return 0;
            boolean premium = false;
            try {
                // A badge labelled Premium suppresses the count. A missing badges array is ignored
                // here, so the view text is still read.
                for (JsonObject jsonObject : (Iterable<JsonObject>) (Iterable) json.getArray("badges")) {
                    if (jsonObject.getObject("metadataBadgeRenderer").getString("label", "").equals("Premium")) {
                        premium = true;
                        break;
                    }
                }
            } catch (Throwable ignore) {

            }
            String viewText;
            if (!premium && json.containsKey("viewCountText") && !Utils.isNullOrEmpty(viewText = Utils.getTextFromObject(json.getObject("viewCountText")))) {
                String temp = viewText.toLowerCase();
                // Texts containing "no views" or "recommended" give 0. Otherwise every non-digit
                // is stripped, so "1,234 views" becomes 1234. Text with no digits makes parseLong
                // throw, and the outer catch turns that into 0.
                if (!temp.contains("no views") && !temp.contains("recommended"))
                    count = Long.parseLong(viewText.replaceAll("\\D+", ""));
            }
        } catch (Throwable ignore) {
        }
        return count;
    }

    public boolean isLive() {
        if (live) return true;
        try {
            // A badge style ending in LIVE_NOW sets the flag. If the overlay check below then
            // fails, the flag stays set.
            for (JsonObject jsonObject : (Iterable<JsonObject>) (Iterable) json.getArray("badges")) {
                if (jsonObject.getObject("metadataBadgeRenderer").getString("style", "").endsWith("LIVE_NOW")) {
                    live = true;
                    break;
                }
            }
            // Only the first thumbnail overlay is checked, and its style is compared to LIVE
            // ignoring case.
            if (json.getArray("thumbnailOverlays").getObject(0)
                    .getObject("thumbnailOverlayTimeStatusRenderer")
                    .getString("style", "").equalsIgnoreCase("LIVE")) {
                live = true;
                return true;
            }
        } catch (Throwable ignore) {
        }
        return live;
    }
}
