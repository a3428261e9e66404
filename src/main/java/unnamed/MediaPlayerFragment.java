/*
 * Connects to PlaybackService through a MediaBrowserCompat and, once connected, builds a
 * MediaControllerCompat from its session token. The controller's callback turns session metadata
 * into QueueItems and fans them and playback states out to registered MetadataListeners under
 * listLock. The browser is created in onCreate, connected in onStart and disconnected in onStop.
 * Until onConnected runs, controller is null and the query methods fall back to PlaybackQueue or
 * return null or -1. Transport methods send skip, play and pause to the session, and skips are
 * refused while there is no network.
 */
package unnamed;

import android.content.ComponentName;
import android.os.Bundle;
import android.support.v4.media.MediaBrowserCompat;
import android.support.v4.media.MediaMetadataCompat;
import android.support.v4.media.session.MediaControllerCompat;
import android.support.v4.media.session.PlaybackStateCompat;
import android.widget.Toast;

import com.music.mp3.trutinh.nhacvang.R;
import com.music.mp3.trutinh.nhacvang.services.PlaybackService;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

/**
 * Media player
 */

public class MediaPlayerFragment extends BaseFragment {

    /**
     * Created in onCreate only when an activity is attached; otherwise it stays null, and onStart
     * and onStop skip it.
     */
    public MediaBrowserCompat browser;
    /**
     * Null until the first successful onConnected; methods that use it check for null first.
     */
    public MediaControllerCompat controller;
    /**
     * Null until the first addMetadataListener; both notify methods return early while it is null.
     */
    public List<MetadataListener> metadataListeners;
    /**
     * notifyControlListeners returns early while it is null or empty.
     */
    public List<PlaybackControlListener> controlListeners;

    /**
     * Registered on each connection and unregistered in onStop; forwards session changes to the
     * notify methods.
     */
    public final MediaControllerCompat.Callback controllerCallback = new MediaControllerCompat.Callback() {
        @Override
        public void onMetadataChanged(MediaMetadataCompat metadata) {
            notifyMetadataChanged(metadata);
        }

        @Override
        public void onPlaybackStateChanged(PlaybackStateCompat state) {
            notifyPlaybackStateChanged(state);
        }
    };

    public final MediaBrowserCompat.ConnectionCallback connectionCallback =
            new MediaBrowserCompat.ConnectionCallback() {
                @Override
                public void onConnected() {
                    try {
                        // When the fragment has no activity, no controller is created and
                        // listeners hear nothing.
                        if (getActivity() != null) {
                            controller = new MediaControllerCompat(getActivity(), browser.getSessionToken());
                            // The controller is also the activity's media controller (kept on its
                            // decor view, with a platform controller for the same session).
                            MediaControllerCompat.setMediaController(getActivity(), controller);

                            controller.registerCallback(controllerCallback);
                            // Pushes the current state and metadata right away, so listeners are
                            // not left waiting for the next change from the session.
                            notifyPlaybackStateChanged(controller.getPlaybackState());
                            notifyMetadataChanged(controller.getMetadata());
                        }
                    } catch (Throwable tr) {
                        tr.printStackTrace();
                    }
                }

                // Suspension and failure are ignored; controller keeps whatever value it had.
                @Override
                public void onConnectionSuspended() {
                }

                @Override
                public void onConnectionFailed() {
                }
            };

    /**
     * Fragments need a public no-argument constructor so the framework can recreate them.
     */
    public MediaPlayerFragment() {

    }

    /**
     * Add a callback against the connected playback service
     * @param listener Callback data receiver
     * @see MediaPlayerFragment.MetadataListener
     */
    public void addMetadataListener(MetadataListener listener) {
        // Created lazily as a synchronized list on the first add; duplicates are allowed, and each
        // copy is notified.
        if (metadataListeners == null) {
            metadataListeners = Collections.synchronizedList(new ArrayList<MetadataListener>());
        }

        metadataListeners.add(listener);
    }

    /**
     * Shared by the three notify methods, so only one notification pass runs at a time.
     */
    public final Object listLock = new Object();

