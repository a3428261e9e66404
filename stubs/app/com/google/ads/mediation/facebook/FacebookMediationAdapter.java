/* Stand-in for the AdMob mediation adapter class FacebookMediationAdapter (only its name is used). */
package com.google.ads.mediation.facebook;

public class FacebookMediationAdapter {
}
