/*
 * Stand-in for firebase-messaging's NotificationParams.isNotification (firebase-messaging is not
 * served by the registry this build uses): whether a message's data carries a notification to
 * display.
 */
package unnamed;

import android.os.Bundle;

public final class NotificationParams {
    private NotificationParams() {
    }

    public static boolean isNotification(Bundle data) {
        return "1".equals(data.getString("gcm.n.e")) || "1".equals(data.getString("gcm.notification.e"));
    }
}
