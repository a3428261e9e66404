/*
 * Builds the home tab. loadItems reads playlist tiles from a cached tiles.json, or from the
 * bundled asset if that fails. It then fetches a top-songs list and one song section from the
 * configured servers and returns the rows that onDataLoaded hands to a new HomeAdapter inside a
 * pull-to-refresh list. Song lists come from a network-or-database cache whose freshness is judged
 * by a per-key timestamp in default shared preferences, and the reloading flag set by onRefresh
 * forces a network attempt. Tapping a song builds a queue from the playable rows and starts
 * playback through the quick playback fragment's media controller, while playback state changes
 * show or dismiss a buffering snackbar.
 */
package com.music.mp3.trutinh.nhacvang.ui.tabview;

import android.app.Activity;
import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.Intent;
import android.preference.PreferenceManager;
import android.support.v4.media.session.MediaControllerCompat;
import android.support.v4.media.session.PlaybackStateCompat;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.Toast;

import androidx.appsupport.madnetwork.widget.FrameAdLayout;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import com.google.android.material.snackbar.Snackbar;
import com.music.mp3.trutinh.nhacvang.R;
import com.music.mp3.trutinh.nhacvang.ui.activity.FavoriteActivity;
import com.music.mp3.trutinh.nhacvang.ui.activity.NowPlayingActivity;
import com.music.mp3.trutinh.nhacvang.ui.activity.PlaylistActivity;
import com.music.mp3.trutinh.nhacvang.ui.activity.RecentActivity;
import com.music.mp3.trutinh.nhacvang.ui.activity.SettingActivity;
import com.music.mp3.trutinh.nhacvang.ui.activity.SuperActivity;
import com.music.mp3.trutinh.nhacvang.ui.fragment.QuickPlaybackControlsFragment;

import java.io.File;
import java.io.FileInputStream;
import java.io.InputStream;
import java.math.BigInteger;
import java.security.MessageDigest;
import java.util.ArrayList;
import java.util.HashMap;

import org.greenrobot.eventbus.ThreadMode;
import org.json.JSONArray;
import org.json.JSONObject;

import unnamed.AdActivityCheck;
import unnamed.AdController;
import unnamed.AdNetwork;
import unnamed.AdSetup;
import unnamed.AdViewListener;
import unnamed.AdapterBase;
import unnamed.DatabaseHelper;
import unnamed.ExcludedSong;
import unnamed.ExcludedStreamSong;
import unnamed.HeaderItem;
import unnamed.HomeAdapter;
import unnamed.ItemAddRunnable;
import unnamed.ListItem;
import unnamed.MediaPlayerFragment;
import unnamed.MiscUtils;
import unnamed.NativeAdLayouts;
import unnamed.PlaybackQueue;
import unnamed.PlaylistGridItem;
import unnamed.PlaylistItem;
import unnamed.QueueItem;
import unnamed.RefreshRunnable;
import unnamed.ServerConfig;
import unnamed.ShortcutsItem;
import unnamed.StringUtils;
import unnamed.TopSongsItem;
import unnamed.YouTubeApi;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.EventBus;

public class HomepageTabView extends AbstractTabView<ListItem> implements AdapterBase.OnItemClickListener, MediaPlayerFragment.MetadataListener, SwipeRefreshLayout.OnRefreshListener {
    public static final int VIEW_TYPE = 0;
    /**
     * One ad row is created per view and reused by every load, so its adLoading flag carries over
     * between refreshes.
     */
    public final AdItem adItem;
    public HomeAdapter adapter;
    public Snackbar bufferingSnackbar;
    public QuickPlaybackControlsFragment quickPlaybackFragment;
    /**
     * While true, isCacheExpired reports every key as expired, so a pull-to-refresh goes to the
     * network first; loadItems clears it on both of its return paths.
     */
    public boolean reloading;
    /**
     * Holds the top-songs list; loadItems adds only a TopSongsItem row to the item list and leaves
     * the songs themselves in this field.
     */
    public ArrayList<QueueItem> songs;
    public SwipeRefreshLayout swipeRefreshLayout;
    /**
     * Maps a grid id to its tiles; the hot playlist grid row carries only the key
     * "PLAYLIST_HOT_ID", and its tiles are stored here under that key.
     */
    public HashMap<String, ArrayList<PlaylistItem>> playlistSongs = new HashMap<>();

