/* Stand-in for Facebook Audience Network's banner view (never loaded here). */
package com.facebook.ads;

public class AdView {
    public void destroy() {
    }
}
