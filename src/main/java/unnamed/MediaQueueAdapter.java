/*
 * Binds playback-queue items to list rows showing title, channel and view count. The row at the
 * queue's current index replaces its album art with a wave that animates only while playback is
 * playing. Binding that row casts this adapter to NowPlayingTabView.QueueAdapter, so subclasses
 * must be that type.
 */
package unnamed;

import android.content.Context;
import android.support.v4.media.session.PlaybackStateCompat;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.resource.bitmap.CenterCrop;
import com.music.mp3.trutinh.nhacvang.R;
import com.music.mp3.trutinh.nhacvang.customview.WaveView;
import com.music.mp3.trutinh.nhacvang.ui.fragment.NowPlayingTabView;
import jp.wasabeef.glide.transformations.RoundedCornersTransformation;

import java.text.DecimalFormat;
import java.util.ArrayList;

public abstract class MediaQueueAdapter extends BaseListAdapter<QueueItem> {

    /**
     * Groups thousands with the default locale's separator; in an English locale, 1234567 becomes
     * "1,234,567".
     */
    public final DecimalFormat numberFormat = new DecimalFormat("#,###");

    public class ViewHolder extends AdapterBase.ViewHolderBase {
        public TextView title;
        public TextView artist;
        public TextView playCount;
        public ImageView albumArt;
        public ImageView actionHandle;
        public WaveView waveView;

        public ViewHolder(View itemView) {
            super(itemView);
            title = itemView.findViewById(butterknife.R.id.title);
            artist = itemView.findViewById(R.id.artist);
            playCount = itemView.findViewById(R.id.playcount);
            albumArt = itemView.findViewById(R.id.album_art);
            waveView = itemView.findViewById(R.id.wave_view);
            actionHandle = itemView.findViewById(R.id.imgActionHandle);
        }
    }

    public MediaQueueAdapter(Context context, ArrayList<QueueItem> items) {
        super(context, items);
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        QueueItem item = getItem(position);

        if (item == null || !(holder instanceof ViewHolder)) {
            return;
        }

        ViewHolder viewHolder = (ViewHolder) holder;

        // A missing value, or the literal text "null" in any letter case, is shown as empty text.
        viewHolder.artist.setText((item.channelTitle == null || item.channelTitle.equalsIgnoreCase("null")) ? "" : item.channelTitle);

        viewHolder.title.setText((item.title == null || item.title.equalsIgnoreCase("null")) ? "" : item.title);

        // Counts of zero or less show a fixed placeholder instead of a number.
        viewHolder.playCount.setText(item.viewCount <= 0 ? "100.000+" : numberFormat.format(item.viewCount));

        // -1 matches no adapter position, so no row is marked as playing while the queue is empty.
        int playingPosition = -1;
        if (!PlaybackQueue.getInstance().isEmpty()) {
            playingPosition = PlaybackQueue.getInstance().currentIndex;
        }

        if (playingPosition == position) {
            viewHolder.waveView.setVisibility(View.VISIBLE);
            viewHolder.albumArt.setVisibility(View.GONE);
            // The playback state is kept by the enclosing tab view of the concrete adapter.
            PlaybackStateCompat playbackState = ((NowPlayingTabView.QueueAdapter) this).tabView.playbackState;
            // A null playback state counts as 0, which is not STATE_PLAYING, so the wave stays
            // still.
            viewHolder.waveView.setPlaying((playbackState == null ? 0 : playbackState.getState()) == PlaybackStateCompat.STATE_PLAYING);
        } else {

            // Rows are recycled, so a reused row must have its wave hidden and stopped and its art
            // shown again.
            viewHolder.waveView.setVisibility(View.GONE);
            viewHolder.albumArt.setVisibility(View.VISIBLE);
            viewHolder.waveView.setPlaying(false);

            // The thumbnail is loaded only when rounded images are enabled; otherwise these rows
            // show the default image.
            if (AppConfig.roundedImages) {
                Glide.with(context.getApplicationContext())
                        .load(item.thumbnailUrl)
                        .apply(MiscUtils.getSizedOptions(R.drawable.default_image_round_courner_20))
                        .transform(new CenterCrop(), new RoundedCornersTransformation(20, 0))
                        .into(viewHolder.albumArt);
            }else {
                viewHolder.albumArt.setImageResource(R.drawable.thumb_default);

            }

        }

        // A new listener is set on every bind so that the handle acts on the item bound now, not
        // on an earlier item from a recycled row.
        viewHolder.actionHandle.setOnClickListener(new QueueItemClickListener(this, viewHolder, item));
    }

    @Override
    public AdapterBase.ViewHolderBase onCreateViewHolder(ViewGroup parent, int i) {
        return new ViewHolder(LayoutInflater.from(context).inflate(R.layout.media_queue_item, parent, false));
    }

}
