/*
 * Builds a bottom sheet of actions for one song. newInstance packs the song, a uid and a flag into
 * the arguments, and onCreate reads the uid back. onCreateView shows the title, the artist and the
 * artwork, adds a Play now row, adds an Add to queue row while playback is active, and starts
 * AddToPlaylistRowTask on a new thread. showCreatePlaylistDialog lists the PLAYLISTS table as
 * choices handled by CreatePlaylistListener. It also offers a button that opens a text field for a
 * new playlist name.
 */
package unnamed;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.os.Bundle;
import android.support.v4.media.session.MediaControllerCompat;
import android.support.v4.media.session.PlaybackStateCompat;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.AlertDialog;
import androidx.fragment.app.FragmentActivity;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.resource.bitmap.CenterCrop;
import com.music.mp3.trutinh.nhacvang.R;
import jp.wasabeef.glide.transformations.RoundedCornersTransformation;

import java.io.Serializable;
import java.util.ArrayList;

public class SongOptionsBottomSheet extends BaseBottomSheetFragment<QueueItem> {
	public static final String TAG = SongOptionsBottomSheet.class.getName();
	public int pendingIndex;
	public int uid;

	public static SongOptionsBottomSheet newInstance(QueueItem queueItem, int uid, boolean isTemplateSupported) {
		SongOptionsBottomSheet bottomSheetFragment = new SongOptionsBottomSheet();
		Bundle args = new Bundle();
		// The song travels as a Serializable under EXTRA_STREAM; onCreateView uses it only if it
		// is still a QueueItem.
		args.putSerializable(Intent.EXTRA_STREAM, queueItem);
		args.putInt(Intent.EXTRA_UID, uid);
		args.putBoolean(Intent.EXTRA_TEMPLATE, isTemplateSupported);
		bottomSheetFragment.setArguments(args);
		return bottomSheetFragment;
	}

	public static void showCreatePlaylistDialog(final Activity activity, final QueueItem song, final int uid) {
		if (MiscUtils.isActivityGone(activity)) {
			return;
		}
		DatabaseHelper databaseHelper = DatabaseHelper.getInstance(activity);
		final SQLiteDatabase database = databaseHelper.openReadableDatabase();
		ArrayList<PlaylistEntry> playlists = new ArrayList<>();
		Cursor cursor = null;
		if (database != null) {
			// Any exception while reading is swallowed and the cursor is still closed in finally,
			// so the dialog lists whatever entries were read before the failure, possibly none.
			try {
				cursor = database.query("PLAYLISTS", databaseHelper.playlistColumns, null, null, null, null, null);
				if (cursor != null) {
					cursor.moveToFirst();
					do {
						// The first two columns become a PlaylistEntry; the dialog shows its name,
						// while CreatePlaylistListener passes its id on.
						playlists.add(new PlaylistEntry(cursor.getString(0), cursor.getString(1)));
					} while (cursor.moveToNext());
				}
			} catch (Exception ignored) {
			} finally {
				databaseHelper.closeCursor(cursor);
			}
		}
		// The names keep the order of playlists, so the row index the dialog reports to
		// CreatePlaylistListener points into the same list.
		String[] playlistNames = new String[playlists.size()];
		for (int i = 0; i < playlists.size(); i++) {
			playlistNames[i] = playlists.get(i).name;
		}
		AlertDialog.Builder builder = new AlertDialog.Builder(activity);
		builder.setTitle(R.string.dialog_title_create_playlist)
				.setItems(playlistNames, new CreatePlaylistListener(playlists, uid, song, activity))
				.setNegativeButton(R.string.dialog_button_cancel, null).setPositiveButton(R.string.dialog_button_create_playlist, new DialogInterface.OnClickListener() {
					@Override
					public void onClick(DialogInterface dialogInterface, int i) {
						if (MiscUtils.isActivityGone(activity)) {
							return;
						}
						LayoutInflater inflater = activity.getLayoutInflater();
						EditText dialogEditText = (EditText) inflater.inflate(R.layout.layout_edittext, null, false);
						final InputMethodManager inputMethodManager = (InputMethodManager) activity.getSystemService(Context.INPUT_METHOD_SERVICE);
						// Posted with a 100 ms delay, so ShowKeyboardRunnable runs after this
						// handler returns and the dialog below has been shown.
						dialogEditText.postDelayed(new ShowKeyboardRunnable(inputMethodManager, dialogEditText), 100L);
						AlertDialog.Builder builder = new AlertDialog.Builder(activity);
						// Later and Submit both receive the input manager and the field; only
						// Submit also receives the activity, the song and the uid.
						builder.setTitle(R.string.dialog_button_create_playlist).setView(dialogEditText)
								.setNegativeButton(R.string.dialog_button_later, new LaterClickListener(inputMethodManager, dialogEditText))
								.setPositiveButton(R.string.dialog_button_submit, new SubmitClickListener(inputMethodManager, dialogEditText, activity, song, uid))
								.show();
					}
				}).show();
	}

