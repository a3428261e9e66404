/*
 * Stand-in for the Google consent library's ConsentInformation (the library is not served):
 * getInstance and the stored consent data, loadConsentData (private in the library; the app calls
 * it). No consent form or server exists here, so the stored status is UNKNOWN.
 */
package com.google.ads.consent;

import android.content.Context;

public class ConsentInformation {
    private static ConsentInformation instance;
    private final ConsentData data = new ConsentData();

    public static synchronized ConsentInformation getInstance(Context context) {
        if (instance == null) {
            instance = new ConsentInformation();
        }
        return instance;
    }

    public ConsentData loadConsentData() {
        return data;
    }
}
