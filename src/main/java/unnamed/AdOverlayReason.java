package unnamed;

/**
 * Reordering the constants changes their ordinal() values.
 */
public enum AdOverlayReason {
    /** The overlay view(s) are video player controls. */
    VIDEO_CONTROLS,
    /** The overlay view(s) close the ad. */
    CLOSE_AD,
    /** The overlay view(s) are not visible. */
    NOT_VISIBLE,
    /** The overlay view(s) are necessitated for other reasons. */
    OTHER,
}
