/*
 * Reports whether the stored consent status is NON_PERSONALIZED. Any other status, or any
 * exception while reading it, yields false.
 */
package androidx.appsupport.internal.ads.app;

import androidx.appcompat.app.AppCompatActivity;

import com.google.ads.consent.ConsentInformation;
import com.google.ads.consent.ConsentStatus;

/** @noinspection deprecation*/
@SuppressWarnings("deprecation")
public class GdprActivity extends AppCompatActivity {
  public boolean hasNonPersonalizedConsent() {
    try {
      ConsentInformation information = ConsentInformation.getInstance(this);
      ConsentStatus status;
      // Locking the instance serialises this read with other code that locks the same
      // ConsentInformation.
      synchronized (information) {
        status = information.loadConsentData().getConsentStatus();
      }
      return status == ConsentStatus.NON_PERSONALIZED;
    } catch (Throwable ignored) {}

    return false;
  }
}
