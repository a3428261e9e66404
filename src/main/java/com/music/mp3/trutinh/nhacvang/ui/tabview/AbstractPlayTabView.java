package com.music.mp3.trutinh.nhacvang.ui.tabview;

import android.app.Activity;
import android.preference.PreferenceManager;
import android.support.v4.media.session.MediaControllerCompat;
import android.support.v4.media.session.PlaybackStateCompat;
import android.text.TextUtils;
import android.view.View;
import android.widget.Toast;

import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import com.google.android.material.snackbar.Snackbar;
import com.music.mp3.trutinh.nhacvang.R;
import com.music.mp3.trutinh.nhacvang.ui.activity.NowPlayingActivity;
import com.music.mp3.trutinh.nhacvang.ui.activity.SuperActivity;
import com.music.mp3.trutinh.nhacvang.ui.fragment.QuickPlaybackControlsFragment;

import java.net.URLEncoder;
import java.util.ArrayList;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

import unnamed.ActivityUtils;
import unnamed.AdActivityCheck;
import unnamed.AdCallback;
import unnamed.AdConfig;
import unnamed.AdLoader;
import unnamed.AdNetwork;
import unnamed.AdSetup;
import unnamed.AdapterBase;
import unnamed.InterstitialAdManager;
import unnamed.MediaPlayerFragment;
import unnamed.PlaybackQueue;
import unnamed.QueueItem;
import unnamed.RefreshTask;
import unnamed.SongAdapter;
import unnamed.SongPlayedTask;

