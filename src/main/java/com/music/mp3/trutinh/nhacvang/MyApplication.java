/*
 * Application entry point that runs the ad base class's startup first, then sets up ad preferences
 * with the application context.
 */
package com.music.mp3.trutinh.nhacvang;

import androidx.appsupport.internal.ads.app.AdApplication;

import unnamed.AdSetup;

public class MyApplication extends AdApplication {

    @Override
    public void onCreate() {
        super.onCreate();
        AdSetup.initPrefs(getApplicationContext());
    }
}
