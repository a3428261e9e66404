package unnamed;

/** Display switches: song artwork is shown. */
public final class AppConfig {
    public static boolean showArtwork = true;
    public static boolean useArtwork = true;
    public static boolean roundedImages = true;
    public static boolean useSimpleLoader = true;

    private AppConfig() {
    }
}
