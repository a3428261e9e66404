/*
 * Drives a compact now-playing panel from media session callbacks. Metadata updates fill the
 * title, the second text line and the album art. Playback state updates set the play/pause icon
 * level, reveal the panel while playing and start the album art rotation. Visibility follows the
 * shared PlaybackQueue: an empty queue hides the panel, and otherwise the last stored playback
 * state decides. onCreateView must run before any of this, since it binds the views, starts the
 * panel hidden, and wires either swipe-to-change-volume gestures or, when no AudioManager is
 * available, a plain click listener on the root.
 */
package com.music.mp3.trutinh.nhacvang.ui.fragment;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Context;
import android.media.AudioManager;
import android.os.Bundle;
import android.preference.PreferenceManager;
import android.support.v4.media.MediaMetadataCompat;
import android.support.v4.media.session.PlaybackStateCompat;
import android.text.TextUtils;
import android.view.GestureDetector;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.music.mp3.trutinh.nhacvang.R;
import com.music.mp3.trutinh.nhacvang.ui.activity.BaseActivity;
import com.music.mp3.trutinh.nhacvang.ui.activity.NowPlayingActivity;

import unnamed.AlbumRotationCallback;
import unnamed.AppConfig;
import com.bumptech.glide.Glide;
import com.bumptech.glide.load.resource.bitmap.CenterCrop;
import com.bumptech.glide.load.resource.bitmap.CircleCrop;
import unnamed.MediaPlayerFragment;
import unnamed.MiscUtils;
import unnamed.PanelClickListener;
import unnamed.PanelTouchListener;
import unnamed.PlaybackQueue;
import unnamed.QueueItem;
import androidx.core.view.GestureDetectorCompat;

/**
 * Quick playback controls panel: track title/artist, album art, previous/play-pause/next buttons,
 * and horizontal swipes on the panel to change the music volume.
 */
public class QuickPlaybackControlsFragment extends MediaPlayerFragment implements View.OnClickListener {
    public static final int defaultIndex = 0;
    /**
     * Lower bound for the touch slop used as the volume-step distance; it also keeps that divisor
     * above zero.
     */
    private static final int MIN_SWIPE = 8;

    public ImageView albumArtView;
    public ImageView playPauseButton;
    public View panelView;
    public TextView titleView, artistView;

    public AudioManager audioManager;
    /**
     * Last state received in notifyPlaybackStateChanged; updatePanelVisibility reads it, and it
     * stays null until the first callback.
     */
    public PlaybackStateCompat playbackState;

    public GestureDetectorCompat gestureDetector;
    /**
     * touchSlop is the horizontal distance in pixels a swipe must cover for one volume step;
     * maxVolume caps raising and is read once in onCreateView.
     */
    public int maxVolume, touchSlop;

    public float unusedScale;
    /**
     * Turns horizontal scrolling over the panel into single volume steps on the music stream, and
     * a confirmed single tap into opening the now-playing screen.
     */
    public GestureDetector.SimpleOnGestureListener gestureListener = new GestureDetector.SimpleOnGestureListener() {

        // Anchor X for the current volume step; zero means not yet anchored, so the next scroll
        // anchors at the gesture's down point.
        public float touchX = 0;

        @Override
        public boolean onDown(MotionEvent e) {
            // Each gesture anchors at its own down position.
            touchX = 0;
            return super.onDown(e);
        }

        @Override
        public boolean onScroll(MotionEvent e1, MotionEvent e2, float distanceX, float distanceY) {
            int currentVolume, stepUp;
            touchX = touchX == 0 ? e1.getX() : touchX;
            // Positive dx means the finger moved left of the anchor and negative means right.
            // Example with touchSlop 16: anchor 200 and finger at 160 give dx 40 and stepUp 2, so
            // the anchor moves to 160 and the volume drops one step; at 190, dx is 10, stepUp is 0
            // and nothing changes.
            int dx = (int) (touchX - e2.getX());
            int vol = 0;
            stepUp = Math.abs(dx / touchSlop);

            currentVolume = audioManager.getStreamVolume(AudioManager.STREAM_MUSIC);

            if(dx > 0) {
                // Re-anchoring only after a full step means the next step needs another touchSlop
                // of travel; even a large jump adjusts by only one step per scroll event.
                touchX = stepUp > 0 ? e2.getX() : touchX;
                if(stepUp > 0 && currentVolume > vol) {
                    audioManager.adjustStreamVolume(AudioManager.STREAM_MUSIC, AudioManager.ADJUST_LOWER, AudioManager.FLAG_SHOW_UI);
                }
                return false;
            }

            if(dx < 0) {
                touchX = stepUp > 0 ? e2.getX() : touchX;
                // Raising stops at maxVolume, just as lowering stops at zero above.
                if(stepUp > 0 && currentVolume < maxVolume) {
                    touchX = e2.getX();
                    audioManager.adjustStreamVolume(AudioManager.STREAM_MUSIC, AudioManager.ADJUST_RAISE, AudioManager.FLAG_SHOW_UI);
                }
                return false;
            }

            // Every branch returns false, so the scroll is never reported as consumed.
            return false;
        }


        @Override
        public boolean onSingleTapConfirmed(MotionEvent e) {
            final Activity activity = QuickPlaybackControlsFragment.this.activity;
            NowPlayingActivity.startNowPlaying(activity, false);
            return super.onSingleTapConfirmed(e);
        }
    };