    /**
     * Implements ExcludedSong so onItemClick leaves the ad row out of the play queue it builds.
     */
    public class AdItem extends ListItem implements ExcludedSong {
        public boolean adLoading;
        public final AdViewListener adListener = new AdViewListener() {
            @Override
            public void onAdFailed(AdNetwork networkType, ViewGroup adContainer, String errorMessage) {
                // Clearing the flag lets a later loadAd call try again; after a successful load
                // the flag stays set and the container already has a child, so no second ad is
                // requested.
                AdItem.this.adLoading = false;
            }

            @Override
            public void onAdLoaded(AdNetwork networkType, ViewGroup adContainer, Object ad) {
            }
        };

        /**
         * Private, so only the enclosing view creates the single instance held in adItem.
         */
        private AdItem() {
        }

        @Override 
        public synchronized void loadAd(ViewGroup container, int index) {
            // Loads only when no load is in flight and the container is empty; a container that
            // already holds an ad view is left as it is.
            if (!this.adLoading && container != null && container.getChildCount() == 0) {
                this.adLoading = true;
                try {
                    SuperActivity superActivity = (SuperActivity) HomepageTabView.this.activity;
                    FrameLayout nativeAdLayout = (FrameLayout) LayoutInflater.from(superActivity).inflate(R.layout.my_layout_adv_native_banner_view, container, false);
                    FrameAdLayout adLayout = nativeAdLayout.findViewById(R.id.parent_ad_view);
                    adLayout.setDefaultShimmerTimeout();
                    ViewGroup monetizeView = adLayout.getMonetizeView();
                    NativeAdLayouts layouts = new NativeAdLayouts();
                    layouts.pangleLayoutId = R.layout.my_ap_ad_pangle_native_banner;
                    layouts.unifiedLayoutId = R.layout.my_ap_ad_unified_medium;
                    layouts.madLayoutId = R.layout.my_ap_ad_mad_native_banner;
                    // The ad request is made on the inflated layout before it is attached; the
                    // container is emptied first so it ends up holding exactly this one layout.
                    // Any Throwable from inflating or showing is swallowed.
                    superActivity.showAd(monetizeView, layouts, this.adListener);
                    container.removeAllViews();
                    container.addView(nativeAdLayout);
                } catch (Throwable e) {
                }
            }
        }
    }

    public HomepageTabView(Activity activity) {
        super(activity);
        this.songs = new ArrayList<>();
        this.reloading = false;
        this.adItem = new AdItem();
        // Registration is guarded by a flag that onDetachedFromWindow clears, so registering twice
        // with the event bus is avoided.
        if (!eventBusRegistered) {
            try {
                EventBus.getDefault().register(this);
                eventBusRegistered = true;
            } catch (Throwable th) {
            }
        }
        getData();
    }

    @Override
    public void onItemClick(View view, int position) {
        ArrayList arrayList;
        HomeAdapter homeAdapter = this.adapter;
        // Rows that are not songs fall through here; only a header whose clickable flag is set
        // opens its playlist, and every other row is ignored.
        if (homeAdapter == null || !(homeAdapter.getItem(position) instanceof QueueItem)) {
            HomeAdapter homeAdapter2 = this.adapter;
            if (homeAdapter2 instanceof HomeAdapter) {
                ListItem listItem = homeAdapter2.getItem(position);
                if (listItem instanceof HeaderItem) {
                    HeaderItem headerItem = (HeaderItem) listItem;
                    if (headerItem.clickable) {
                        openPlaylist(headerItem);
                        return;
                    }
                    return;
                }
                return;
            }
            return;
        }
        QueueItem queueItem = (QueueItem) this.adapter.getItem(position);
        if (queueItem != null) {
            // Collects every song row in adapter order, skipping rows marked ExcludedSong or
            // ExcludedStreamSong. For example, with a header, the ad row and two songs, tapping
            // the second song queues just those two songs, and the tapped song's index in that
            // queue becomes the start position.
            ArrayList arrayList2 = new ArrayList();
            int i3 = 0;
            while (true) {
                arrayList = arrayList2;
                if (i3 >= this.adapter.getItemCount()) {
                    break;
                }
                ListItem listItem = this.adapter.getItem(i3);
                if (listItem != null && !(listItem instanceof ExcludedSong) && !(listItem instanceof ExcludedStreamSong) && (listItem instanceof QueueItem)) {
                    arrayList2 = arrayList;
                    arrayList2.add((QueueItem) listItem);
                }
                arrayList2 = arrayList;
                i3++;
            }
            playSong(arrayList, PlaybackQueue.getInstance().indexOf(arrayList, queueItem));
        }
    }

