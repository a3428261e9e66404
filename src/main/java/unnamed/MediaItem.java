package unnamed;

import android.net.Uri;

/** An ad video to play: its URI, and the ExoPlayer media item made from it. */
public class MediaItem {
    public final PlaybackProperties playbackProperties;
    public final com.google.android.exoplayer2.MediaItem item;

    MediaItem(Uri uri) {
        item = com.google.android.exoplayer2.MediaItem.fromUri(uri);
        playbackProperties = uri == null ? null : new PlaybackProperties();
    }

    public static class Builder {
        public Uri uri;

        public MediaItem build() {
            return new MediaItem(uri);
        }
    }

    /** How the item plays: a tag and its DRM (none for ad videos). */
    public static class PlaybackProperties {
        public Object tag;
        public DrmConfiguration drmConfiguration;
    }

    public static class DrmConfiguration {
    }
}
