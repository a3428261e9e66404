package unnamed;

import android.view.View;
import android.widget.CompoundButton;

/** A switch, the action button it governs, and the state behind both (driven by ToggleClickListener). */
public class ToggleController {
    public View actionButton;
    public CompoundButton toggleSwitch;
    public State state = new State();

    public void applyToggle(CompoundButton toggle) {
        state.enabled = toggle.isChecked();
    }

    public void refresh() {
        actionButton.setEnabled(state.isEnabledState());
    }

    public static class State {
        public boolean enabled;

        public boolean isEnabledState() {
            return enabled;
        }
    }
}
