/*
 * Stand-in for the Google consent library's ConsentInformation, under the shrunk names the app
 * calls: c(Context) = getInstance, f() = the stored consent data. No consent form or server exists
 * here, so the stored status is UNKNOWN.
 */
package com.google.ads.consent;

import android.content.Context;

public class ConsentInformation {
    private static ConsentInformation instance;
    private final ConsentData data = new ConsentData();

    public static synchronized ConsentInformation c(Context context) {
        if (instance == null) {
            instance = new ConsentInformation();
        }
        return instance;
    }

    public ConsentData f() {
        return data;
    }
}
