package unnamed;

import android.content.Context;

/** One of the components MediaComponents holds; it keeps the application context and configuration. */
public class TrackHelper {
    public final Context context;
    public final Config config;

    public TrackHelper(Context context, Config config) {
        this.context = context;
        this.config = config;
    }
}