    @Override
    public void onItemLongClick(View view, int i2) {
    }

    @Override
    public void onMetadataChanged(QueueItem queueItem) {
    }

    @Override
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onMessageEvent(Object obj) {
    }

    @Override
    public void onRefresh() {
        // The flag is set before the worker thread starts so that every cache check made during
        // this reload already sees it.
        this.reloading = true;
        new Thread(new RefreshRunnable(this)).start();
    }

    @Override
    public ArrayList<ListItem> loadItems() {
        Class<MiscUtils> cls = MiscUtils.class;
        // The item list is assembled in order: top songs marker, ad, shortcuts, hot playlist
        // header and grid, then one song section. No tiles at all gives an empty list, while tiles
        // without any top songs give null.
        String[] servers = ServerConfig.getServers(this.activity);
        ArrayList<ListItem> items = new ArrayList<>();
        Context context = this.activity;
        JSONArray tiles = null;
        ArrayList<PlaylistItem> arrayList2 = new ArrayList<>();
        // Tiles cached on disk are preferred over the ones bundled in the assets
        String str = null;
        // Locking on the MiscUtils class serializes this read with any other code that locks on
        // the same class.
        synchronized (cls) {
            InputStream inputStream = null;
            try {
                if (!context.getCacheDir().exists()) {
                    context.getCacheDir().mkdir();
                }
                File file = new File(context.getCacheDir() + "/tiles.json");
                // A cache file of 10 bytes or less is treated as absent and the bundled asset is
                // used instead.
                if (file.exists() && file.canRead() && file.length() > 10) {
                    str = MiscUtils.readStreamToString(new FileInputStream(file), 1024);
                }
            } catch (Exception e) {
                e.printStackTrace();
            } finally {
                AdController.StringUtils.closeQuietly(inputStream);
            }
        }
        if (!TextUtils.isEmpty(str)) {
            try {
                tiles = new JSONArray(str);
            } catch (Exception e2) {
                tiles = null;
            }
        }
        // An unreadable, unparsable or empty cached array falls back to the bundled asset.
        if (tiles == null || tiles.length() == 0) {
            String str2 = null;
            synchronized (cls) {
                InputStream open = null;
                try {
                    open = context.getAssets().open("tiles.json");
                    str2 = MiscUtils.readStreamToString(open, 1024);
                } catch (Exception e3) {
                } finally {
                    AdController.StringUtils.closeQuietly(open);
                }
            }
            tiles = null;
            if (!TextUtils.isEmpty(str2)) {
                try {
                    tiles = new JSONArray(str2);
                } catch (Exception e4) {
                    tiles = null;
                }
            }
        }
        if (tiles != null && tiles.length() > 0) {
            // Each tile keeps only id, title and url, with missing keys read as empty strings; an
            // entry that is not a JSON object is logged and skipped.
            for (int i2 = 0; i2 < tiles.length(); i2++) {
                try {
                    JSONObject jsonObject = tiles.getJSONObject(i2);
                    PlaylistItem tile = new PlaylistItem();
                    tile.id = jsonObject.optString("id");
                    tile.title = jsonObject.optString("title");
                    tile.url = jsonObject.optString("url");
                    arrayList2.add(tile);
                } catch (Exception e5) {
                    e5.printStackTrace();
                }
            }
        }
        ArrayList<PlaylistItem> arrayList3 = new ArrayList<>();
        PlaylistItem playlistItem = null;
        PlaylistItem playlistItem2 = null;
        if (!arrayList2.isEmpty()) {
            // Two tiles are handled apart: the first feeds the top songs, the second a song section
            for (int i3 = 0; i3 < arrayList2.size(); i3++) {
                PlaylistItem playlistItem3 = arrayList2.get(i3);
                if ("PLBxP1aZBoxxwcefTO8s_chKipumxT9Hc7".equals(playlistItem3.id)) {
                    playlistItem = playlistItem3;
                } else if ("PLBxP1aZBoxxwzNYYajPJHqgz7Uq3Gz5WB".equals(playlistItem3.id)) {
                    playlistItem2 = playlistItem3;
                } else {
                    // Every tile that is neither of the two special ones becomes part of the hot
                    // playlist grid.
                    arrayList3.add(playlistItem3);
                }
            }
            if (playlistItem != null && servers != null && servers.length > 0) {
                int length = servers.length;
                int i4 = 0;
                // Servers are tried in order until one returns a non-empty list. For example, with
                // servers a and b, if a yields nothing and b yields 5 songs, songs holds b's 5
                // songs and one TopSongsItem row is added.
                while (true) {
                    if (i4 >= length) {
                        break;
                    }
                    String str3 = servers[i4];
                    // The JSON-API path is used for servers flagged by ServerConfig; other servers
                    // go through fetchSongs. Both ask for at most 20 songs.
                    if (ServerConfig.usesJsonApi(str3)) {
                        this.songs = fetchPlaylistSongs(playlistItem.id, 20, str3);
                    } else {
                        this.songs = fetchSongs(playlistItem.id, "20", str3);
                    }
                    ArrayList<QueueItem> arrayList4 = this.songs;
                    if (arrayList4 != null && !arrayList4.isEmpty()) {
                        items.add(new TopSongsItem());
                        break;
                    }
                    i4++;
                }
            }
            ArrayList<QueueItem> arrayList5 = this.songs;
            // Without top songs the whole page is treated as failed: the flag is reset and null is
            // returned, and none of the rows built so far are used.
            if (arrayList5 == null || arrayList5.isEmpty()) {
                this.reloading = false;
                return null;
            }
            items.add(this.adItem);
            items.add(new ShortcutsItem());
            items.add(new HeaderItem("Playlist HOT", "PLAYLIST_HOT_ID"));
            this.playlistSongs.put("PLAYLIST_HOT_ID", arrayList3);
            PlaylistGridItem hotPlaylistGrid = new PlaylistGridItem();
            hotPlaylistGrid.id = "PLAYLIST_HOT_ID";
            items.add(hotPlaylistGrid);
            // The second special tile gets at most 10 songs, taken from the first server that
            // returns any. Its header is built clickable and its songs are added as ordinary rows,
            // so onItemClick can play them.
            if (playlistItem2 != null && servers != null && servers.length > 0) {
                int i5 = 0;
                while (true) {
                    if (i5 >= servers.length) {
                        break;
                    }
                    String str4 = servers[i5];
                    ArrayList<QueueItem> arrayList;
                    if (ServerConfig.usesJsonApi(str4)) {
                        arrayList = fetchPlaylistSongs(playlistItem2.id, 10, str4);
                    } else {
                        arrayList = fetchSongs(playlistItem2.id, "10", str4);
                    }
                    ArrayList<QueueItem> arrayList6 = arrayList;
                    if (arrayList6 != null && !arrayList6.isEmpty()) {
                        items.add(new HeaderItem(playlistItem2.title, playlistItem2.id, true));
                        items.addAll(arrayList6);
                        break;
                    }
                    i5++;
                }
            }
        }
        this.reloading = false;
        return items;
    }

