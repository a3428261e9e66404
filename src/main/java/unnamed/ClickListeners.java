/*
 * Holds one shared no-op click listener; the class cannot be instantiated.
 */
package unnamed;

import android.view.View;

public final class ClickListeners {
    public static final View.OnClickListener EMPTY_CLICK_LISTENER = v -> {
    };

    private ClickListeners() {
    }
}