    /*
     * Android media apis
     */
    @Override
    public void notifyMetadataChanged(final MediaMetadataCompat metadata) {
        super.notifyMetadataChanged(metadata);

        // Without metadata the panel falls back to the queue's current item, but it refreshes the
        // text and art only when the panel is already visible.
        if(metadata == null) {
            updatePanelVisibility();
            final PlaybackQueue queue = PlaybackQueue.getInstance();
            final QueueItem item = queue.getCurrent();
            if(panelView != null && panelView.getVisibility() == View.VISIBLE && item != null) {
                updateTrackInfo(item.title, item.channelTitle, item.thumbnailUrl);
            }
            return;
        }
        updatePanelVisibility();
        // The second text line is filled from the metadata genre field, and the artwork from the
        // art URI.
        updateTrackInfo(metadata.getString(MediaMetadataCompat.METADATA_KEY_TITLE), metadata.getString(MediaMetadataCompat.METADATA_KEY_GENRE), metadata.getString(MediaMetadataCompat.METADATA_KEY_ART_URI));
    }

    @Override
    public void notifyPlaybackStateChanged(final PlaybackStateCompat state) {
        super.notifyPlaybackStateChanged(state);
        this.playbackState = state;
        // A negative type leaves the button image level unchanged.
        final int type = getPlaybackStateType(state);

        if(playPauseButton != null && type >= 0) {
            playPauseButton.setImageLevel(type);
        }

        // Only PLAYING forces the panel visible here; other states never hide it.
        if (state.getState() == PlaybackStateCompat.STATE_PLAYING) {
            setPanelVisibility(View.VISIBLE);
        }

        if (state.getState() == PlaybackStateCompat.STATE_PLAYING) {
            float degrees = 0.0F;
            if (activity != null) {
                try {
                    // A stored rotation angle is read from the default preferences; any failure
                    // while reading it keeps 0.
                    degrees = PreferenceManager.getDefaultSharedPreferences(activity).getFloat("rotate_degrees", 0.0F);
                } catch (Throwable ignored) {
                }
            }
            final float rotation = BaseActivity.normalizeDegrees(degrees);
            // The normalized angle goes both to the callback and as the start angle of the
            // rotation.
            MiscUtils.startRotation(albumArtView, new AlbumRotationCallback(this, rotation), rotation);
        }
    }
    /*
     * Panel visibility
     */
    public final void updatePanelVisibility() {
        final PlaybackQueue queue = PlaybackQueue.getInstance();
        // An empty queue always hides the panel, whatever the playback state.
        if(queue.isEmpty()) {
            setPanelVisibility(View.GONE);
            return;
        }
        if(this.playbackState != null) {
            // PLAYING, STOPPED, ERROR, PAUSED and NONE show the panel by falling through to the
            // default break; other states such as buffering, or a null state, leave visibility as
            // it was.
            switch(this.playbackState.getState()) {
                case PlaybackStateCompat.STATE_PLAYING:
                case PlaybackStateCompat.STATE_STOPPED:
                case PlaybackStateCompat.STATE_ERROR:
                case PlaybackStateCompat.STATE_PAUSED:
                case PlaybackStateCompat.STATE_NONE:
                    setPanelVisibility(View.VISIBLE);
                default:
                    break;
            }
        }
    }

