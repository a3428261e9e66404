package unnamed;

public final class TextConcat {
    private TextConcat() {
    }

    public static String concat(String text, int number) {
        return text + number;
    }
}
