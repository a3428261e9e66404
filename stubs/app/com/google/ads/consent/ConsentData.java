/* Stand-in for the Google consent library's stored consent data; b() = getConsentStatus. */
package com.google.ads.consent;

public class ConsentData {
    public ConsentStatus b() {
        return ConsentStatus.UNKNOWN;
    }
}
