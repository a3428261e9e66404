/* Stand-in for the AdMob mediation adapter class FacebookAdapter (only its name is used). */
package com.google.ads.mediation.facebook;

public class FacebookAdapter {
}
