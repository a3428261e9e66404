/*
 * Tests DatabaseHelper's song storage on a newly built singleton in each test. A saved song reads
 * back field for field from SONGS, and RECENT keeps the newest first without duplicates and
 * applies a row limit. CreatePlaylistListener files a song under one PLAYLISTS row and then moves
 * it to another, sending a change broadcast each time, and list caches are stored and deleted by
 * key. fullSong fills every field so that assertSameSong catches any column that is not saved and
 * loaded.
 */
package unnamed;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.content.BroadcastReceiver;
import android.content.ContentValues;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.database.Cursor;

import com.music.mp3.trutinh.nhacvang.TestApp;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.ArrayList;
import java.util.List;

/** Songs through SONGS, RECENT, PLAYLISTS and the list cache. */
@RunWith(RobolectricTestRunner.class)
public class DatabaseHelperTest {
    private DatabaseHelper db;

    @Before
    public void setUp() {
        // Clearing the static instance makes getInstance build a new helper for this test.
        DatabaseHelper.instance = null;
        db = DatabaseHelper.getInstance(RuntimeEnvironment.getApplication());
    }

    static QueueItem fullSong(String id) {
        // Starts from PlaybackQueueTest.song and sets each other stored field to a non-default
        // value, so a column that is dropped on save or load shows up as a mismatch.
        QueueItem song = PlaybackQueueTest.song(id);
        song.channelTitle = "Channel " + id;
        song.thumbnailUrl = MiscUtils.getYoutubeThumbnailUrl(id);
        song.duration = 215000;
        song.viewCount = 1234567;
        song.likeCount = 89;
        song.key = "PAGE2";
        return song;
    }

    static void assertSameSong(QueueItem expected, QueueItem actual) {
        assertEquals(expected.videoId, actual.videoId);
        assertEquals(expected.title, actual.title);
        assertEquals(expected.channelTitle, actual.channelTitle);
        assertEquals(expected.thumbnailUrl, actual.thumbnailUrl);
        assertEquals(expected.duration, actual.duration);
        assertEquals(expected.viewCount, actual.viewCount);
        assertEquals(expected.likeCount, actual.likeCount);
        assertEquals(expected.key, actual.key);
        assertEquals(expected.playlistId, actual.playlistId);
    }

    @Test
    public void savedSongComesBackWhole() {
        QueueItem song = fullSong("abc");
        db.saveSong(song);
        // Saving the same song twice must still leave a single row.
        db.saveSong(song);
        // A limit of -1 reads all rows, as the 105-row check below shows.
        List<QueueItem> saved = db.querySongs("SONGS", null, true, null, -1);
        assertEquals(1, saved.size());
        assertSameSong(song, saved.get(0));
    }

    @Test
    public void recentIsNewestFirstWithoutDuplicatesUpToTheLimit() {
        // Adds 105 distinct songs, then s3 again. s3 moves to the front instead of being stored
        // twice, and s104, the last song added in the loop, follows it.
        for (int i = 0; i < 105; i++) {
            db.addItem(fullSong("s" + i));
        }
        db.addItem(fullSong("s3"));
        List<QueueItem> recent = db.querySongs("RECENT", null, false, null, 100);
        assertEquals(100, recent.size());
        assertEquals("s3", recent.get(0).videoId);
        assertEquals("s104", recent.get(1).videoId);
        // With -1 all 105 rows remain, so adding s3 again replaced its row rather than adding a
        // 106th.
        assertEquals(105, db.querySongs("RECENT", null, false, null, -1).size());
    }

    /**
     * Reads the playlist back by its position in a query with no ordering. Callers pass 0 for the
     * first insert and 1 for the second, and the name check guards that assumption.
     */
    private PlaylistEntry newPlaylist(String name, int row) {
        ContentValues values = new ContentValues();
        values.put("name", name);
        db.openWritableDatabase().insert("PLAYLISTS", null, values);
        Cursor cursor = db.openReadableDatabase().query("PLAYLISTS", db.playlistColumns, null, null, null, null, null);
        assertTrue(cursor.moveToPosition(row));
        // Columns 0 and 1 of playlistColumns are taken as the id and the name.
        PlaylistEntry entry = new PlaylistEntry(cursor.getString(0), cursor.getString(1));
        db.closeCursor(cursor);
        assertEquals(name, entry.name);
        return entry;
    }

    @Test
    public void songAssignedToAPlaylistFromTheDialog() {
        ArrayList<PlaylistEntry> playlists = new ArrayList<>();
        playlists.add(newPlaylist("Road trip", 0));
        playlists.add(newPlaylist("Chill", 1));
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        List<List<QueueItem>> seen = new ArrayList<>();
        // Each data-changed broadcast records the songs in the first playlist at that moment, so
        // the test sees the state after each click.
        activity.registerReceiver(new BroadcastReceiver() {
            @Override
            public void onReceive(Context context, Intent intent) {
                seen.add(db.querySongs("SONGS", "playlist_id = ?", true, new String[]{playlists.get(0).id}, -1));
            }
        }, new IntentFilter("com.android.intent.action_changed_data"));

        QueueItem song = fullSong("abc");
        // Choosing item 0 files the song under the first playlist.
        new CreatePlaylistListener(playlists, -1, song, activity).onClick(null, 0);
        TestApp.waitFor("the song saved", () -> seen.size() == 1);
        assertEquals(1, seen.get(0).size());
        assertSameSong(song, seen.get(0).get(0));

        // Choosing item 1 moves the same song: the first playlist is emptied, and SONGS still
        // holds one row, now pointing at the second playlist.
        new CreatePlaylistListener(playlists, 7, song, activity).onClick(null, 1);
        TestApp.waitFor("the song moved", () -> seen.size() == 2);
        assertTrue(seen.get(1).isEmpty());
        List<QueueItem> saved = db.querySongs("SONGS", null, true, null, -1);
        assertEquals(1, saved.size());
        assertEquals(playlists.get(1).id, saved.get(0).playlistId);
    }

    @Test
    public void cachedListsAreKeptByKey() {
        ArrayList<QueueItem> first = new ArrayList<>();
        for (int i = 0; i < 3; i++) {
            first.add(fullSong("a" + i));
        }
        // Keys go through StringUtils.toCacheKey in the same way for save, read and delete.
        db.saveItems(first, StringUtils.toCacheKey("url1"));
        db.saveItems(PlaybackQueueTest.songs(2), StringUtils.toCacheKey("url2"));
        List<QueueItem> cached = db.getCachedItems(StringUtils.toCacheKey("url1"));
        assertEquals(3, cached.size());
        for (int i = 0; i < 3; i++) {
            // Cached items come back in the order they were saved.
            assertSameSong(first.get(i), cached.get(i));
        }
        // Deleting one key leaves the other cache untouched.
        db.deleteCache(StringUtils.toCacheKey("url1"));
        assertTrue(db.getCachedItems(StringUtils.toCacheKey("url1")).isEmpty());
        assertEquals(2, db.getCachedItems(StringUtils.toCacheKey("url2")).size());
    }
}
