package unnamed;

public final class AdRequestChecks {
    private AdRequestChecks() {
    }

    public static boolean isUsableValue(String value) {
        return AdSetup.isUsableValue(value);
    }
}
