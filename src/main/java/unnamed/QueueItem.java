package unnamed;

import java.io.Serializable;

/** A song. Its id is the videoId; the artist line is channelTitle; duration is in ms. */
public class QueueItem extends ListItem implements Serializable {
    public String videoId;
    public String title;
    public String channelTitle;
    public String thumbnailUrl;
    public long duration;
    public long viewCount;
    public long likeCount;
    /** The next-page token of the list page the song came from. */
    public String key;
    /** The playlist the song is saved in. */
    public String playlistId;
}
