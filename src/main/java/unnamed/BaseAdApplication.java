/*
 * An Application subclass that adds nothing to android.app.Application.
 */
package unnamed;

import android.app.Application;

public class BaseAdApplication extends Application {
}