    @Override
    public void onDataLoaded(ArrayList<ListItem> arrayList) {
        // The whole view tree and adapter are rebuilt on every load rather than updating the
        // existing adapter.
        removeAllViews();
        View inflate = this.activity.getLayoutInflater().inflate(R.layout.layout_recycleview, this, false);
        this.swipeRefreshLayout = inflate.findViewById(R.id.swipeRefreshLayout);
        this.swipeRefreshLayout.setColorSchemeResources(R.color.colorAccent);
        this.swipeRefreshLayout.setOnRefreshListener(this);
        RecyclerView recyclerView = inflate.findViewById(R.id.recyclerView);
        recyclerView.setLayoutManager(new LinearLayoutManager(this.activity));
        // Fixed size is declared because the list's own bounds do not depend on its contents.
        recyclerView.setHasFixedSize(true);
        this.adapter = new HomeAdapter(this.activity, arrayList) {
            // Shortcut positions: 1 recent, 2 favorites, 3 settings
            @Override 
            public void onShortcutClick(int i2) {
                if (HomepageTabView.this.activity != null) {
                    Intent intent = null;
                    try {
                        if (i2 != 1) {
                            if (i2 != 2) {
                                if (i2 == 3) {
                                    intent = new Intent(HomepageTabView.this.activity, SettingActivity.class);
                                }
                            } else {
                                intent = new Intent(HomepageTabView.this.activity, FavoriteActivity.class);
                            }
                        } else {
                            intent = new Intent(HomepageTabView.this.activity, RecentActivity.class);
                        }
                        HomepageTabView.this.activity.startActivity(intent);
                    } catch (Throwable th) {
                    }
                }
            }
        };
        // Routes row taps and long presses back to onItemClick and onItemLongClick.
        this.adapter.clickListener = this;
        recyclerView.setAdapter(this.adapter);
        setGravity(Gravity.TOP);
        addView(inflate);
        try {
            // The quick playback fragment is looked up after each load and registered for metadata
            // callbacks; playSong needs it, and does nothing while it is missing.
            QuickPlaybackControlsFragment quickPlaybackControlsFragment = (QuickPlaybackControlsFragment) getFragmentActivity().getSupportFragmentManager().findFragmentById(R.id.fragment_quick_playback_controler);
            this.quickPlaybackFragment = quickPlaybackControlsFragment;
            if (quickPlaybackControlsFragment != null) {
                quickPlaybackControlsFragment.addMetadataListener(this);
            }
        } catch (Exception e) {
        }
    }

