package unnamed;

public final class AdRenderMode {
    private AdRenderMode() {
    }

    public static boolean isExternalRender(AdRequestOptions options) {
        return options != null && options.externalRender;
    }
}