    public final void setPanelVisibility(final int visible) {
        try {
            // The panel is null before onCreateView has bound it, and then nothing changes.
            if(this.panelView != null) this.panelView.setVisibility(visible);
        }
        catch(Exception ignored) {
            ignored.printStackTrace();
        }
    }
    /*
     * We make sure current queue item is same as the one represented by the title/artist/albumArtwork triad
     */
    public void updateTrackInfo(String title, String artist, String artwork) {
        // Text is set even when the artwork is empty or the activity is gone; an empty artwork
        // string leaves the current image untouched.
        if(this.titleView != null) this.titleView.setText(title);
        if(this.artistView != null) this.artistView.setText(artist);
        if(!TextUtils.isEmpty(artwork)) {
            final Activity activity = getActivity();
            if(activity == null) {
                return;
            }
            if(AppConfig.showArtwork){
                // Loads the art with options built from the default song drawable, center-cropped
                // and then circle-cropped into a round image.
                Glide.with(activity.getApplicationContext())
                        .asDrawable().load(artwork)
                        .apply(MiscUtils.getSizedOptions(R.drawable.ic_default_song))
                        .transform(new CenterCrop(), new CircleCrop())
                        .into(this.albumArtView);
            } else {
                // With artwork display turned off, a non-empty artwork URL resets the image to the
                // default drawable.
                albumArtView.setImageResource(R.drawable.ic_default_song);
            }
        }
    }
    /*
     * Listeners
     */
    @Override
    public void onClick(View v) {
        // Ids other than the three buttons are ignored.
        switch(v.getId()) {
            case R.id.btnNext:
                skipNext();
                break;
            case R.id.btnPrev:
                skipPrevious();
                break;
            case R.id.btnPlayPause:
                togglePlayPause();
                break;
            default:
                break;
        }
    }
    /*
     * Android callbacks
     */
    @SuppressLint("ClickableViewAccessibility")
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {

        // The fragment manager attaches the returned layout to the container itself.
        final View root = inflater.inflate(R.layout.quick_playback_controls, container, false);

        this.panelView = root.findViewById(R.id.parentPanel);
        this.titleView = root.findViewById(R.id.title);
        // Marking the title selected lets it marquee when the layout enables that.
        this.titleView.setSelected(true);
        this.artistView = root.findViewById(R.id.artist);

        this.playPauseButton = root.findViewById(R.id.btnPlayPause);
        this.albumArtView = root.findViewById(R.id.album_art);

        root.findViewById(R.id.btnPrev).setOnClickListener(this);//skip back
        root.findViewById(R.id.btnNext).setOnClickListener(this);

        this.playPauseButton.setOnClickListener(this);
        // The panel starts hidden; updatePanelVisibility or a PLAYING state reveals it.
        this.setPanelVisibility(View.GONE);

        // horizontal swipes on the panel adjust the music volume
        this.audioManager = (AudioManager) activity.getSystemService(Context.AUDIO_SERVICE);
        if(this.audioManager != null) {
            // The platform touch slop, raised to MIN_SWIPE when it is 8 px or less, becomes the
            // pixel distance per volume step.
            this.touchSlop = ViewConfiguration.get(activity).getScaledTouchSlop();
            if(this.touchSlop <= MIN_SWIPE) {
                this.touchSlop = MIN_SWIPE;
            }
            this.maxVolume = this.audioManager.getStreamMaxVolume(AudioManager.STREAM_MUSIC);
            // The detector is created before the touch listener is attached, so it already exists
            // at the first touch on the root.
            this.gestureDetector = new GestureDetectorCompat(activity, gestureListener);
            root.setOnTouchListener(new PanelTouchListener(this));
        } else {
            // Without an AudioManager there is no volume swipe; the root gets a click listener
            // instead.
            root.setOnClickListener(new PanelClickListener(this));
        }

        return root;
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
    }

    @Override
    public void onResume() {
        super.onResume();

        // Visibility is recomputed on every resume from the queue and the last stored playback
        // state.
        this.updatePanelVisibility();
    }

}