    /**
     * The snackbar is created once and shown indefinitely until dismissed. It is anchored to the
     * window's decor view, or to this view when no decor view is returned.
     */
    public final void createBufferingSnackbar() {
        if (this.bufferingSnackbar == null) {
            try {
                View decorView = this.activity.getWindow().getDecorView();
                this.bufferingSnackbar = Snackbar.make(decorView == null ? this : decorView, R.string.label_media_buffering, Snackbar.LENGTH_INDEFINITE);
            } catch (Throwable th) {
            }
        }
    }

    /**
     * The timeout comes from the CACHE_TIMEOUT config and defaults to 86400000 ms, which is 24
     * hours; zero or negative values fall back to that default. A key with no saved timestamp
     * reads as 0 and is therefore expired. For example, data saved 23 hours ago is still fresh
     * unless a reload is in progress.
     */
    public final boolean isCacheExpired(String cacheKey) {
        long savedAt;
        long longConfig = AdSetup.getLongConfig(this.activity, "CACHE_TIMEOUT", 86400000L);
        if (longConfig <= 0) {
            longConfig = 86400000;
        }
        long currentTimeMillis = System.currentTimeMillis();
        Activity activity = this.activity;
        if (activity != null) {
            savedAt = PreferenceManager.getDefaultSharedPreferences(activity).getLong(cacheKey, 0L);
        } else {
            savedAt = 0;
        }
        return this.reloading || currentTimeMillis - savedAt >= longConfig;
    }

