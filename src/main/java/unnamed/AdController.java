package unnamed;

/** The ad layer's entry points for the app, and its shared static helpers. */
public final class AdController {
    private AdController() {
    }

    public static final class HttpHelper {
        private HttpHelper() {
        }
    }

    public static final class StringUtils {
        private StringUtils() {
        }
    }
}
