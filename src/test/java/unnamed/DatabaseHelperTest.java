package unnamed;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.content.ContentValues;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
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
        DatabaseHelper.instance = null;
        db = DatabaseHelper.getInstance(RuntimeEnvironment.getApplication());
    }

    static QueueItem fullSong(String id) {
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
        db.saveSong(song);
        List<QueueItem> saved = db.querySongs("SONGS", null, true, null, -1);
        assertEquals(1, saved.size());
        assertSameSong(song, saved.get(0));
    }

    @Test
    public void recentIsNewestFirstWithoutDuplicatesUpToTheLimit() {
        for (int i = 0; i < 105; i++) {
            db.addItem(fullSong("s" + i));
        }
        db.addItem(fullSong("s3"));
        List<QueueItem> recent = db.querySongs("RECENT", null, false, null, 100);
        assertEquals(100, recent.size());
        assertEquals("s3", recent.get(0).videoId);
        assertEquals("s104", recent.get(1).videoId);
        assertEquals(105, db.querySongs("RECENT", null, false, null, -1).size());
    }

    @Test
    public void songAssignedToAPlaylist() {
        SQLiteDatabase sql = db.openWritableDatabase();
        ContentValues values = new ContentValues();
        values.put("name", "Road trip");
        long id = sql.insert("PLAYLISTS", null, values);
        Cursor cursor = db.openReadableDatabase().query("PLAYLISTS", db.playlistColumns, null, null, null, null, null);
        assertTrue(cursor.moveToFirst());
        PlaylistEntry entry = new PlaylistEntry(cursor.getString(0), cursor.getString(1));
        db.closeCursor(cursor);
        assertEquals(String.valueOf(id), entry.id);
        assertEquals("Road trip", entry.name);

        QueueItem song = fullSong("abc");
        song.playlistId = entry.id;
        db.saveSong(song);
        db.saveSong(fullSong("other"));
        List<QueueItem> inList = db.querySongs("SONGS", "playlist_id = ?", true, new String[]{entry.id}, -1);
        assertEquals(1, inList.size());
        assertSameSong(song, inList.get(0));
    }

    @Test
    public void cachedListsAreKeptByKey() {
        ArrayList<QueueItem> first = new ArrayList<>();
        for (int i = 0; i < 3; i++) {
            first.add(fullSong("a" + i));
        }
        db.saveItems(first, StringUtils.toCacheKey("url1"));
        db.saveItems(PlaybackQueueTest.songs(2), StringUtils.toCacheKey("url2"));
        List<QueueItem> cached = db.getCachedItems(StringUtils.toCacheKey("url1"));
        assertEquals(3, cached.size());
        for (int i = 0; i < 3; i++) {
            assertSameSong(first.get(i), cached.get(i));
        }
        db.deleteCache(StringUtils.toCacheKey("url1"));
        assertTrue(db.getCachedItems(StringUtils.toCacheKey("url1")).isEmpty());
        assertEquals(2, db.getCachedItems(StringUtils.toCacheKey("url2")).size());
    }
}
