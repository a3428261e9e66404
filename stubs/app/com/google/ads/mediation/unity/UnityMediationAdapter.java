/* Stand-in for the AdMob mediation adapter class UnityMediationAdapter (only its name is used). */
package com.google.ads.mediation.unity;

public class UnityMediationAdapter {
}
