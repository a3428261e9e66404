/* Stand-in for Facebook Audience Network's native ad (never loaded here). */
package com.facebook.ads;

public class NativeAd {
    public void unregisterView() {
    }

    public void destroy() {
    }
}
