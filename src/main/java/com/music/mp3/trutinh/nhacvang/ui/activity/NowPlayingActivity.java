package com.music.mp3.trutinh.nhacvang.ui.activity;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;

import androidx.appcompat.app.AppCompatActivity;

import com.music.mp3.trutinh.nhacvang.R;

/**
 * The now-playing screen: the full playback controls and the queue.
 */
public class NowPlayingActivity extends AppCompatActivity {

    public boolean fromNotification;

    public static void startNowPlaying(Activity activity, boolean fromNotification) {
        Intent intent = new Intent(activity, NowPlayingActivity.class);
        intent.putExtra("from_notification", fromNotification);
        activity.startActivity(intent);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_now_playing);
        fromNotification = getIntent().getBooleanExtra("from_notification", false);
    }
}
