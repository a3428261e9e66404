package unnamed;

/** The player PlaybackManager drives (MusicPlayer). */
public interface Playback {
    void play(QueueItem item);

    void pause();

    void stop(boolean isTerminal, boolean notifyCallback);

    int getPosition();

    /** Receives the player's state changes, completions and errors (PlaybackManager). */
    interface Listener {
    }
}
