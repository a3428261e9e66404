package com.music.mp3.trutinh.nhacvang.ui.activity;

import android.content.Context;
import android.preference.PreferenceManager;
import android.view.View;
import android.widget.ImageView;

/** Base of the list screens and the main screen; keeps the mini player's disc angle. */
public class BaseActivity extends SuperActivity {

    public static void saveRotateDegrees(Context context, float degrees) {
        if (context != null) {
            PreferenceManager.getDefaultSharedPreferences(context).edit().putFloat("rotate_degrees", degrees).apply();
        }
    }

    /** Maps any angle into [0, 360). */
    public static float normalizeDegrees(float degrees) {
        float d = degrees % 360.0F;
        return d < 0 ? d + 360.0F : d;
    }

    /** Shows the screen's search button. */
    public void showSearchButton(ImageView view) {
        view.setVisibility(View.VISIBLE);
    }
}
