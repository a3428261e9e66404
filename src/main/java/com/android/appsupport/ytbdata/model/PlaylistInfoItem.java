/*
 * Extends InfoItem with a playlist id that is kept apart from the inherited video id, which
 * isPlayable still checks; toString prints all three fields.
 */
package com.android.appsupport.ytbdata.model;

public final class PlaylistInfoItem extends InfoItem {

    private final String playlistId;

    public PlaylistInfoItem(String title, String playlistId, String videoId)  {
        super(title, videoId);
        this.playlistId = playlistId;
    }

    public String getPlaylistId() { return playlistId; }

    @Override
    public String toString() {
        return "PlaylistInfoItem{" +
                "title=" + getTitle() +
                ", playlistId=" + getPlaylistId() +
                ", videoId=" + getVideoId() +
                '}';
    }
}
