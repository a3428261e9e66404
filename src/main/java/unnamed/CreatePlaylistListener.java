/*
 * Handles a tap on one row of the playlist picker built by showCreatePlaylistDialog. It takes the
 * id of the chosen PlaylistEntry and, if that id is non-empty, starts AssignSongToPlaylistTask on
 * a new thread with this listener's song, uid and activity, then shows a toast.
 */
package unnamed;

import android.app.Activity;
import android.content.DialogInterface;
import android.text.TextUtils;
import android.widget.Toast;

import com.music.mp3.trutinh.nhacvang.R;

import java.util.ArrayList;

public class CreatePlaylistListener implements DialogInterface.OnClickListener {
	public final ArrayList playlists;
	/**
	 * With uid -1, AssignSongToPlaylistTask saves the whole song with the playlist id; any other
	 * value updates that song's existing SONGS row.
	 */
	public final int uid;
	public final QueueItem song;
	public final Activity activity;

	public CreatePlaylistListener(ArrayList<PlaylistEntry> playlists, int uid, QueueItem song, Activity activity) {
		this.playlists = playlists;
		this.uid = uid;
		this.song = song;
		this.activity = activity;
	}

	@Override
	public void onClick(DialogInterface dialogInterface, int i) {
		String playlistName = ((PlaylistEntry) playlists.get(i)).id;
		if (!TextUtils.isEmpty(playlistName)) {
			new Thread(new AssignSongToPlaylistTask(this, playlistName)).start();
			// The toast shows right away; the task sends the data-changed broadcast after its write.
			Toast.makeText(activity, R.string.toast_action_created_playlist, Toast.LENGTH_SHORT).show();
		}
	}
}
