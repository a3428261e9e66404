/*
 * Drives the full-screen playback controls. Media-session callbacks from MediaPlayerFragment
 * update the play/pause icon, the seek bar and the two time labels. Button clicks either send
 * transport actions or change the stored shuffle and repeat preferences. While playing, a
 * single-thread scheduler runs a ScheduleProgressTask once a second; each startProgressUpdates
 * cancels the previous task before scheduling a new one, and onDestroy shuts the scheduler down
 * for good. Seek bar progress and duration are in milliseconds, and the mode buttons are repainted
 * from the stored preferences on resume and after each mode click.
 */
package com.music.mp3.trutinh.nhacvang.ui.fragment;

import android.content.SharedPreferences;
import android.content.res.ColorStateList;
import android.os.Bundle;
import android.os.Handler;
import android.preference.PreferenceManager;
import android.support.v4.media.MediaMetadataCompat;
import android.support.v4.media.session.MediaControllerCompat;
import android.support.v4.media.session.PlaybackStateCompat;
import android.text.format.DateUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.SeekBar;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.core.widget.ImageViewCompat;
import androidx.fragment.app.FragmentActivity;

import com.google.android.material.snackbar.Snackbar;
import com.music.mp3.trutinh.nhacvang.R;

import java.util.concurrent.Executors;
import java.util.concurrent.ScheduledExecutorService;
import java.util.concurrent.ScheduledFuture;
import java.util.concurrent.TimeUnit;

import unnamed.AdActivityCheck;
import unnamed.MediaPlayerFragment;
import unnamed.MiscUtils;
import unnamed.PlayModeHelper;
import unnamed.ScheduleProgressTask;
import unnamed.UpdateProgressRunnable;

public class FullPlaybackControlsFragment extends MediaPlayerFragment implements View.OnClickListener, SeekBar.OnSeekBarChangeListener {

    /**
     * onClick compares the stored shuffle and repeat indexes with this value. A match takes its
     * own branch before PlayModeHelper.toOrdinal is consulted.
     */
    public static final int DEFAULT_INDEX = 0;
    public ImageView shuffleButton, repeatButton, playPauseButton;
    /**
     * Created with no looper argument, so it posts to the looper of the thread that constructs the
     * fragment.
     */
    public final Handler handler = new Handler();
    public final Runnable updateRunnable = new UpdateProgressRunnable(this);
    /**
     * Runs the periodic progress task off the main thread. Once onDestroy shuts it down it cannot
     * schedule again, which startProgressUpdates checks.
     */
    public final ScheduledExecutorService scheduler = Executors.newSingleThreadScheduledExecutor();
    /**
     * Handle of the current periodic task. It stays non-null after cancel, and cancelling it a
     * second time has no effect.
     */
    public ScheduledFuture<?> progressTask;
    public SeekBar seekBar;
    /**
     * Tint for a mode button whose mode is on; inactiveTint marks a mode that is off.
     */
    public ColorStateList activeTint = ColorStateList.valueOf(0xFFFFB701);
    public ColorStateList inactiveTint = ColorStateList.valueOf(0xFFFFFFFF);
    /**
     * Created lazily on the first buffering state once the fragment has a view, then reused. It is
     * dismissed on the playing or error state.
     */
    public Snackbar bufferingSnackbar;

    public TextView startTimeText, endTimeText;

    /**
     * Sets the seek bar range to the track duration in milliseconds and the end label to that
     * duration in seconds. Null metadata leaves the views as they are after the superclass call.
     */
    @Override
    public void notifyMetadataChanged(MediaMetadataCompat metadata) {
        super.notifyMetadataChanged(metadata);
        if (metadata == null) {
            return;
        }

        // The thumb starts at the value stored under the track-number key, or 0 when that key is
        // absent. This long is cast down to int, as is the duration.
        int progressLevel = (int) metadata.getBundle().getLong(MediaMetadataCompat.METADATA_KEY_TRACK_NUMBER, 0L);
        int duration = (int) metadata.getBundle().getLong(MediaMetadataCompat.METADATA_KEY_DURATION, 0L);

        // Milliseconds become whole seconds for the label: a duration of 245300 gives 245, shown
        // as 04:05.
        endTimeText.setText(DateUtils.formatElapsedTime(duration / 1000));

        // The max is set before the progress because SeekBar clamps progress to the current max;
        // the placeholder max of 100 would otherwise cut the new value.
        seekBar.setMax(duration);
        seekBar.setProgress(progressLevel);
    }

