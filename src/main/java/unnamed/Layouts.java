/*
 * Copies five layout ids, three for interstitials and two for native ads, from the app's R class
 * into static constants; the private constructor stops instances, so the class is only a holder of
 * ids.
 */
package unnamed;

/** App resource ids the ad layer uses (R.layout). */
public final class Layouts {
    public static final int mad_layout_simple_interstitial = com.music.mp3.trutinh.nhacvang.R.layout.mad_layout_simple_interstitial;
    public static final int mad_layout_interstitial = com.music.mp3.trutinh.nhacvang.R.layout.mad_layout_interstitial;
    public static final int mad_layout_interstitial2 = com.music.mp3.trutinh.nhacvang.R.layout.mad_layout_interstitial2;
    public static final int my_ap_ad_mad_native_banner = com.music.mp3.trutinh.nhacvang.R.layout.my_ap_ad_mad_native_banner;
    public static final int my_ap_ad_unified_medium = com.music.mp3.trutinh.nhacvang.R.layout.my_ap_ad_unified_medium;

    private Layouts() {
    }
}
