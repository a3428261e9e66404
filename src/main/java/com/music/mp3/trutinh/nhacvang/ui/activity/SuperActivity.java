package com.music.mp3.trutinh.nhacvang.ui.activity;

import androidx.appsupport.internal.ads.app.AppOpenAdActivity;

import unnamed.AdUtils;

/**
 * Base of the app's screens: ads in their containers, the interstitial before a song tap plays,
 * the app-open ad on return.
 */
public class SuperActivity extends AppOpenAdActivity {

    @Override
    public boolean shouldShowAd() {
        return !AdUtils.Companion.isAdFree(this);
    }

    /** Whether a screen's ad area is shown at once (else after its placeholder's timeout). */
    public boolean shouldShowAdAtOnce() {
        return shouldShowAd();
    }
}