    /**
     * When the cache is expired the network is tried first and the database copy is the fallback;
     * when it is fresh the database is read first and the network is the fallback. The cache key
     * is derived from the built URL.
     */
    public final ArrayList<QueueItem> fetchPlaylistSongs(String playlistId, int limit, String server) {
        ArrayList<QueueItem> arrayList;
        String url = ServerConfig.buildUrl(playlistId, limit + "", "", server);
        String cacheKey = StringUtils.toCacheKey(url);
        if (isCacheExpired(cacheKey)) {
            ArrayList<QueueItem> parseVideos = parseVideos(url, cacheKey);
            if (!AdController.StringUtils.isEmpty(parseVideos)) {
                arrayList = parseVideos;
            } else {
                arrayList = DatabaseHelper.getInstance(this.activity).getCachedItems(cacheKey);
            }
        } else {
            arrayList = DatabaseHelper.getInstance(this.activity).getCachedItems(cacheKey);
            if (AdController.StringUtils.isEmpty(arrayList)) {
                arrayList = parseVideos(url, cacheKey);
            }
        }
        // Longer results are cut to the first limit items: 25 songs with a limit of 20 return the
        // first 20. The original list is cleared after the copy is made.
        if ((AdController.StringUtils.isNotEmpty(arrayList) ? arrayList.size() : 0) > limit) {
            ArrayList<QueueItem> arrayList2 = new ArrayList<>();
            for (int i3 = 0; i3 < limit; i3++) {
                arrayList2.add(arrayList.get(i3));
            }
            arrayList.clear();
            return arrayList2;
        }
        return arrayList;
    }

    @Override
    public void onDetachedFromWindow() {
        super.onDetachedFromWindow();
        try {
            // Clearing the flag lets a new instance register again after this view leaves the
            // window.
            EventBus.getDefault().unregister(this);
            eventBusRegistered = false;
        } catch (Throwable th) {
        }
    }

    @Override
    public void onPlaybackStateChanged(PlaybackStateCompat playbackStateCompat) {
        // The snackbar is created lazily here as well, in case a state change arrives before any
        // song has been played from this tab.
        createBufferingSnackbar();
        if (this.bufferingSnackbar != null) {
            try {
                int state = playbackStateCompat.getState();
                // Playing, error and stopped dismiss the snackbar. Buffering shows it only when a
                // network is available and the snackbar isn't already up.
                if (state == PlaybackStateCompat.STATE_PLAYING || state == PlaybackStateCompat.STATE_ERROR || state == PlaybackStateCompat.STATE_STOPPED) {
                    this.bufferingSnackbar.dismiss();
                } else if (state == PlaybackStateCompat.STATE_BUFFERING && AdActivityCheck.isNetworkAvailable(this.activity) && !this.bufferingSnackbar.isShownOrQueued()) {
                    this.bufferingSnackbar.show();
                }
            } catch (Throwable th) {
            }
        }
    }

    public final ArrayList<QueueItem> parseVideos(String url, String cacheKey) {
        ArrayList<QueueItem> arrayList;
        JSONArray jsonArray = YouTubeApi.fetchJsonArray(url);
        // A failed or empty fetch yields length 0, and the method returns null rather than an
        // empty list.
        int length = jsonArray != null ? jsonArray.length() : 0;
        if (length > 0) {
            arrayList = new ArrayList<>();
            for (int i2 = 0; i2 < length; i2++) {
                JSONObject optJSONObject = jsonArray.optJSONObject(i2);
                if (optJSONObject != null) {
                    QueueItem song = new QueueItem();
                    song.videoId = optJSONObject.optString("videoId");
                    song.title = optJSONObject.optString("title");
                    song.channelTitle = optJSONObject.optString("channelTitle");
                    // Missing numeric fields read as 0 and missing strings as empty; the thumbnail
                    // URL is built from the video id.
                    song.duration = optJSONObject.optInt("duration");
                    song.viewCount = optJSONObject.optInt("viewCount");
                    song.likeCount = optJSONObject.optInt("likeCount");
                    song.thumbnailUrl = MiscUtils.getYoutubeThumbnailUrl(song.videoId);
                    arrayList.add(song);
                }
            }
            // Only a non-empty result replaces the cached rows and records the current time under
            // the same key that isCacheExpired reads, so an empty fetch never wipes the cache.
            if (!arrayList.isEmpty()) {
                DatabaseHelper.getInstance(this.activity).deleteCache(cacheKey);
                DatabaseHelper.getInstance(this.activity).saveItems(arrayList, cacheKey);
                MiscUtils.putLongPref(this.activity, cacheKey, System.currentTimeMillis());
            }
        } else {
            arrayList = null;
        }
        return arrayList;
    }

