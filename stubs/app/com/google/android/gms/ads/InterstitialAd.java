/* Stand-in for the Google Mobile Ads SDK's legacy interstitial type (named, never loaded here). */
package com.google.android.gms.ads;

public class InterstitialAd {
}
