/*
 * Feeds fixed Data API search and playlist pages to YouTubeApi.parsePlaylistVideos through a route
 * on the test app's local server, then checks which items become songs and which fields they get.
 * Duration, views and likes come from the local catalog behind the API URL set in setUp, so an id
 * in the catalog gets full details and one missing from it keeps 0.
 */
package unnamed;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.content.Context;

import com.music.mp3.trutinh.nhacvang.TestApp;

import org.json.JSONObject;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.List;

import localserver.LocalServer;

/** Data API pages into songs: non-video items skipped, details (from the local catalog) by id. */
@RunWith(RobolectricTestRunner.class)
public class YouTubeApiTest {
    /**
     * Single quotes keep the JSON readable and are swapped for double quotes; the page holds a
     * channel, a video missing from the local catalog and one present in it, plus the next page
     * token P2.
     */
    private static final String SEARCH = ("{'nextPageToken':'P2','items':["
            + "{'id':{'kind':'youtube#channel','channelId':'UC1'},'snippet':{'title':'A channel'}},"
            + "{'id':{'kind':'youtube#video','videoId':'gone1'},'snippet':{'title':'Gone','channelTitle':'X'}},"
            + "{'id':{'kind':'youtube#video','videoId':'PtYgjmUhBel'},'snippet':{'title':'Mua','channelTitle':'Giong Ca Vang'}}]}")
            .replace('\'', '"');
    /**
     * The first item has no resourceId, so it yields no song.
     */
    private static final String PLAYLIST = ("{'items':["
            + "{'snippet':{'title':'[Deleted video]'}},"
            + "{'snippet':{'title':'Dem','channelTitle':'Bolero','resourceId':{'kind':'youtube#video','videoId':'El2hpChYgCf'}}}]}")
            .replace('\'', '"');

    private final Context context = RuntimeEnvironment.getApplication();
    private String base;

    @Before
    public void setUp() throws Exception {
        LocalServer server = TestApp.startServer(context);
        base = server.baseUrl();
        JSONObject search = new JSONObject(SEARCH);
        JSONObject playlist = new JSONObject(PLAYLIST);
        // Paths under /t4/ that end in search get the search page; any other gets the playlist
        // page.
        server.route("/t4/", (r, ex) -> LocalServer.sendJson(ex, 200, r.path.endsWith("search") ? search : playlist));
        AdSetup.savePreference(context, ServerConfig.KEY_API_URL, base + "/youtube/v3");
        // Called after saving the API URL and before any page is parsed.
        ServerConfig.getServers(context);
    }

    @Test
    public void searchPageSkipsNonVideosAndFillsDetailsById() {
        // false reads ids from id.videoId, as a search page lays them out, and skips the channel
        // item.
        List<QueueItem> songs = YouTubeApi.parsePlaylistVideos(base + "/t4/search", false, "K");
        assertEquals(2, songs.size());
        QueueItem gone = songs.get(0);
        assertEquals("gone1", gone.videoId);
        // Kept although it is missing from the catalog, with duration left at 0.
        assertEquals(0, gone.duration);
        QueueItem song = songs.get(1);
        assertEquals("PtYgjmUhBel", song.videoId);
        assertEquals("Mua", song.title);
        assertEquals("Giong Ca Vang", song.channelTitle);
        assertTrue(song.thumbnailUrl.endsWith("/vi/PtYgjmUhBel/mqdefault.jpg"));
        // Each song carries the page's nextPageToken as its key.
        assertEquals("P2", song.key);
        assertEquals(372000, song.duration);
        assertEquals(3508882, song.viewCount);
        assertEquals(4588, song.likeCount);
    }

    @Test
    public void playlistPageReadsResourceIds() {
        List<QueueItem> songs = YouTubeApi.parsePlaylistVideos(base + "/t4/playlist", true, "K");
        assertEquals(1, songs.size());
        assertEquals("El2hpChYgCf", songs.get(0).videoId);
        assertEquals("Bolero", songs.get(0).channelTitle);
        // With no nextPageToken on the page the key is empty.
        assertEquals("", songs.get(0).key);
        assertEquals(218000, songs.get(0).duration);
        // A path with no route gives an empty list.
        assertEquals(0, YouTubeApi.parsePlaylistVideos(base + "/nothing", true, "K").size());
    }
}
