/* Stand-in for Facebook Audience Network's native banner ad (never loaded here). */
package com.facebook.ads;

public class NativeBannerAd {
    public void destroy() {
    }
}
