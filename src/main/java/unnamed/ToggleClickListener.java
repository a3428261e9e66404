/*
 * On click, enables the action button according to the controller's state, flips the switch,
 * applies the switch's new state and then refreshes the controller.
 */
package unnamed;

import android.view.View;

public class ToggleClickListener implements View.OnClickListener {

	public final ToggleController target;

	public ToggleClickListener(ToggleController target) {
		this.target = target;
	}

	@Override
	public void onClick(View v) {
		target.actionButton.setEnabled(target.state.isEnabledState());
		target.toggleSwitch.toggle();
		target.applyToggle(target.toggleSwitch);
		target.refresh();
	}
}
