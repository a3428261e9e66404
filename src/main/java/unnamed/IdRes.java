/*
 * Copies the app's view ids for the Pangle native ad layout, so code outside the app package can
 * read them here. The six ids are the title, icon, body, call to action, media and choices views.
 */
package unnamed;

/** App resource ids the ad layer uses (R.id). */
public final class IdRes {
    public static final int pangle_ad_title = com.music.mp3.trutinh.nhacvang.R.id.pangle_ad_title;
    public static final int pangle_ad_icon = com.music.mp3.trutinh.nhacvang.R.id.pangle_ad_icon;
    public static final int pangle_ad_body = com.music.mp3.trutinh.nhacvang.R.id.pangle_ad_body;
    public static final int pangle_ad_cta = com.music.mp3.trutinh.nhacvang.R.id.pangle_ad_cta;
    public static final int pangle_ad_media = com.music.mp3.trutinh.nhacvang.R.id.pangle_ad_media;
    public static final int pangle_ad_choices = com.music.mp3.trutinh.nhacvang.R.id.pangle_ad_choices;

    /**
     * Constants only; never instantiated.
     */
    private IdRes() {
    }
}
