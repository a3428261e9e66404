package unnamed;

public final class AdRenderMode {
    private AdRenderMode() {
    }

    /** True for a request rendered by the caller, whose container the ad layer does not keep. */
    public static boolean isExternalRender(AdRequestOptions options) {
        return options != null && options.externalRender;
    }
}
