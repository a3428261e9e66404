/* Stand-in for Unity Ads' banner view (never loaded here). */
package com.unity3d.services.banners;

public class BannerView {
    public void destroy() {
    }
}