    /**
     * Convert media metadata to a queue item
     */
    public final QueueItem toQueueItem(MediaMetadataCompat metadata) {
        // A null input yields null rather than an empty item.
        if (metadata == null) return null;
        QueueItem item = new QueueItem();
        item.videoId = metadata.getString(MediaMetadataCompat.METADATA_KEY_MEDIA_ID);
        item.title = metadata.getString(MediaMetadataCompat.METADATA_KEY_TITLE);
        // The channel title is read from the genre key, so the session must put it there.
        item.channelTitle = metadata.getString(MediaMetadataCompat.METADATA_KEY_GENRE);
        // getLong returns 0 when no duration is set.
        item.duration = metadata.getLong(MediaMetadataCompat.METADATA_KEY_DURATION);
        item.thumbnailUrl = metadata.getString(MediaMetadataCompat.METADATA_KEY_ART_URI);
        return item;
    }

    /**
     * Get the current media item the playback controller is playing
     */
    public QueueItem getCurrentMediaItem() {
        if(controller != null) {
            // Can return null when the session has no metadata.
            return toQueueItem(controller.getMetadata());
        } else {
            // Without a controller, the item comes from the shared PlaybackQueue instead of the
            // session.
            return PlaybackQueue.getInstance().getCurrent();
        }
    }

    /**
     * Get the playback controller state
     */
    public PlaybackStateCompat getPlaybackState() {
        if(controller != null) {
            return controller.getPlaybackState();
        } else {
            return null;
        }
    }

    /**
     * Get the type of playback state (paused/playing)
     * @return -1 if no connected controller or state is none of recognized
     */
    public int getPlaybackStateType(PlaybackStateCompat state) {
        if(controller != null) {
            // A null state becomes 0, STATE_NONE, so with a controller the method reports 0 (not
            // playing); other states, such as fast-forwarding or skipping, fall through to -1.
            int sid = (state == null ? 0 : state.getState());
            if(sid == PlaybackStateCompat.STATE_PAUSED
                    || sid == PlaybackStateCompat.STATE_STOPPED
                    || sid == PlaybackStateCompat.STATE_ERROR
                    || sid == PlaybackStateCompat.STATE_NONE) {
                return 0; // not playing
            } else if(sid == PlaybackStateCompat.STATE_PLAYING
                    || sid == PlaybackStateCompat.STATE_BUFFERING
                    || sid == PlaybackStateCompat.STATE_CONNECTING ) {
                return 1; // playing
            }
        }
        return -1;
    }

    /**
     * Notify the metadata update to subscribers
     */
    public void notifyMetadataChanged(MediaMetadataCompat metadata) {
        if (metadataListeners == null) return;

        synchronized (listLock) {
            if(metadataListeners.isEmpty()) {
                return;
            }

            for(MetadataListener listener : metadataListeners) {
                if(listener != null) {
                    if (metadata == null) {
                        // With no session metadata, listeners get the queue's current item
                        // instead.
                        listener.onMetadataChanged(PlaybackQueue.getInstance().getCurrent());
                    } else {
                        listener.onMetadataChanged(toQueueItem(metadata));
                    }
                }
            }
        }
    }

    /**
     * Notify the playback state change to subscribers
     */
    public void notifyPlaybackStateChanged(PlaybackStateCompat state) {
        // Playback states go to the metadata listeners, not the control listeners.
        if (metadataListeners == null) return;

        synchronized (listLock) {
            if(metadataListeners.isEmpty()) {
                return;
            }

            for(MetadataListener listener : metadataListeners) {
                if(listener != null) {
                    listener.onPlaybackStateChanged(state);
                }
            }
        }
    }

    /**
     * Notify based on any given playback event
     * @param previous true for skip-previous event
     * @param next true for skip-next event
     * @param playPause true for play/pause event
     */
    public void notifyControlListeners(boolean previous, boolean next, boolean playPause) {
        if (controlListeners == null) return;

        synchronized (listLock) {
            if(controlListeners.isEmpty()) {
                return;
            }

            // Previous wins over next, and next over play/pause. Previous and next reach only the
            // first non-null listener; play/pause reaches every listener.
            for(PlaybackControlListener listener : controlListeners) {
                if(listener != null) {
                    if(previous) {
                        listener.onSkipPrevious();
                        break;
                    } else if(next) {
                        listener.onSkipNext();
                        break;
                    } else if(playPause) {
                        listener.onPlayPause();
                    }
                }
            }
        }
    }