    /**
     * Turns one playback state into updates to the play/pause icon, the buffering notice, the
     * progress task and the thumb position.
     */
    @Override
    public void notifyPlaybackStateChanged(@NonNull PlaybackStateCompat state) {
        super.notifyPlaybackStateChanged(state);
        // A level of -1 from getPlaybackStateType leaves the icon as it is; any other value
        // becomes the button's image level.
        int playIconLevel = getPlaybackStateType(state);

        if (playPauseButton != null && playIconLevel > -1) {
            this.playPauseButton.setImageLevel(playIconLevel);
        }

        // While buffering, both labels read 00:00 and an indefinite snackbar is shown. This
        // happens only once a view exists, only when the snackbar is not already on screen, and
        // only when AdActivityCheck.isNetworkAvailable returns true. Any throwable here is
        // swallowed so the rest of the state update still runs.
        if (state.getState() == PlaybackStateCompat.STATE_BUFFERING) {
            this.startTimeText.setText(DateUtils.formatElapsedTime(0));
            this.endTimeText.setText(DateUtils.formatElapsedTime(0));

            try {
                View view = this.getView();
                if (bufferingSnackbar == null && view != null) {
                    bufferingSnackbar = Snackbar.make(view, R.string.label_media_buffering, Snackbar.LENGTH_INDEFINITE);
                }

                if (bufferingSnackbar != null && !bufferingSnackbar.isShown() && AdActivityCheck.isNetworkAvailable(activity)) {
                    bufferingSnackbar.show();
                }
            } catch (Throwable t) {
            }

        }

        // Only the playing state starts the once-a-second task; buffering, paused, error and every
        // other state stop it. The snackbar is dismissed only on playing or error, so it stays up
        // through a paused state.
        switch (state.getState()) {
            case PlaybackStateCompat.STATE_PLAYING:
                if (bufferingSnackbar != null) {
                    try {
                        bufferingSnackbar.dismiss();
                    } catch (Throwable t) {
                    }
                }

                startProgressUpdates();
                break;
            case PlaybackStateCompat.STATE_PAUSED:
                stopProgressUpdates();
                break;
            case PlaybackStateCompat.STATE_ERROR:
                if (bufferingSnackbar != null) {
                    try {
                        bufferingSnackbar.dismiss();
                    } catch (Throwable t) {
                    }
                }
                stopProgressUpdates();
                break;

            default:
                stopProgressUpdates();
                break;
        }

        // The reported position in milliseconds moves the thumb only in the playing and paused
        // states, the same two in which onStopTrackingTouch allows a seek. Setting it also fires
        // onProgressChanged, which updates the start label.
        if (state.getState() == PlaybackStateCompat.STATE_PLAYING
                || state.getState() == PlaybackStateCompat.STATE_PAUSED) {
            seekBar.setProgress((int) state.getPosition());
        }
    }

    /**
     * Cancels any earlier task before scheduling, so repeated playing states do not stack timers.
     * The first tick comes after 100 ms and then one every 1000 ms.
     */
    public final void startProgressUpdates() {
        stopProgressUpdates();
        // After onDestroy has shut the scheduler down, scheduling would throw
        // RejectedExecutionException, so nothing is scheduled.
        if (!scheduler.isShutdown()) {
            progressTask = scheduler.scheduleAtFixedRate(new ScheduleProgressTask(this), 100, 1000, TimeUnit.MILLISECONDS);
        }
    }

    public final void stopProgressUpdates() {
        if (progressTask != null) {
            // false lets a tick that is already running finish instead of interrupting its thread.
            progressTask.cancel(false);
        }
    }


    /**
     * Repaints both mode buttons from the values read through MiscUtils. Shuffle index 2 gets the
     * active tint and any other index the inactive one. The repeat index is mapped through
     * PlayModeHelper.toOrdinal.
     */
    public final void updateModeButtons() {
        int shuffleMode = MiscUtils.getShuffleModeIndex(activity);
        int repeatMode = MiscUtils.getRepeatModeIndex(activity);

        if (shuffleMode == 2) {
            ImageViewCompat.setImageTintList(shuffleButton, activeTint);
        } else {
            ImageViewCompat.setImageTintList(shuffleButton, inactiveTint);
        }

        int repeatModeType = PlayModeHelper.toOrdinal(repeatMode);
        // Ordinal 0 shows the plain repeat icon untinted, and 2 shows the repeat-one icon tinted.
        // Ordinal 1 changes only the tint and keeps whichever icon was set last. Any other ordinal
        // leaves the button unchanged.
        switch (repeatModeType) {
            case 0:
                repeatButton.setImageResource(R.drawable.ic_repeat_white);
                ImageViewCompat.setImageTintList(repeatButton, inactiveTint);
                break;
            case 1:
                ImageViewCompat.setImageTintList(repeatButton, activeTint);
                break;
            case 2:
                repeatButton.setImageResource(R.drawable.ic_repeat_one);
                ImageViewCompat.setImageTintList(repeatButton, activeTint);
                break;
        }
    }

    /**
     * Each transport button first notifies the control listeners with one flag set, in the order
     * previous, next, play/pause, and then sends its action.
     */
    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.btnPrev:
                notifyControlListeners(true, false, false);
                skipPrevious();
                break;
            case R.id.btnNext:
                notifyControlListeners(false, true, false);
                skipNext();
                break;
            case R.id.btnPlayPause:
                notifyControlListeners(false, false, true);
                togglePlayPause();
                break;