    public final ArrayList<QueueItem> fetchSongs(String str, String str2, String str3) {
        ArrayList<QueueItem> arrayList;
        Throwable th;
        String e = ServerConfig.buildUrl(str, str2, "", str3);
        try {
            // The cache key is the MD5 of the URL written in hex. Because BigInteger drops leading
            // zeros, a key can be shorter than 32 characters. If hashing fails, the URL's hashCode
            // is used instead.
            MessageDigest messageDigest = MessageDigest.getInstance("MD5");
            messageDigest.update(e.getBytes(), 0, e.length());
            str2 = new BigInteger(1, messageDigest.digest()).toString(16);
        } catch (Exception e2) {
            Throwable th2 = e2;
            str2 = "md5";
            th = th2;
            th.printStackTrace();
            if (e != null) {
                str2 = String.valueOf(e.hashCode());
            }
        }
        // The cache order matches fetchPlaylistSongs: network first when expired and database
        // first when fresh. Here the method writes the cache itself after a successful network
        // fetch.
        if (isCacheExpired(str2)) {
            arrayList = YouTubeApi.parsePlaylistVideos(e, true, str3);
            if (!AdController.StringUtils.isEmpty(arrayList)) {
                DatabaseHelper.getInstance(this.activity).deleteCache(str2);
                DatabaseHelper.getInstance(this.activity).saveItems(arrayList, str2);
                MiscUtils.putLongPref(this.activity, str2, System.currentTimeMillis());
            } else {
                arrayList = DatabaseHelper.getInstance(this.activity).getCachedItems(str2);
            }
        } else {
            arrayList = DatabaseHelper.getInstance(this.activity).getCachedItems(str2);
            if (AdController.StringUtils.isEmpty(arrayList)) {
                arrayList = YouTubeApi.parsePlaylistVideos(e, true, str3);
                if (AdController.StringUtils.isNotEmpty(arrayList)) {
                    DatabaseHelper.getInstance(this.activity).deleteCache(str2);
                    DatabaseHelper.getInstance(this.activity).saveItems(arrayList, str2);
                    MiscUtils.putLongPref(this.activity, str2, System.currentTimeMillis());
                }
            }
        }
        return arrayList;
    }

    public final void playSong(ArrayList<QueueItem> queue, int position) {
        // With no network, a toast is shown and neither the queue nor the player is touched.
        if (!AdActivityCheck.isNetworkAvailable(this.activity)) {
            Toast.makeText(this.activity, R.string.label_no_internet_connection, Toast.LENGTH_SHORT).show();
            return;
        }
        QueueItem queueItem = queue.get(position);
        QuickPlaybackControlsFragment quickPlaybackControlsFragment = this.quickPlaybackFragment;
        if (quickPlaybackControlsFragment != null) {
            quickPlaybackControlsFragment.updateTrackInfo(queueItem.title, queueItem.channelTitle, queueItem.thumbnailUrl);
            MediaControllerCompat mediaControllerCompat = this.quickPlaybackFragment.controller;
            if (mediaControllerCompat != null) {
                MediaControllerCompat.TransportControls transportControls = mediaControllerCompat.getTransportControls();
                // The global queue is replaced only once transport controls exist; a missing
                // fragment, controller or controls leaves playback as it was, though the quick
                // controls may already show the tapped track.
                if (transportControls == null) {
                    return;
                }
                // The queue is cleared and then set with the start position before play is sent,
                // so the player starts from the tapped song.
                PlaybackQueue.getInstance().clear();
                PlaybackQueue.getInstance().setQueue(queue, position);
                createBufferingSnackbar();
                Activity activity = this.activity;
                if (activity != null) {
                    NowPlayingActivity.startNowPlaying(activity, false);
                    transportControls.play();
                    new Thread(new ItemAddRunnable(this, queueItem)).start();
                }
            }
        }
    }

    /**
     * Passes the header's playlist id and title as extras; if no activity can handle the intent,
     * the exception is swallowed.
     */
    public final void openPlaylist(HeaderItem headerItem) {
        try {
            Intent intent = new Intent(this.activity, PlaylistActivity.class);
            intent.putExtra("INTENT_PLAYLIST_ID", headerItem.playlistId);
            intent.putExtra("INTENT_TITLE", headerItem.title);
            this.activity.startActivity(intent);
        } catch (ActivityNotFoundException e) {
        }
    }
}
