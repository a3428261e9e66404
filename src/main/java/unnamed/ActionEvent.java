package unnamed;

/** A command for PlaybackService, posted on EventBus or carried as a service intent's action. */
public class ActionEvent {
    public String action;

    public ActionEvent() {
    }

    public ActionEvent(String action) {
        this.action = action;
    }
}
