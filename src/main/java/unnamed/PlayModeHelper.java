/*
 * Converts mode names to 1-based ints and back, using the two fixed name arrays; valueOf throws on
 * an unknown name, and the name getters index with mode - 1. Example: repeatModeValueOf("ALL")
 * finds index 1 and returns 2, and getRepeatModeName(2) reads REPEAT[1], which is "ALL".
 */
package unnamed;

import java.util.Arrays;

/**
 * The play modes (player.PlayMode.ShuffleMode OFF/ON, RepeatMode NONE/ALL/ONE): a mode is an
 * int, its ordinal + 1, and the preferences keep its name.
 */
public final class PlayModeHelper {
    private static final String[] SHUFFLE = {"OFF", "ON"};
    private static final String[] REPEAT = {"NONE", "ALL", "ONE"};

    private PlayModeHelper() {
    }

    public static int shuffleModeValueOf(String name) {
        return valueOf(SHUFFLE, name);
    }

    public static int repeatModeValueOf(String name) {
        return valueOf(REPEAT, name);
    }

    /**
     * Turns the 1-based mode into a 0-based index, e.g. 3 becomes 2.
     */
    public static int toOrdinal(int mode) {
        return mode - 1;
    }

    public static String getShuffleModeName(int mode) {
        // A mode of 0 or above the array length throws ArrayIndexOutOfBoundsException.
        return SHUFFLE[mode - 1];
    }

    public static String getRepeatModeName(int mode) {
        return REPEAT[mode - 1];
    }

    private static int valueOf(String[] names, String name) {
        int index = Arrays.asList(names).indexOf(name);
        // Matching is exact and case-sensitive, so "on" or null finds nothing and throws.
        if (index < 0) {
            throw new IllegalArgumentException("No enum constant " + name);
        }
        return index + 1;
    }
}
