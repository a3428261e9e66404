package unnamed;

/** The DRM sessions of a media source; NONE: media without DRM. */
public class DrmSessionManager {
    public static final DrmSessionManager NONE =
            new DrmSessionManager(com.google.android.exoplayer2.drm.DrmSessionManager.DRM_UNSUPPORTED);

    public final com.google.android.exoplayer2.drm.DrmSessionManager manager;

    public DrmSessionManager(com.google.android.exoplayer2.drm.DrmSessionManager manager) {
        this.manager = manager;
    }
}
