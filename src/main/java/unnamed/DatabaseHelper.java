/*
 * A process-wide SQLite helper that stores QueueItem songs. All three song tables share the same
 * columns, so insert and querySongs map QueueItem fields in both directions. When the database
 * cannot be opened the result is null, and each caller turns that into a no-op or an empty list.
 * CACHE lists are written in one transaction through saveItems and read back in the same order
 * through getCachedItems.
 */
package unnamed;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

import java.util.ArrayList;
import java.util.List;

/**
 * The app's database: SONGS (saved songs, each in at most one playlist), RECENT (played songs),
 * PLAYLISTS and CACHE (fetched song lists by cache key). Rows keep their insertion order.
 */
public class DatabaseHelper extends SQLiteOpenHelper {
    /**
     * Shared by SONGS, RECENT and CACHE; querySongs reads these columns back by name, so renaming
     * one means changing the insert and the query together.
     */
    private static final String SONG_COLUMNS = "song_id TEXT, title TEXT, channel_title TEXT, thumbnail_url TEXT, "
            + "duration INTEGER, view_count INTEGER, like_count INTEGER, page_key TEXT, playlist_id TEXT";

    /**
     * Created lazily, and getInstance is synchronized so two threads cannot build two helpers.
     */
    public static DatabaseHelper instance;

    public final String[] playlistColumns = {"id", "name"};

    public DatabaseHelper(Context context) {
        // Schema version 1, with the default cursor factory; onUpgrade is empty, so raising this
        // number changes no tables.
        super(context, "music.db", null, 1);
    }

    public static synchronized DatabaseHelper getInstance(Context context) {
        if (instance == null) {
            // Keeps the application context, so the singleton holds no activity.
            instance = new DatabaseHelper(context.getApplicationContext());
        }
        return instance;
    }

    @Override
    public void onCreate(SQLiteDatabase db) {
        // ON CONFLICT REPLACE on song_id deletes the old row and inserts a new one with a fresh
        // rowid. A re-saved or replayed song therefore moves to the newest end of rowid order.
        db.execSQL("CREATE TABLE SONGS (" + SONG_COLUMNS + ", UNIQUE(song_id) ON CONFLICT REPLACE)");
        db.execSQL("CREATE TABLE RECENT (" + SONG_COLUMNS + ", UNIQUE(song_id) ON CONFLICT REPLACE)");
        db.execSQL("CREATE TABLE PLAYLISTS (id INTEGER PRIMARY KEY AUTOINCREMENT, name TEXT)");
        // CACHE has no unique key. A song can appear under several keys, and saving a key again
        // without deleteCache appends a second copy of its rows.
        db.execSQL("CREATE TABLE CACHE (cache_key TEXT, " + SONG_COLUMNS + ")");
    }

    @Override
    public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
    }

    /**
     * Any exception while opening, such as a disk or schema error, gives null instead of
     * propagating.
     */
    public SQLiteDatabase openReadableDatabase() {
        try {
            return getReadableDatabase();
        } catch (Exception e) {
            return null;
        }
    }

    public SQLiteDatabase openWritableDatabase() {
        try {
            return getWritableDatabase();
        } catch (Exception e) {
            return null;
        }
    }

    public void closeCursor(Cursor cursor) {
        if (cursor != null) {
            cursor.close();
        }
    }

    /** Saves (or replaces) a song in SONGS, with its playlistId. */
    public void saveSong(QueueItem song) {
        insert("SONGS", song, null);
    }

    /** Puts a played song at the top of RECENT. */
    public void addItem(QueueItem song) {
        insert("RECENT", song, null);
    }

    /** Songs of a table in insertion order (or newest first), at most limit of them (-1: all). */
    public ArrayList<QueueItem> querySongs(String table, String selection, boolean ascending, String[] selectionArgs, int limit) {
        ArrayList<QueueItem> songs = new ArrayList<>();
        SQLiteDatabase db = openReadableDatabase();
        if (db == null) {
            return songs;
        }
        Cursor cursor = null;
        try {
            // rowid follows insertion, and replaced rows count as new. A limit of 0 or less sends
            // no LIMIT. Example: RECENT, ascending false, limit 20 gives the 20 most recently
            // played songs.
            cursor = db.query(table, null, selection, selectionArgs, null, null,
                    ascending ? "rowid ASC" : "rowid DESC", limit > 0 ? String.valueOf(limit) : null);
            // A read error jumps to the empty catch, so the songs read before it are still
            // returned.
            while (cursor.moveToNext()) {
                QueueItem song = new QueueItem();
                song.videoId = cursor.getString(cursor.getColumnIndexOrThrow("song_id"));
                song.title = cursor.getString(cursor.getColumnIndexOrThrow("title"));
                song.channelTitle = cursor.getString(cursor.getColumnIndexOrThrow("channel_title"));
                song.thumbnailUrl = cursor.getString(cursor.getColumnIndexOrThrow("thumbnail_url"));
                song.duration = cursor.getLong(cursor.getColumnIndexOrThrow("duration"));
                song.viewCount = cursor.getLong(cursor.getColumnIndexOrThrow("view_count"));
                song.likeCount = cursor.getLong(cursor.getColumnIndexOrThrow("like_count"));
                song.key = cursor.getString(cursor.getColumnIndexOrThrow("page_key"));
                song.playlistId = cursor.getString(cursor.getColumnIndexOrThrow("playlist_id"));
                songs.add(song);
            }
        } catch (Exception ignored) {
        } finally {
            closeCursor(cursor);
        }
        return songs;
    }

    /** The song list cached under the key, in its order; empty when there is none. */
    public ArrayList<QueueItem> getCachedItems(String cacheKey) {
        // -1 means no limit, and ascending rowid returns the songs in the order saveItems stored
        // them.
        return querySongs("CACHE", "cache_key = ?", true, new String[]{cacheKey}, -1);
    }

    public void deleteCache(String cacheKey) {
        SQLiteDatabase db = openWritableDatabase();
        if (db != null) {
            db.delete("CACHE", "cache_key = ?", new String[]{cacheKey});
        }
    }

    public void saveItems(List<QueueItem> songs, String cacheKey) {
        SQLiteDatabase db = openWritableDatabase();
        if (db == null || songs == null) {
            return;
        }
        // One transaction for the whole list: every row commits, or none does if an exception
        // escapes before setTransactionSuccessful.
        db.beginTransaction();
        try {
            for (QueueItem song : songs) {
                // insert reopens the writable database, and SQLiteOpenHelper returns the same open
                // instance, so each insert joins this transaction.
                insert("CACHE", song, cacheKey);
            }
            db.setTransactionSuccessful();
        } finally {
            db.endTransaction();
        }
    }

    private void insert(String table, QueueItem song, String cacheKey) {
        SQLiteDatabase db = openWritableDatabase();
        if (db == null || song == null) {
            return;
        }
        ContentValues values = new ContentValues();
        // Only CACHE has a cache_key column, so SONGS and RECENT pass null and the column is left
        // out.
        if (cacheKey != null) {
            values.put("cache_key", cacheKey);
        }
        values.put("song_id", song.videoId);
        values.put("title", song.title);
        values.put("channel_title", song.channelTitle);
        values.put("thumbnail_url", song.thumbnailUrl);
        values.put("duration", song.duration);
        values.put("view_count", song.viewCount);
        values.put("like_count", song.likeCount);
        values.put("page_key", song.key);
        values.put("playlist_id", song.playlistId);
        // In SONGS and RECENT the UNIQUE(song_id) constraint turns this into a replace when the
        // song is already present.
        db.insert(table, null, values);
    }
}
