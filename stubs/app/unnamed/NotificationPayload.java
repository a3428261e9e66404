/*
 * Stand-in for firebase-messaging's NotificationParams (not on Maven Central): whether a message's
 * data carries a notification to display.
 */
package unnamed;

import android.os.Bundle;

public final class NotificationPayload {
    private NotificationPayload() {
    }

    public static boolean isNotification(Bundle data) {
        return "1".equals(data.getString("gcm.n.e")) || "1".equals(data.getString("gcm.notification.e"));
    }
}
