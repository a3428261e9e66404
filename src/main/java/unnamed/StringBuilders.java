package unnamed;

public final class StringBuilders {
    private StringBuilders() {
    }

    public static StringBuilder messageBuilder(String start) {
        return new StringBuilder(start);
    }
}
