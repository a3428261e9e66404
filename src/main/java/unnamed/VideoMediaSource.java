package unnamed;

import com.google.android.exoplayer2.MediaItem;
import com.google.android.exoplayer2.drm.DrmSessionManager;
import com.google.android.exoplayer2.extractor.ExtractorsFactory;
import com.google.android.exoplayer2.source.MediaSource;
import com.google.android.exoplayer2.source.ProgressiveMediaSource;
import com.google.android.exoplayer2.upstream.LoadErrorHandlingPolicy;

/** A progressive (single file) ad video. */
public class VideoMediaSource {
    public final MediaSource source;

    public VideoMediaSource(MediaItem item, DataSourceFactory dataSourceFactory, ExtractorsFactory extractorsFactory,
                            DrmSessionManager drm, LoadErrorHandlingPolicy loadErrorPolicy, int checkIntervalBytes) {
        source = new ProgressiveMediaSource.Factory(dataSourceFactory, extractorsFactory)
                .setDrmSessionManagerProvider(mediaItem -> drm)
                .setLoadErrorHandlingPolicy(loadErrorPolicy)
                .setContinueLoadingCheckIntervalBytes(checkIntervalBytes)
                .createMediaSource(item);
    }
}
