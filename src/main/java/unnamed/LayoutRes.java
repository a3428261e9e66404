/*
 * Copies three native ad layout ids from the app's R class into constants the ad code reads; the
 * private constructor stops instances.
 */
package unnamed;

/** App resource ids the ad layer uses (R.layout). */
public final class LayoutRes {
    public static final int ap_ad_pangle_native_banner = com.music.mp3.trutinh.nhacvang.R.layout.ap_ad_pangle_native_banner;
    public static final int ap_ad_pangle_native_large = com.music.mp3.trutinh.nhacvang.R.layout.ap_ad_pangle_native_large;
    public static final int ap_ad_pangle_native_large_horizontal = com.music.mp3.trutinh.nhacvang.R.layout.ap_ad_pangle_native_large_horizontal;

    private LayoutRes() {
    }
}
