/*
 * On a click, closes the sheet, then without a network shows a toast and stops; otherwise it adds
 * the sheet's song to the shared queue, makes that song current, and, if the activity has a media
 * controller, opens the now-playing screen and sends play.
 */
package unnamed;

import android.support.v4.media.session.MediaControllerCompat;
import android.view.View;
import android.widget.Toast;

import com.music.mp3.trutinh.nhacvang.R;
import com.music.mp3.trutinh.nhacvang.ui.activity.NowPlayingActivity;

/** "Play now": the sheet's song joins the queue, becomes the current song and plays. */
public class PlayNowClickListener implements View.OnClickListener {
    public final SongOptionsBottomSheet sheet;

    public PlayNowClickListener(SongOptionsBottomSheet sheet) {
        this.sheet = sheet;
    }

    @Override
    public void onClick(View v) {
        // Dismissed first, so the sheet closes even when there is no connection.
        sheet.dismiss();
        if (!AdActivityCheck.isNetworkAvailable(sheet.activity)) {
            Toast.makeText(sheet.activity, R.string.label_no_internet_connection, Toast.LENGTH_SHORT).show();
            return;
        }
        PlaybackQueue queue = PlaybackQueue.getInstance();
        queue.addSong(sheet.queueItem);
        // The index is looked up after addSong, so it points at where the song now sits in the
        // queue.
        queue.setCurrentIndex(queue.indexOf(queue.queue, sheet.queueItem));
        MediaControllerCompat controller = MediaControllerCompat.getMediaController(sheet.activity);
        // Without a controller the queue has already changed, but nothing plays and no screen
        // opens.
        if (controller != null) {
            NowPlayingActivity.startNowPlaying(sheet.activity, false);
            controller.getTransportControls().play();
        }
    }
}
