package unnamed;

import com.google.android.exoplayer2.MediaItem;
import com.google.android.exoplayer2.drm.DrmSessionManager;

/** Keeps the DRM session manager of the last DRM configuration; ad videos carry none. */
public class DrmSessionManagerProvider {
    public final Object lock = new Object();
    public MediaItem.DrmConfiguration drmConfiguration;
    public DrmSessionManager manager;

    public DrmSessionManager createManager(MediaItem.DrmConfiguration configuration) {
        return DrmSessionManager.DRM_UNSUPPORTED;
    }
}
