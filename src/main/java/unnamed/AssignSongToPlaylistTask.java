package unnamed;

import android.content.ContentValues;
import android.database.sqlite.SQLiteDatabase;

import com.music.mp3.trutinh.nhacvang.ui.tabview.AbstractTabView;

/**
 * Runnable run off the UI thread; every failure is swallowed, so the caller gets no result or
 * error. The data-changed broadcast goes out once the write is done.
 */
public class AssignSongToPlaylistTask implements Runnable {
	public final CreatePlaylistListener listener;
	public final String playlistId;

	public AssignSongToPlaylistTask(CreatePlaylistListener listener, String playlistId) {
		this.listener = listener;
		this.playlistId = playlistId;
	}

	@Override
	public void run() {
		try {
			// uid -1 stores the song with its new playlistId through saveSong; otherwise only the
			// existing SONGS row is updated.
			if (listener.uid == -1) {
				listener.song.playlistId = this.playlistId;
				DatabaseHelper.getInstance(listener.activity).saveSong(listener.song);
				return;
			}
			DatabaseHelper databaseHelper = DatabaseHelper.getInstance(listener.activity);
			String songId = listener.song.videoId;
			SQLiteDatabase database = databaseHelper.openWritableDatabase();
			if (database != null) {
				try {
					String[] whereArgs = {String.valueOf(songId)};
					ContentValues values = new ContentValues();
					values.put("playlist_id", playlistId);
					database.update("SONGS", values, "song_id = ?", whereArgs);
				} catch (Exception ignored) {}
			}
		} catch (Throwable ignored) {
		} finally {
			AbstractTabView.sendDataChangedBroadcast(listener.activity);
		}
	}
}
