package com.music.mp3.trutinh.nhacvang.ui;

import android.os.Bundle;

import com.music.mp3.trutinh.nhacvang.R;
import com.music.mp3.trutinh.nhacvang.ui.activity.BaseActivity;

/** The main screen: the home page above the mini player. */
public class MainActivity extends BaseActivity {

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_main);
    }
}
