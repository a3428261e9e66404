/*
 * Shows up to five banner slides in a RecyclerView, each pairing a queue item's title with one of
 * the bundled banner drawables chosen by position. getItemCount caps the count at
 * BANNER_IMAGES.length, so the positions passed to onBindViewHolder index both items and
 * BANNER_IMAGES. onCreateViewHolder inflates item_sliderview into a BannerViewHolder.
 * onBindViewHolder fills its title and image through Glide, then attaches a BannerClickListener
 * built from the adapter and the position.
 */
package unnamed;

import android.content.Context;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.music.mp3.trutinh.nhacvang.R;
import jp.wasabeef.glide.transformations.RoundedCornersTransformation;

import java.util.ArrayList;

public abstract class BannerSliderAdapter extends RecyclerView.Adapter {
    /**
     * Order matters: slide n shows BANNER_IMAGES[n], whatever the item at position n is.
     */
    public static final Integer[] BANNER_IMAGES = new Integer[]{R.drawable.banner_1, R.drawable.banner_2, R.drawable.banner_3, R.drawable.banner_4, R.drawable.banner_5};
    public ArrayList<QueueItem> items;
    public Context context;
    public LayoutInflater inflater;

    public BannerSliderAdapter(Context context, ArrayList<QueueItem> items) {
        this.items = items;
        this.context = context;
        this.inflater = (LayoutInflater) context
                .getSystemService(Context.LAYOUT_INFLATER_SERVICE);
    }

    @Override
    public int getItemCount() {
        int len = items.size();
        // Returns the smaller of the list size and five; for example, 8 items give 5 slides and 3
        // items give 3.
        return len > BANNER_IMAGES.length ? BANNER_IMAGES.length : len;
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        BannerViewHolder bannerViewHolder = (BannerViewHolder) holder;
        QueueItem item = items.get(position);
        // Only a null item returns before binding; one without a thumbnail URL is bound too, so a
        // recycled holder never keeps an earlier title, image or click listener.
        if (item == null) {
            return;
        }

        String txt = StringUtils.isEmpty(item.title) ? "" : item.title;
        bannerViewHolder.title.setText(txt);
        if (position < BANNER_IMAGES.length) {
            // AppConfig.useSimpleLoader picks between the plain load and the one with rounded
            // corners; both read the drawable from BANNER_IMAGES and bypass Glide's memory cache
            // while keeping the automatic disk cache.
            if (AppConfig.useSimpleLoader) {
                // Loading through the application context ties the request to the application's
                // lifecycle rather than to a single screen's.
                Glide.with(context.getApplicationContext()).load(BANNER_IMAGES[position])
                        .apply(MiscUtils.getDefaultOptions(R.drawable.default_image_round_courner_20))
                        .skipMemoryCache(true)
                        .diskCacheStrategy(DiskCacheStrategy.AUTOMATIC)
                        .into(bannerViewHolder.image);
            } else {
                // Same load as above, with RoundedCornersTransformation(10, 3) applied.
                Glide.with(context.getApplicationContext()).load(BANNER_IMAGES[position])
                        .apply(MiscUtils.getDefaultOptions(R.drawable.default_image_round_courner_20))
                        .transform(new RoundedCornersTransformation(10, 3))
                        .skipMemoryCache(true)
                        .diskCacheStrategy(DiskCacheStrategy.AUTOMATIC)
                        .into(bannerViewHolder.image);
            }
        } else if (AppConfig.useSimpleLoader) {
            String url = item.thumbnailUrl;
            // Only a non-empty URL has its /mqdefault segment swapped for /maxresdefault; a null
            // or empty URL is handed to Glide unchanged.
            String selected = !TextUtils.isEmpty(url) ? url.replace("/mqdefault", "/maxresdefault") : url;
            Glide.with(context.getApplicationContext()).load(selected)
                    .apply(MiscUtils.getDefaultOptions(R.drawable.default_image_round_courner_20))
                    .into(bannerViewHolder.image);
        } else {
            bannerViewHolder.image.setImageResource(R.drawable.thumb_default);
        }

        // A new listener is created on every bind, so it carries the position that was just bound.
        bannerViewHolder.itemView.setOnClickListener(new BannerClickListener(this, position));
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // attachToRoot is false because RecyclerView adds the returned view to parent itself.
        View view = inflater.inflate(R.layout.item_sliderview, parent, false);
        return new BannerViewHolder(view);
    }

    public class BannerViewHolder extends RecyclerView.ViewHolder {

        public ImageView image;
        public TextView title;

        public BannerViewHolder(View itemView) {
            super(itemView);
            image = itemView.findViewById(R.id.imageView);
            title = itemView.findViewById(R.id.tv_name);
        }
    }
}
