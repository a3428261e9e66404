/*
 * Binds a native ad to views: setMediaView finds the child views inside the given MediaView by id,
 * stores the ad details on it, and chooses between the video player and the image.
 * setClickListeners gives the clickable views one shared listener that opens the ad link and
 * reports the click. releasePlayer frees the player held by the MediaView. releasePlayer reads the
 * mediaView field that setMediaView fills, so it does nothing until a media view has been set.
 */
package androidx.appsupport.madnetwork.widget;

import android.content.Context;
import android.graphics.Bitmap;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.View;

import androidx.appsupport.madnetwork.model.NativeMAdDetails;

import java.util.List;

import unnamed.AdController;
import unnamed.AdNetwork;
import unnamed.ClickCallback;
import unnamed.ImageLoader;
import unnamed.IntentHelper;
import unnamed.MadViewIds;
import unnamed.VideoPlayer;

public class NativeAdView extends BaseAdView {
    /**
     * Set by either setMediaView overload and read by releasePlayer to reach the player.
     */
    public MediaView mediaView;

    public NativeAdView(Context context) {
        this(context, null);
    }

    public NativeAdView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public NativeAdView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    public NativeAdView(Context context, AttributeSet attrs, int defStyleAttr, int defStyleRes) {
        super(context, attrs, defStyleAttr, defStyleRes);
    }

    /**
     * For a video ad, videoWithImage false gives the player and a hidden image. With
     * videoWithImage true, the player is chosen only if preferVideo is set, and the image is shown
     * otherwise. When videoWithImage is true, the image is loaded from details.imageUrl even if
     * the player was chosen and the image view is hidden.
     */
    public void setMediaView(MediaView mediaView, boolean videoWithImage, NativeMAdDetails details) {
        this.mediaView = mediaView;
        mediaView.details = details;
        mediaView.imageView = mediaView.findViewById(MadViewIds.mad_ad_image);
        mediaView.playerContainer = mediaView.findViewById(MadViewIds.mad_child_player_view);
        // Video is shown for video ads without an image, or with an image when video is preferred
        if (videoWithImage && details.isVideo() && mediaView.preferVideo || !videoWithImage && details.isVideo()) {
            mediaView.playerView = mediaView.findViewById(MadViewIds.mad_player_view);
            mediaView.volumeUpButton = mediaView.findViewById(MadViewIds.mad_volume_up);
            mediaView.volumeOffButton = mediaView.findViewById(MadViewIds.mad_volume_off);
            mediaView.volumeUpButton.setOnClickListener(mediaView.volumeUpClickListener);
            mediaView.volumeOffButton.setOnClickListener(mediaView.volumeOffClickListener);
            mediaView.imageView.setVisibility(View.GONE);
            mediaView.playerContainer.setVisibility(View.VISIBLE);
            mediaView.initPlayer();
        } else {
            mediaView.playerContainer.setVisibility(View.GONE);
            mediaView.imageView.setVisibility(View.VISIBLE);
        }
        // This runs after the branch above and can undo its VISIBLE setting. A non-video ad with
        // videoWithImage false ends with both the image and the player hidden.
        if (videoWithImage) {
            ImageLoader.load(details.imageUrl, mediaView.imageView);
        } else {
            mediaView.imageView.setVisibility(View.GONE);
        }
    }

    /**
     * Null entries in clickables are skipped. A non-null callback must be a TrackingClickCallback,
     * because it is cast to read placement and tag.
     */
    public void setClickListeners(List<View> clickables, final NativeMAdDetails details, final ClickCallback callback) {
        final View.OnClickListener clickListener = new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The link is opened before the click is tracked, so tracking runs only after
                // openLink returns without throwing.
                openLink(getContext(), details.link);
                if (callback != null) {
                    AdController.HttpHelper.TrackingClickCallback tracking = (AdController.HttpHelper.TrackingClickCallback) callback;
                    AdController.HttpHelper.trackClick(AdNetwork.MAD, tracking.placement, tracking.tag);
                }
            }
        };

        for (View clickable : clickables) {
            if (null != clickable) {
                clickable.setOnClickListener(clickListener);
            }
        }
    }

    public static void openLink(Context context, String link) {
        if (TextUtils.isEmpty(link)) return;
        if (link.startsWith("market://")) {
            IntentHelper.openMarket(context, link);
        } else if (link.startsWith("http://") || link.startsWith("https://")) {
            IntentHelper.openWebsite(context, link);
        }
    }

    /**
     * Works like the boolean overload, with the Bitmap standing in for videoWithImage: a non-null
     * bitmap counts as an available image and is set directly instead of being loaded from a URL.
     */
    @Deprecated()
    public void setMediaView(MediaView mediaView, Bitmap adImage, NativeMAdDetails details) {
        this.mediaView = mediaView;
        mediaView.details = details;
        mediaView.imageView = mediaView.findViewById(MadViewIds.mad_ad_image);
        mediaView.playerContainer = mediaView.findViewById(MadViewIds.mad_child_player_view);
        if (adImage != null && details.isVideo() && mediaView.preferVideo || adImage == null && details.isVideo()) {
            mediaView.playerView = mediaView.findViewById(MadViewIds.mad_player_view);
            mediaView.volumeUpButton = mediaView.findViewById(MadViewIds.mad_volume_up);
            mediaView.volumeOffButton = mediaView.findViewById(MadViewIds.mad_volume_off);
            mediaView.volumeUpButton.setOnClickListener(mediaView.volumeUpClickListener);
            mediaView.volumeOffButton.setOnClickListener(mediaView.volumeOffClickListener);
            mediaView.imageView.setVisibility(View.GONE);
            mediaView.playerContainer.setVisibility(View.VISIBLE);
            mediaView.initPlayer();
        } else {
            mediaView.playerContainer.setVisibility(View.GONE);
            mediaView.imageView.setVisibility(View.VISIBLE);
        }
        if (adImage != null) {
            mediaView.imageView.setImageBitmap(adImage);
        } else {
            mediaView.imageView.setVisibility(View.GONE);
        }
    }

    /**
     * Errors from release are swallowed and the player field is cleared either way, so calling
     * this a second time does nothing.
     */
    public void releasePlayer() {
        MediaView view = this.mediaView;
        if (view != null) {
            VideoPlayer player = view.player;
            if (player != null) {
                try {
                    player.release();
                } catch (Throwable ignored) {
                }
                view.player = null;
            }
        }
    }
}