	public static void showBottomSheet(FragmentActivity activity, QueueItem song) {
		// A sheet opened here always carries uid -1 and the flag false.
		newInstance(song, -1, false).show(activity.getSupportFragmentManager(), "bottom_dialog");
	}

	public final void addQueueItem(LayoutInflater layoutInflater) {
		// No row is added when the sheet was shown with TAG as its fragment tag; showBottomSheet
		// uses "bottom_dialog", so its sheets pass this check.
		if (getTag() != null && getTag().equalsIgnoreCase(TAG)) {
			return;
		}
		// "Add to queue" is only offered while playback is playing or buffering
		boolean isPlaying = false;
		// Any exception while reading the media controller leaves isPlaying false, which hides the
		// row.
		try {
			if (getActivity() != null) {
				MediaControllerCompat mediaControllerCompat = MediaControllerCompat.getMediaController(getActivity());
				if (mediaControllerCompat != null) {
					PlaybackStateCompat playbackStateCompat = mediaControllerCompat.getPlaybackState();
					if (playbackStateCompat != null) {
						isPlaying = playbackStateCompat.getState() == PlaybackStateCompat.STATE_PLAYING || playbackStateCompat.getState() == PlaybackStateCompat.STATE_BUFFERING;
					}
				}
			}
		} catch (Exception e) {
		}
		if (!isPlaying) {
			return;
		}
		View selectDialogItem = layoutInflater.inflate(R.layout.select_bottom_sheet_item, contentPanel, false);
		TextView tv = selectDialogItem.findViewById(R.id.title);
		ImageView imageView = selectDialogItem.findViewById(R.id.icon);
		imageView.setImageResource(R.drawable.ic_playlist_queue_24dp);
		tv.setText(R.string.text_add_to_queue);
		selectDialogItem.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View view) {
				// Dismisses first, then appends through addSong, which skips a song whose videoId
				// is already queued; the toast shows either way.
				SongOptionsBottomSheet.this.dismiss();
				PlaybackQueue.getInstance().addSong(queueItem);
				Toast.makeText(activity, R.string.toast_action_added_to_queue, Toast.LENGTH_SHORT).show();
			}
		});
		contentPanel.addView(selectDialogItem);
	}

	@Override
	public void onCreate(Bundle bundle) {
		super.onCreate(bundle);
		if (getArguments() != null) {
			// Missing arguments leave uid at the int default 0, while arguments present without
			// the key give -1.
			uid = getArguments().getInt(Intent.EXTRA_UID, -1);
			getArguments().getBoolean(Intent.EXTRA_TEMPLATE);
		}
		// The activity is kept for onCreateView's Glide call and for the queue toast.
		activity = getActivity();
	}

	@Override
	public View onCreateView(LayoutInflater layoutInflater, ViewGroup container, Bundle bundle) {
		View view = layoutInflater.inflate(R.layout.media_dialog_bottom_sheet, container, false);
		try {
			if (getArguments() != null) {
				Serializable serializable = getArguments().getSerializable(Intent.EXTRA_STREAM);
				if (serializable instanceof QueueItem) {
					queueItem = (QueueItem) serializable;
					TextView songTitle = view.findViewById(R.id.title);
					TextView songArtist = view.findViewById(R.id.artist);
					ImageView imageAlbumArt = view.findViewById(R.id.album_art);
					songTitle.setText(queueItem.title);
					songArtist.setText(queueItem.channelTitle);

					// Glide loads through the application context, center-crops, and rounds the
					// corners with radius 20 and margin 0, with a sized placeholder.
					if (AppConfig.showArtwork) {
						Glide.with(activity.getApplicationContext())
								.load(queueItem.thumbnailUrl).apply(MiscUtils.getSizedOptions(R.drawable.default_image_round_courner_20))
								.transform(new CenterCrop(), new RoundedCornersTransformation(20, 0)).into(imageAlbumArt);
					} else {
						imageAlbumArt.setImageResource(R.drawable.thumb_default);
					}

					// contentPanel is set here, before addQueueItem adds its row to it.
					contentPanel = view.findViewById(R.id.contentPanel);
					View selectDialogItem = layoutInflater.inflate(R.layout.select_bottom_sheet_item, contentPanel, false);
					TextView tv = selectDialogItem.findViewById(R.id.title);
					ImageView imageView = selectDialogItem.findViewById(R.id.icon);
					imageView.setImageResource(R.drawable.ic_play_now_24dp);
					tv.setText(R.string.text_play_now);
					// Rows appear in this order: Play now, then Add to queue when playback is
					// active; the background task is started last.
					selectDialogItem.setOnClickListener(new PlayNowClickListener(this));
					contentPanel.addView(selectDialogItem);
					addQueueItem(layoutInflater);
					new Thread(new AddToPlaylistRowTask(this, layoutInflater)).start();
				}
			}
		} catch (Exception ignored) {
		}

		return view;
	}

	@Override
	public void setupDialog(Dialog dialog, int style) {
		super.setupDialog(dialog, style);
		dialog.getWindow();
	}
}
