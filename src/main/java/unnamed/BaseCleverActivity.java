/*
 * An AdActivity subclass that declares no members of its own.
 */
package unnamed;

import androidx.appsupport.internal.ads.app.AdActivity;

public class BaseCleverActivity extends AdActivity {
}
