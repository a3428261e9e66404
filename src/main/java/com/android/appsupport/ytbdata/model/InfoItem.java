/*
 * Holds an immutable title and video id for one listed entry and decides whether it can be played:
 * a non-empty id is required, and three fixed placeholder titles make the entry unplayable
 * whatever its id.
 */
package com.android.appsupport.ytbdata.model;

public class InfoItem {

    private final String title;
    private final String videoId;

    public InfoItem(String title, String videoId) {
        this.title = title;
        this.videoId = videoId;
    }

    private boolean isEmpty(final CharSequence str) {
        return str == null || str.length() == 0;
    }

    public String getTitle() {
        return title;
    }

    public String getVideoId() {
        return videoId;
    }

    /**
     * A null or empty title skips the placeholder check, so only the video id decides the result.
     */
    public boolean isPlayable() {
        if (!isEmpty(title)) {
            // video was private or deleted
            if (title.equals("[Private video]")
                    || title.equals("[Deleted video]")
                    || title.equals("[Video đã bị xóa]")) {
                return false;
            }
        }
        return !isEmpty(videoId);
    }
}
