/*
 * Adds a row to a song options sheet that opens the add-to-playlist dialog. The row is built and
 * added on the content panel's thread through post, so the task can be run from elsewhere.
 */
package unnamed;

import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.music.mp3.trutinh.nhacvang.R;

/** Adds the sheet's "Add to playlist" row, which opens the playlist dialog for its song. */
public class AddToPlaylistRowTask implements Runnable {
    public final SongOptionsBottomSheet sheet;
    public final LayoutInflater inflater;

    public AddToPlaylistRowTask(SongOptionsBottomSheet sheet, LayoutInflater inflater) {
        this.sheet = sheet;
        this.inflater = inflater;
    }

    @Override
    public void run() {
        // Posting defers the work until the panel's message queue reaches it, which keeps view
        // changes on its thread.
        sheet.contentPanel.post(() -> {
            View row = inflater.inflate(R.layout.select_bottom_sheet_item, sheet.contentPanel, false);
            ((ImageView) row.findViewById(R.id.icon)).setImageResource(R.drawable.ic_playlist_add_24dp);
            ((TextView) row.findViewById(R.id.title)).setText(R.string.text_add_to_playlist);
            row.setOnClickListener(v -> {
                // The sheet is dismissed before the dialog opens, so the two are never shown
                // together.
                sheet.dismiss();
                SongOptionsBottomSheet.showCreatePlaylistDialog(sheet.activity, sheet.queueItem, sheet.uid);
            });
            sheet.contentPanel.addView(row);
        });
    }
}
