/*
 * Pins the text helpers with fixed inputs: accent folding to ASCII, MD5 cache keys and ISO-8601
 * durations in milliseconds.
 */
package unnamed;

import static org.junit.Assert.assertEquals;

import org.junit.Test;

/** Text rules the song lists rest on: search folding, cache keys, ISO-8601 durations. */
public class SongTextTest {
    @Test
    public void normalizeFoldsVietnameseToAscii() {
        assertEquals("Son Tung M-TP - Lac troi", StringUtils.normalize("Sơn Tùng M-TP - Lạc trôi"));
        // Đ and đ fold to D and d as well as letters with marks.
        assertEquals("Duong dua", StringUtils.normalize("Đường đua"));
    }

    @Test
    public void cacheKeyIsTheMd5InHex() {
        // Lowercase hex of the MD5 digest; the empty string gives the well-known empty-input
        // digest.
        assertEquals("900150983cd24fb0d6963f7d28e17f72", StringUtils.toCacheKey("abc"));
        assertEquals("d41d8cd98f00b204e9800998ecf8427e", StringUtils.toCacheKey(""));
    }

    @Test
    public void isoDurationsInMilliseconds() {
        // 1 h 30 m 5 s = 3600 + 1800 + 5 = 5405 s, so 5405000 ms.
        assertEquals(5405000, MiscUtils.parseDurationToMillis("PT1H30M5S".toCharArray()));
        assertEquals(240000, MiscUtils.parseDurationToMillis("PT4M".toCharArray()));
        assertEquals(45000, MiscUtils.parseDurationToMillis("PT45S".toCharArray()));
        // Zero seconds yields 0 ms.
        assertEquals(0, MiscUtils.parseDurationToMillis("0S".toCharArray()));
    }
}
