package com.music.mp3.trutinh.nhacvang.ui.activity;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.widget.LinearLayout;

import androidx.appcompat.app.AppCompatActivity;

import com.music.mp3.trutinh.nhacvang.R;
import com.music.mp3.trutinh.nhacvang.ui.MainActivity;
import com.music.mp3.trutinh.nhacvang.ui.fragment.NowPlayingTabView;

/**
 * The now-playing screen: the queue above the full playback controls. Opened from the
 * notification with no screen of the app beneath it, back goes to the main screen.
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
        ((LinearLayout) findViewById(R.id.now_playing_queue)).addView(new NowPlayingTabView(this));
    }

    @Override
    public void onBackPressed() {
        if (fromNotification && isTaskRoot()) {
            startActivity(new Intent(this, MainActivity.class));
        }
        super.onBackPressed();
    }
}