abstract  public class AbstractPlayTabView
        extends AbstractTabView<QueueItem>
        implements AdapterBase.OnItemClickListener, MediaPlayerFragment.MetadataListener, SwipeRefreshLayout.OnRefreshListener {

    public static final int defaultIndex2 = 0;
    public SwipeRefreshLayout swipeRefreshLayout;
    public RecyclerView recyclerView;
    public SongAdapter adapter;
    public Snackbar snackbar;
    public QuickPlaybackControlsFragment playbackFragment;
    public boolean forceReload;
    public boolean loadingMore;
    public String selectedKey = "";

    /**
     * The flag is cleared on detach, so a view can register again. A failed registration leaves it
     * false.
     */
    public AbstractPlayTabView(Activity activity){
        super(activity);
        if(!eventBusRegistered){
            try {
                EventBus.getDefault().register(this);
                eventBusRegistered = true;
            } catch(Throwable ignore){}
        }
    }

    @Override
    public void onItemClick(View v , int position) {
        // With no network, only a toast is shown; the queue and playback are left untouched.
        if (!AdActivityCheck.isNetworkAvailable(activity)){
            Toast.makeText(activity, R.string.label_no_internet_connection, Toast.LENGTH_SHORT).show();
            return;
        }
        final QueueItem item = (QueueItem) adapter.getItem(position);
        final QuickPlaybackControlsFragment playbackFragment = this.playbackFragment;
        // The panel shows the tapped track before playback starts.
        if (playbackFragment != null && item != null){
            playbackFragment.updateTrackInfo(item.title, item.channelTitle, item.thumbnailUrl);
            final MediaControllerCompat compat = playbackFragment.controller;
            if(compat != null){
                final MediaControllerCompat.TransportControls transportControls = compat.getTransportControls();
                // Without transport controls, nothing changes, not even the queue.
                if (transportControls == null) {
                    return;
                }
                // The whole adapter list replaces the queue, starting at the tapped position.
                PlaybackQueue.getInstance().clear();
                PlaybackQueue.getInstance().setQueue(adapter.items, position);
                showBufferingSnackbar();
                dismissBufferingSnackbar();
                // In a SuperActivity, playback starts from the ad callback, so it waits for the
                // interstitial flow to finish. Other activities start playback at once below.
                if(activity instanceof  SuperActivity){
                    final SuperActivity superActivity = (SuperActivity)activity;
                    final AdCallback callback = new AdCallback() {
                        @Override
                        public void onAdFinished(AdNetwork adNetwork) {
                            if (!ActivityUtils.Guard.isBlocked(activity)){
                                NowPlayingActivity.startNowPlaying(activity, false);
                                transportControls.play();
                                new Thread(new SongPlayedTask(AbstractPlayTabView.this, item)).start();
                            }
                        }
                    };
                    final AdLoader adLoader = ((SuperActivity) activity).adDisplay;
                    // True when an interstitial is ready at index 0, or else when the loader
                    // allows one for the configured keys. It is passed on to showAd.
                    boolean isLoaded = adLoader != null ? ((InterstitialAdManager)((AdLoader) adLoader).getManager()).isReady(defaultIndex2) : false;
                    if(!isLoaded && adLoader != null){
                        isLoaded = ((AdLoader) adLoader)
                                .isAllowed(AdConfig.primaryKey, AdConfig.secondaryKey);
                    }
                    if(adLoader != null){
                        ((InterstitialAdManager)((AdLoader) adLoader).getManager())
                                .showAd(superActivity, callback, isLoaded);
                        return;
                    }
                    // Without a loader, the callback goes to reportError instead of an ad.
                    superActivity.reportError(callback, "AdDisplay is null");
                    return;
                }
                // Same start sequence as the ad callback, but without the guard check.
                NowPlayingActivity.startNowPlaying(activity, false);
                transportControls.play();
                new Thread(new SongPlayedTask(this, item)).start();
            }
        }
    }

    @Override
    public void onItemLongClick(View v , int position) {
    }


    @Override
    public void onRefresh() {
        // forceReload makes isCacheExpired report expired whatever time is stored.
        this.selectedKey = "";
        forceReload = true;
        new Thread(new RefreshTask(this)).start();
    }

    @Override
    public void onDataLoaded(ArrayList<QueueItem> data) {
        super.onDataLoaded(data);
        try {
            // The panel fragment is looked up again after every load. A failure, such as the
            // activity not being a FragmentActivity, keeps the previous reference.
            playbackFragment = (QuickPlaybackControlsFragment) getFragmentActivity().getSupportFragmentManager().findFragmentById(R.id.fragment_quick_playback_controler);
            if (playbackFragment != null){
                playbackFragment.addMetadataListener(this);
            }
        }
        catch(Exception ignore){}
    }

    /**
     * If encoding fails, the input comes back unchanged; null in gives null out.
     */
    public String encodeValue(String value){
        try {
            value = URLEncoder.encode(value, "UTF-8");
        } catch (Exception show){}
        return value;
    }

    /*
     * Buffering notification
     */
    public final void showBufferingSnackbar(){
        // Created once and then reused, never shown here. It is anchored to this view if the
        // window has no decor view.
        try {
            if (snackbar == null){
                final View decorView = activity.getWindow().getDecorView();
                snackbar = Snackbar.make(decorView == null ? this : decorView,
                        R.string.label_media_buffering, Snackbar.LENGTH_INDEFINITE);
            }
        } catch (Exception show){}
    }

    /**
     * The timeout defaults to 86400000 ms (24 hours), also used when the config gives 0 or less. A
     * missing stored time counts as 0, so the cache is expired. Stored at t and checked at t +
     * 90000000 also means expired.
     */
    public boolean isCacheExpired(String cacheTimeKey){
        long cacheTimeCurrent = 0;
        long cacheTime = AdSetup.getLongConfig(activity, "CACHE_TIMEOUT", 86400000);
        cacheTime = cacheTime > 0 ? cacheTime : 86400000;
        if (activity != null){
            cacheTimeCurrent = PreferenceManager.getDefaultSharedPreferences(activity)
                    .getLong(cacheTimeKey, 0);
        }
        return forceReload || System.currentTimeMillis() - cacheTimeCurrent  >= cacheTime;
    }

    @Override
    public void onDetachedFromWindow() {
        super.onDetachedFromWindow();
        try {
            EventBus.getDefault().unregister(this);
            eventBusRegistered = false;
        } catch (Throwable ignore){}
    }

    /**
     * Refreshes only while the window has focus. Regaining focus calls this with null, which
     * catches up on changes missed meanwhile.
     */
    @Override
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onMessageEvent(Object event) {
        if (adapter != null && windowFocused){
            try {
                adapter.notifyDataSetChanged();
            } catch (Throwable ignore){}
        }
    }

    @Override
    public void onPlaybackStateChanged(PlaybackStateCompat playbackState) {
        showBufferingSnackbar();
        if (snackbar != null){
            try {
                if (playbackState.getState() == PlaybackStateCompat.STATE_PLAYING
                        || playbackState.getState() == PlaybackStateCompat.STATE_ERROR){
                    snackbar.dismiss();
                }
                else if (playbackState.getState() == PlaybackStateCompat.STATE_BUFFERING){
                    dismissBufferingSnackbar();
                }
            } catch (Exception show){}
        }
    }

    @Override
    public void onMetadataChanged(QueueItem metadata) {

    }

    public final void dismissBufferingSnackbar(){
        if (snackbar != null){
            try {
                if (AdActivityCheck.isNetworkAvailable(activity) && !snackbar.isShownOrQueued()){
                    snackbar.show();
                }
            } catch (Throwable ignore){}
        }
    }

    public boolean hasSelectedKey(){
        if(adapter != null) {
            QueueItem q = (QueueItem) adapter.getItem(adapter.getItemCount() - 2);
            selectedKey = q != null && q.key != null ? q.key : "";
        }
        return !TextUtils.isEmpty(selectedKey);
    }

}
