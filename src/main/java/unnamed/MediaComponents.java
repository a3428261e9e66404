/*
 * Holds the source, track, player and loader helpers, each built from the application context and
 * the same Config. getInstance creates one shared instance lazily.
 */
package unnamed;

import android.content.Context;

/**
 * Facilitator and a holder class of all relevant components
 */

public class MediaComponents {

    public static MediaComponents instance = null;

    public TrackHelper trackHelper;
    public SourceHelper sourceHelper;
    public PlayerHelper playerHelper;
    public LoaderHelper loaderHelper;

    public MediaComponents(Context context, Config configuration) {
        context = context.getApplicationContext();
        sourceHelper = new SourceHelper(context, configuration);
        trackHelper = new TrackHelper(context, configuration);
        playerHelper = new PlayerHelper(context, configuration);
        loaderHelper = new LoaderHelper(context, configuration);
    }

    /**
     * Synchronized so that racing first calls create only one instance; later calls ignore their
     * arguments.
     */
    public static synchronized MediaComponents getInstance(Context context, Config configuration) {
        if (instance == null) {
            instance = new MediaComponents(context, configuration);
        }
        return instance;
    }

}
