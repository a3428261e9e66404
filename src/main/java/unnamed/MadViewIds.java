/*
 * Copies five view ids from the app's R.id class, for the ad image, two player views and two
 * volume toggles, into static constants; the private constructor stops instances.
 */
package unnamed;

/** App resource ids the ad layer uses (R.id). */
public final class MadViewIds {
    public static final int mad_ad_image = com.music.mp3.trutinh.nhacvang.R.id.mad_ad_image;
    public static final int mad_child_player_view = com.music.mp3.trutinh.nhacvang.R.id.mad_child_player_view;
    public static final int mad_player_view = com.music.mp3.trutinh.nhacvang.R.id.mad_player_view;
    public static final int mad_volume_up = com.music.mp3.trutinh.nhacvang.R.id.mad_volume_up;
    public static final int mad_volume_off = com.music.mp3.trutinh.nhacvang.R.id.mad_volume_off;

    private MadViewIds() {
    }
}
