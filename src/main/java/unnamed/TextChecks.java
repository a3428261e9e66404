package unnamed;

public final class TextChecks {
    public static boolean toggle;

    private TextChecks() {
    }

    public static boolean isUnset(String value) {
        return value == null || value.isEmpty();
    }
}
