/*
 * Subclass of AdActivity that adds no members, so it behaves exactly as AdActivity.
 */
package androidx.appsupport.internal.ads.app;

public class FlexAdActivity extends AdActivity {
}
