package unnamed;

import android.content.Context;
import android.content.Intent;
import android.os.SystemClock;
import android.support.v4.media.MediaMetadataCompat;
import android.support.v4.media.session.MediaSessionCompat;
import android.support.v4.media.session.PlaybackStateCompat;

import androidx.core.content.ContextCompat;

import com.music.mp3.trutinh.nhacvang.services.PlaybackService;

/**
 * Joins the media session, the player and the play queue: session commands play the queue's
 * songs, and every player change goes out as the session's playback state and metadata.
 */
public class PlaybackManager implements Playback.Listener {
    public static final long ACTIONS = PlaybackStateCompat.ACTION_PLAY | PlaybackStateCompat.ACTION_PAUSE
            | PlaybackStateCompat.ACTION_PLAY_PAUSE | PlaybackStateCompat.ACTION_SKIP_TO_NEXT
            | PlaybackStateCompat.ACTION_SKIP_TO_PREVIOUS | PlaybackStateCompat.ACTION_SEEK_TO
            | PlaybackStateCompat.ACTION_STOP;

    /** The app context; the queue reads its play modes through it. */
    public final Context context;
    public final PlaybackCallback callback;
    public final MusicPlayer player;
    public final PlaybackQueue queue = PlaybackQueue.getInstance();

    public final MediaSessionCompat.Callback mediaSessionCallback = new MediaSessionCompat.Callback() {
        @Override
        public void onPlay() {
            playCurrent();
        }

        @Override
        public void onPause() {
            handlePauseRequest();
        }

        @Override
        public void onSkipToNext() {
            queue.next(context, true);
            playCurrent();
        }

        @Override
        public void onSkipToPrevious() {
            int previous = queue.currentIndex - 1;
            queue.setCurrentIndex(previous < 0 ? queue.queue.size() - 1 : previous);
            playCurrent();
        }

        @Override
        public void onSeekTo(long position) {
            if (player.mediaPlayer != null && (player.state == PlaybackStateCompat.STATE_PLAYING
                    || player.state == PlaybackStateCompat.STATE_PAUSED)) {
                // A seek while playing buffers; MusicPlayer.onSeekComplete starts it again.
                if (player.state == PlaybackStateCompat.STATE_PLAYING) {
                    player.state = PlaybackStateCompat.STATE_BUFFERING;
                }
                player.mediaPlayer.seekTo((int) position);
                onStateChanged(player.state);
            }
        }

        @Override
        public void onStop() {
            stopPlayback(false, null);
        }
    };

    public PlaybackManager(Context context, PlaybackCallback callback, MusicPlayer player) {
        this.context = context;
        this.callback = callback;
        this.player = player;
        player.listener = this;
    }

    public void initialize(String error) {
        publishState(error);
    }

    public void handlePauseRequest() {
        player.pause();
    }

    /** Stops the player; the service leaves the foreground. */
    public void handleStopRequest(boolean isTerminal, String error) {
        player.stop(isTerminal, false);
        callback.stopForegroundService(true);
        publishState(error);
    }

    /** Stops through the service's stop command, which also lets the idle service end itself. */
    public void stopPlayback(boolean isTerminal, String error) {
        try {
            context.startService(new Intent(context, PlaybackService.class)
                    .setAction("com.music.mp3.trutinh.nhacvang.ACTION_STOP_CMD"));
        } catch (RuntimeException notAllowed) {
            handleStopRequest(isTerminal, error);
        }
    }

    /** At a track's end the player has already moved the queue on: this plays its current song. */
    public void skipToNext() {
        playCurrent();
    }

    public void onPlaybackError(String error, QueueItem item) {
        // The song that played before stops; the state shows the error.
        player.stop(false, false);
        publishState(error);
    }

    public void onStateChanged(int state) {
        if (state == PlaybackStateCompat.STATE_PLAYING && player.currentTrack != null) {
            publishMetadata(player.currentTrack, player.duration);
        }
        publishState(null);
    }

    public final void playCurrent() {
        QueueItem item = queue.getCurrent();
        if (item == null) {
            return;
        }
        publishMetadata(item, item.duration);
        // The start command makes the service a started, foreground one for as long as it plays.
        ContextCompat.startForegroundService(context, new Intent(context, PlaybackService.class)
                .setAction("com.music.mp3.trutinh.nhacvang.ACTION_START_CMD"));
        player.play(item);
    }

    public final void publishMetadata(QueueItem item, long duration) {
        MediaSessionCompat mediaSession = ((PlaybackService) callback).mediaSession;
        if (mediaSession == null) {
            return;
        }
        mediaSession.setMetadata(new MediaMetadataCompat.Builder()
                .putString(MediaMetadataCompat.METADATA_KEY_MEDIA_ID, item.videoId)
                .putString(MediaMetadataCompat.METADATA_KEY_TITLE, item.title)
                .putString(MediaMetadataCompat.METADATA_KEY_GENRE, item.channelTitle)
                .putString(MediaMetadataCompat.METADATA_KEY_ART_URI, item.thumbnailUrl)
                .putLong(MediaMetadataCompat.METADATA_KEY_DURATION, duration)
                // The full player reads the progress from the track number.
                .putLong(MediaMetadataCompat.METADATA_KEY_TRACK_NUMBER, position())
                .build());
    }

    public final void publishState(String error) {
        PlaybackStateCompat.Builder builder = new PlaybackStateCompat.Builder().setActions(ACTIONS);
        int state = player.state;
        if (error != null) {
            state = PlaybackStateCompat.STATE_ERROR;
            builder.setErrorMessage(PlaybackStateCompat.ERROR_CODE_UNKNOWN_ERROR, error);
        }
        builder.setState(state, position(), 1.0f, SystemClock.elapsedRealtime());
        callback.updatePlaybackState(builder.build());
    }

    /** MusicPlayer reports 0 while paused; a paused track keeps its place. */
    public final long position() {
        try {
            if (player.state == PlaybackStateCompat.STATE_PAUSED && player.mediaPlayer != null) {
                return player.mediaPlayer.getCurrentPosition();
            }
        } catch (IllegalStateException released) {
            return 0;
        }
        return player.getPosition();
    }

    /** Implemented by PlaybackService. */
    public interface PlaybackCallback {
        void updatePlaybackState(PlaybackStateCompat state);

        void stopForegroundService(boolean removeNotification);
    }
}
