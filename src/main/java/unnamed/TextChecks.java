package unnamed;

/**
 * Holds only a mutable static flag; the class cannot be instantiated.
 */
public final class TextChecks {
    public static boolean toggle;

    private TextChecks() {
    }
}
