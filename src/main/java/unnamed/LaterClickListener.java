/*
 * Hides the soft keyboard tied to editText's window when a dialog button is clicked; which button
 * was pressed is ignored.
 */
package unnamed;

import android.content.DialogInterface;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;

/** "Later": closes the new-playlist dialog and hides the keyboard. */
public class LaterClickListener implements DialogInterface.OnClickListener {
    public final InputMethodManager inputMethodManager;
    public final EditText editText;

    public LaterClickListener(InputMethodManager inputMethodManager, EditText editText) {
        this.inputMethodManager = inputMethodManager;
        this.editText = editText;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        // A null manager means there is no keyboard service to ask, so the click does nothing.
        if (inputMethodManager != null) {
            // Flags 0 hides the keyboard even if it was shown explicitly.
            inputMethodManager.hideSoftInputFromWindow(editText.getWindowToken(), 0);
        }
    }
}
