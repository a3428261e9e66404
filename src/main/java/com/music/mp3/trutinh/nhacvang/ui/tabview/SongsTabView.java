/*
 * Loads a playlist's songs by trying each configured server in turn until one yields a non-empty
 * list. For each server it builds the request URL and looks up cached items under that URL's cache
 * key, ignoring expired entries. On a miss it fetches, either through fetchAndCacheItems for JSON
 * API servers or by parsing the playlist page.
 */
package com.music.mp3.trutinh.nhacvang.ui.tabview;

import android.app.Activity;

import java.util.ArrayList;

import unnamed.AdController;
import unnamed.DatabaseHelper;
import unnamed.QueueItem;
import unnamed.ServerConfig;
import unnamed.StringUtils;
import unnamed.YouTubeApi;

/** The songs of one playlist, from the first server that has them (cached like search results). */
public class SongsTabView extends SearchTabView {
    public final String playlistId;

    public SongsTabView(Activity activity, String playlistId) {
        super(activity, null);
        this.playlistId = playlistId;
    }

    @Override
    public ArrayList<QueueItem> loadItems() {
        ArrayList<QueueItem> items = null;
        String[] servers = ServerConfig.getServers(activity);
        // The loop stops at the first non-empty result. With a null or empty server list it
        // returns null; if every server fails, it returns the last, empty, result.
        for (int i = 0; servers != null && i < servers.length && AdController.HttpHelper.isEmpty(items); i++) {
            // The cache key is derived from the full URL, so each server keeps its own cache entry
            // for the same playlist.
            String url = ServerConfig.buildUrl(playlistId, "50", "", servers[i]);
            String cacheKey = StringUtils.toCacheKey(url);
            items = isCacheExpired(cacheKey) ? null : DatabaseHelper.getInstance(activity).getCachedItems(cacheKey);
            if (AdController.HttpHelper.isEmpty(items)) {
                items = ServerConfig.usesJsonApi(servers[i]) ? fetchAndCacheItems(url, cacheKey)
                        : YouTubeApi.parsePlaylistVideos(url, true, servers[i]);
            }
        }
        return items;
    }

    @Override
    public boolean isPaginationEnabled() {
        // The whole list comes from a single load, so no further pages are requested.
        return false;
    }
}
