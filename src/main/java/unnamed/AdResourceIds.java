package unnamed;

/** App resource ids of the ad widgets' attributes (R.styleable). */
public final class AdResourceIds {
    public static final int[] AdIconView = com.music.mp3.trutinh.nhacvang.R.styleable.AdIconView;
    public static final int AdIconView_ad_corner_radius = com.music.mp3.trutinh.nhacvang.R.styleable.AdIconView_ad_corner_radius;

    private AdResourceIds() {
    }
}