    public void skipNext() {
        // Skips are refused with a toast when offline, and no command reaches the session.
        if(!AdActivityCheck.isNetworkAvailable(getActivity())) {
            Toast.makeText(getActivity(), R.string.label_no_internet_connection, Toast.LENGTH_SHORT).show();
            return;
        }
        if(controller != null) {
            controller.getTransportControls().skipToNext();
        }
    }

    public void skipPrevious() {
        // Same offline guard as skipNext.
        if(!AdActivityCheck.isNetworkAvailable(getActivity())) {
            Toast.makeText(getActivity(), R.string.label_no_internet_connection, Toast.LENGTH_SHORT).show();
            return;
        }
        if(controller != null) {
            controller.getTransportControls().skipToPrevious();
        }
    }

    /**
     * Toggle playing/pausing media
     */
    public void togglePlayPause() {
        if(controller != null) {
            PlaybackStateCompat state = controller.getPlaybackState();
            // Same mapping as getPlaybackStateType: a null state counts as STATE_NONE and triggers
            // play.
            int sid = (state == null ? 0 : state.getState());
            if(sid == PlaybackStateCompat.STATE_PAUSED
                    || sid == PlaybackStateCompat.STATE_STOPPED
                    || sid == PlaybackStateCompat.STATE_ERROR
                    || sid == PlaybackStateCompat.STATE_NONE) {
                controller.getTransportControls().play();
                // Play is already sent before this check, so the toast only informs and does not
                // cancel it.
                if(!AdActivityCheck.isNetworkAvailable(getActivity())) {
                    Toast.makeText(getActivity(), R.string.label_no_internet_connection, Toast.LENGTH_SHORT).show();
                }
            } else if(sid == PlaybackStateCompat.STATE_PLAYING
                    || sid == PlaybackStateCompat.STATE_BUFFERING
                    || sid == PlaybackStateCompat.STATE_CONNECTING ) {
                // States in neither group, such as fast-forwarding, leave playback unchanged.
                controller.getTransportControls().pause();
            }
        }
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        if (getActivity() != null) {
            // Targets PlaybackService in this app; no root hints are passed.
            browser = new MediaBrowserCompat(getActivity(),
                    new ComponentName(getActivity(), PlaybackService.class) ,
                    connectionCallback,
                    null);
        }
    }

    @Override
    public void onStart() {
        super.onStart();
        // MediaBrowserCompat.connect throws if already connecting or connected; such exceptions
        // are printed and ignored.
        try {
            if (browser != null) {
                browser.connect();
            }
        } catch (Exception ex) {
            ex.printStackTrace();
        }
    }

    @Override
    public void onStop() {
        super.onStop();
        try {
            if (browser != null) {
                browser.disconnect();
            }
            // Unregistering stops callbacks to this fragment after it stops; onConnected registers
            // again on the next start.
            if (controller != null) {
                controller.unregisterCallback(controllerCallback);
            }
        } catch (Exception ex){
            ex.printStackTrace();
        }
    }

    /**
     * Implemented to receive callbacks when media metadata or playback state changes
     */
    public interface MetadataListener {
        /**
         * Receives a QueueItem from the session's metadata, or the queue's current item when the
         * session has none.
         */
        public void onMetadataChanged(QueueItem item);
        /**
         * Receives the raw state, which can be null when the session reports none.
         */
        public void onPlaybackStateChanged(PlaybackStateCompat state);
    }

    /**
     * Implement to receive callbacks when playback is paused or stopped
     */
    public interface PlaybackControlListener {
        /**
         * Called only by notifyControlListeners in this class.
         */
        public void onSkipNext();
        public void onSkipPrevious();
        public void onPlayPause();
    }
}
