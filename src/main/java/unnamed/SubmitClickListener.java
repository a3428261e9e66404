/*
 * Handles the dialog's create button. It hides the keyboard, then inserts a PLAYLISTS row holding
 * the trimmed name. On success, it wraps the new row id and name in a one-entry list and hands
 * that list, with the song and uid, to a CreatePlaylistListener, clicked as if index 0 were
 * chosen.
 */
package unnamed;

import android.app.Activity;
import android.content.ContentValues;
import android.content.DialogInterface;
import android.database.sqlite.SQLiteDatabase;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;

import java.util.ArrayList;

/** "Create": stores a playlist under the typed name and puts the song in it. */
public class SubmitClickListener implements DialogInterface.OnClickListener {
    public final InputMethodManager inputMethodManager;
    public final EditText editText;
    public final Activity activity;
    public final QueueItem song;
    public final int uid;

    public SubmitClickListener(InputMethodManager inputMethodManager, EditText editText, Activity activity, QueueItem song, int uid) {
        this.inputMethodManager = inputMethodManager;
        this.editText = editText;
        this.activity = activity;
        this.song = song;
        this.uid = uid;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        if (inputMethodManager != null) {
            inputMethodManager.hideSoftInputFromWindow(editText.getWindowToken(), 0);
        }
        String name = editText.getText().toString().trim();
        SQLiteDatabase database = DatabaseHelper.getInstance(activity).openWritableDatabase();
        // An empty name or a null database ends the click here with nothing written; the keyboard
        // is already hidden by this point.
        if (StringUtils.isEmpty(name) || database == null) {
            return;
        }
        ContentValues values = new ContentValues();
        values.put("name", name);
        long id = database.insert("PLAYLISTS", null, values);
        // SQLiteDatabase.insert returns -1 on failure, and then no playlist entry is built.
        if (id != -1) {
            ArrayList<PlaylistEntry> playlists = new ArrayList<>();
            playlists.add(new PlaylistEntry(String.valueOf(id), name));
            new CreatePlaylistListener(playlists, uid, song, activity).onClick(dialog, 0);
        }
    }
}