            case R.id.btnShuffleMode:
                int shuffleMode = MiscUtils.getShuffleModeIndex(activity);
                // Trace: a stored index equal to DEFAULT_INDEX, or one whose ordinal is not 0,
                // writes the name for mode 1. Only a nonzero index with ordinal 0 writes the name
                // for mode 2.
                boolean shuffleOn = shuffleMode == DEFAULT_INDEX || PlayModeHelper.toOrdinal(shuffleMode) != 0;

                // try to toggle shuffle
                SharedPreferences.Editor editor = PreferenceManager.getDefaultSharedPreferences(activity).edit();
                editor.putString("pb_shuffle_mode",
                        PlayModeHelper.getShuffleModeName(shuffleOn ? 1 : 2));
                // commit writes synchronously, and updateModeButtons then reads the value back
                // through MiscUtils.
                editor.commit();
                updateModeButtons(); // refresh UI
                break;
            case R.id.btnRepeatMode:
                int repeatMode = MiscUtils.getRepeatModeIndex(activity);
                FragmentActivity context = activity;

                // The new mode cycles on the current ordinal: 0 gives mode 2, 1 gives mode 3, and
                // any other ordinal or the DEFAULT_INDEX value gives mode 1.
                int newMode = 2;

                if (repeatMode != DEFAULT_INDEX) {
                    int repeatIndex = PlayModeHelper.toOrdinal(repeatMode);
                    switch (repeatIndex) {
                        case 0:
                            break;
                        case 1:
                            newMode = 3;
                            break;
                        default:
                            newMode = 1;
                            break;
                    }
                } else {
                    newMode = 1;
                }

                SharedPreferences.Editor e = PreferenceManager.getDefaultSharedPreferences(context).edit();
                e.putString("pb_repeat_mode", PlayModeHelper.getRepeatModeName(newMode));
                e.commit();

                updateModeButtons(); // refresh UI
                break;
        }
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    /**
     * Finds the views and routes all five buttons and the seek bar to this fragment. It shows
     * 00:00 and a 0 to 100 bar until the first metadata sets the real range.
     */
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, ViewGroup container, @Nullable Bundle savedInstanceState) {
        View rootView = inflater.inflate(R.layout.full_playback_controls, container, false);

        startTimeText = rootView.findViewById(R.id.startText);
        endTimeText = rootView.findViewById(R.id.endText);
        seekBar = rootView.findViewById(R.id.seekBar);
        seekBar.setOnSeekBarChangeListener(this);
        shuffleButton = rootView.findViewById(R.id.btnShuffleMode);
        repeatButton = rootView.findViewById(R.id.btnRepeatMode);

        shuffleButton.setOnClickListener(this);
        repeatButton.setOnClickListener(this);


        View mPrevious = rootView.findViewById(R.id.btnPrev);
        mPrevious.setOnClickListener(this);

        View mNext = rootView.findViewById(R.id.btnNext);
        mNext.setOnClickListener(this);

        playPauseButton = rootView.findViewById(R.id.btnPlayPause);

        playPauseButton.setOnClickListener(this);

        startTimeText.setText(DateUtils.formatElapsedTime(0));
        endTimeText.setText(DateUtils.formatElapsedTime(0));

        seekBar.setMax(100);
        seekBar.setProgress(0);

        return rootView;
    }

    /**
     * Cancels the task and shuts the scheduler down. After this, startProgressUpdates schedules
     * nothing on this instance.
     */
    @Override
    public void onDestroy() {
        super.onDestroy();
        stopProgressUpdates();
        scheduler.shutdown();
    }


    /**
     * Called for user drags and for every setProgress call. Milliseconds become seconds, so a
     * progress of 125000 shows 02:05.
     */
    @Override
    public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
        startTimeText.setText(DateUtils.formatElapsedTime(progress / 1000));
    }

    /**
     * Repaints the mode buttons each time the fragment resumes, so they show the stored
     * preferences.
     */
    @Override
    public void onResume() {
        super.onResume();
        updateModeButtons(); // refresh mode buttons
    }

    /**
     * Stops the periodic task so it cannot move the thumb while the user is dragging it.
     */
    public void onStartTrackingTouch(SeekBar seekBar) {
        stopProgressUpdates();
    }

    /**
     * Seeks to the dropped position in milliseconds and restarts the periodic task, but only when
     * a controller exists and the state is playing or paused. Otherwise the task stays stopped.
     */
    public void onStopTrackingTouch(SeekBar seekBar) {
        PlaybackStateCompat state = getPlaybackState();
        MediaControllerCompat controller = this.controller;
        if (controller != null && state != null && (state.getState() == PlaybackStateCompat.STATE_PLAYING
                || state.getState() == PlaybackStateCompat.STATE_PAUSED)) {
            controller.getTransportControls().seekTo(seekBar.getProgress());
            startProgressUpdates();
        }
    }
}
