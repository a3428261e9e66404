package com.music.mp3.trutinh.nhacvang.ui.activity;

import android.os.Bundle;
import android.preference.PreferenceManager;
import android.view.View;
import android.widget.AdapterView;
import android.widget.Spinner;

import androidx.appcompat.widget.SwitchCompat;

import com.music.mp3.trutinh.nhacvang.R;

import unnamed.MiscUtils;

/** Settings: the sleep timer, which pauses playback once its time has come. */
public class SettingActivity extends BaseActivity {
    public SwitchCompat swOffTimer;
    public Spinner spOffTimer;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_setting);
        swOffTimer = findViewById(R.id.sw_off_timer);
        spOffTimer = findViewById(R.id.sp_off_timer);
        swOffTimer.setChecked(MiscUtils.isOffTimerEnabled(this));
        spOffTimer.setSelection(timerPosition());
        swOffTimer.setOnCheckedChangeListener((button, checked) -> saveOffTimer());
        spOffTimer.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
            @Override
            public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
                // The first event, for the restored duration, leaves a running timer as it is.
                if (swOffTimer.isChecked() && position != timerPosition()) {
                    saveOffTimer();
                }
            }

            @Override
            public void onNothingSelected(AdapterView<?> parent) {
            }
        });
    }

    /** The timer runs out the chosen number of minutes from now. */
    public final void saveOffTimer() {
        int minutes = getResources().getIntArray(R.array.off_timer_minutes)[spOffTimer.getSelectedItemPosition()];
        PreferenceManager.getDefaultSharedPreferences(this).edit()
                .putLong("off_timer", System.currentTimeMillis() + minutes * 60000L)
                .putInt("off_timer_position", spOffTimer.getSelectedItemPosition()).apply();
        MiscUtils.setOffTimerEnabled(this, swOffTimer.isChecked());
    }

    /** The chosen duration's place in the list, saved with the timer. */
    public final int timerPosition() {
        return PreferenceManager.getDefaultSharedPreferences(this).getInt("off_timer_position", 0);
    }
}