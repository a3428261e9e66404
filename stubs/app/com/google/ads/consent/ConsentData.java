/* Stand-in for the Google consent library's stored consent data (ConsentData). */
package com.google.ads.consent;

public class ConsentData {
    public ConsentStatus getConsentStatus() {
        return ConsentStatus.UNKNOWN;
    }
}
