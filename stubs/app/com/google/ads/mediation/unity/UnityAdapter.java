/* Stand-in for the AdMob mediation adapter class UnityAdapter (only its name is used). */
package com.google.ads.mediation.unity;

public class UnityAdapter {
}
