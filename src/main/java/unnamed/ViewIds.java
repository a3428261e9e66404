/*
 * Copies the app's R.id values into int constants under the same names, so ad-layer code can refer
 * to view ids without using the app's R class. Because each constant reads the R.id field of the
 * same name, a view id that is renamed or removed in the layouts breaks the build here rather than
 * at run time. The private constructor keeps the class a holder of constants only.
 */
package unnamed;

/** App resource ids the ad layer uses (R.id). */
public final class ViewIds {
    /**
     * The mad_ ids belong to the MAd ad views, such as the skip and back controls, the ad texts
     * and images, and the player, volume and media views.
     */
    public static final int mad_skip_ad = com.music.mp3.trutinh.nhacvang.R.id.mad_skip_ad;
    public static final int mad_back = com.music.mp3.trutinh.nhacvang.R.id.mad_back;
    public static final int mad_ad_icon = com.music.mp3.trutinh.nhacvang.R.id.mad_ad_icon;
    public static final int mad_ad_title = com.music.mp3.trutinh.nhacvang.R.id.mad_ad_title;
    public static final int mad_ad_title2 = com.music.mp3.trutinh.nhacvang.R.id.mad_ad_title2;
    public static final int mad_ad_body = com.music.mp3.trutinh.nhacvang.R.id.mad_ad_body;
    public static final int mad_ad_sponsored = com.music.mp3.trutinh.nhacvang.R.id.mad_ad_sponsored;
    public static final int mad_get_app = com.music.mp3.trutinh.nhacvang.R.id.mad_get_app;
    public static final int mad_ad_cta = com.music.mp3.trutinh.nhacvang.R.id.mad_ad_cta;
    public static final int mad_ad_image = com.music.mp3.trutinh.nhacvang.R.id.mad_ad_image;
    public static final int mad_child_player_view = com.music.mp3.trutinh.nhacvang.R.id.mad_child_player_view;
    public static final int mad_player_view = com.music.mp3.trutinh.nhacvang.R.id.mad_player_view;
    public static final int mad_volume_up = com.music.mp3.trutinh.nhacvang.R.id.mad_volume_up;
    public static final int mad_volume_off = com.music.mp3.trutinh.nhacvang.R.id.mad_volume_off;
    public static final int mad_media_view = com.music.mp3.trutinh.nhacvang.R.id.mad_media_view;
    /**
     * ad_headline is the only id here without the mad_ prefix.
     */
    public static final int ad_headline = com.music.mp3.trutinh.nhacvang.R.id.ad_headline;

    private ViewIds() {
    }
}
