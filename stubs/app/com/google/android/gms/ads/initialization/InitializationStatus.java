/* Stand-in for the Google Mobile Ads SDK's initialisation status (no adapter is ready). */
package com.google.android.gms.ads.initialization;

public interface InitializationStatus {
}
