package unnamed;

public final class AdRequestChecks {
    private AdRequestChecks() {
    }

    /** True for a request rendered by the caller, whose container the ad layer does not keep. */
    public static boolean isValid(AdRequestOptions options) {
        return AdRenderMode.isExternalRender(options);
    }

    public static boolean isUsableValue(String value) {
        return AdSetup.isUsableValue(value);
    }
}
