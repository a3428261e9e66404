package com.music.mp3.trutinh.nhacvang.ui.activity;

import android.content.Intent;

import androidx.appsupport.internal.ads.app.SplashOpenAdActivity;

import com.music.mp3.trutinh.nhacvang.ui.MainActivity;

/** The launcher: the splash (its ad decision) leads to the main screen. */
public class FadeInMusicActivity extends SplashOpenAdActivity {

    @Override
    public void proceedToMain() {
        if (isFinishing()) {
            return;
        }
        startActivity(new Intent(this, MainActivity.class));
        finish();
    }
}
