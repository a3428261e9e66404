/*
 * Extends InfoItem with owner, live flag, view count and duration, stored as given; the count and
 * duration getters turn negatives into zero.
 */
package com.android.appsupport.ytbdata.model;

public final class VideoInfoItem extends InfoItem {

    private final String owner;
    private final boolean isLive;
    private final long viewCount;
    private final long duration;

    public VideoInfoItem(String title, String videoId, String owner, boolean isLive, long viewCount, long duration) {
        super(title, videoId);
        this.owner = owner;
        this.isLive = isLive;
        this.viewCount = viewCount;
        this.duration = duration;
    }

    /**
     * Any stored value at or below zero, such as -1, reads as 0, so callers never get a negative
     * duration.
     */
    public long getDuration() {
        return duration <= 0 ? 0 : duration;
    }

    public String getOwner() {
        return owner;
    }

    public long getViewCount() {
        return viewCount <= 0 ? 0 : viewCount;
    }

    public boolean isLive() {
        return isLive;
    }

    @Override
    public String toString() {
        // Prints the raw stored view count and duration, so a stored -1 shows here as -1 even
        // though the getters return 0.
        return "VideoInfoItem{" +
                "title=" + getTitle() +
                ", videoId=" + getVideoId() +
                ", owner=" + owner +
                ", isLive=" + isLive +
                ", viewCount=" + viewCount +
                ", duration=" + duration +
                '}';
    }
}
