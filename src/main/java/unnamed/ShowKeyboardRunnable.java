/*
 * Gives the edit text focus, then asks the input method manager to show the soft keyboard for that
 * field.
 */
package unnamed;

import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;

/** Focuses the playlist name field and shows the keyboard for it. */
public class ShowKeyboardRunnable implements Runnable {
    public final InputMethodManager inputMethodManager;
    public final EditText editText;

    public ShowKeyboardRunnable(InputMethodManager inputMethodManager, EditText editText) {
        this.inputMethodManager = inputMethodManager;
        this.editText = editText;
    }

    @Override
    public void run() {
        editText.requestFocus();
        // A null manager skips only the keyboard request; the field still keeps the focus it was
        // given above.
        if (inputMethodManager != null) {
            inputMethodManager.showSoftInput(editText, 0);
        }
    }
}
