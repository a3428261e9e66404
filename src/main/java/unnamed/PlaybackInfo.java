package unnamed;

/** The track a play report is due for; read and written under its own lock. */
public class PlaybackInfo {
    public boolean enabled;
    public String trackId;
    public String signature;
}
