package unnamed;

import android.content.Context;

/** One of the components MediaComponents holds; it keeps the application context and configuration. */
public class LoaderHelper {
    public final Context context;
    public final Config config;

    public LoaderHelper(Context context, Config config) {
        this.context = context;
        this.config = config;
    }
}
