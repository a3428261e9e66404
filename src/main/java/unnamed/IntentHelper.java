/*
 * Opens a link with an ACTION_VIEW intent; openMarket takes the same path as openWebsite.
 */
package unnamed;

import android.app.Activity;
import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;

/** Opens an ad's link: a store page or a web site. */
public final class IntentHelper {
    private IntentHelper() {
    }

    public static void openMarket(Context context, String link) {
        openWebsite(context, link);
    }

    public static void openWebsite(Context context, String link) {
        if (context == null || link == null) {
            return;
        }
        Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse(link));
        // Starting an activity from a non-activity context needs FLAG_ACTIVITY_NEW_TASK, or
        // Android throws.
        if (!(context instanceof Activity)) {
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        }
        // When no app can handle the link, nothing happens.
        try {
            context.startActivity(intent);
        } catch (ActivityNotFoundException ignored) {
        }
    }
}
