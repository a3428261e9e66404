/*
 * Runs the app's online song sources end to end against a local HTTP server: the web search page
 * and its POSTed continuation, app servers that page by number, the Data API that pages by token,
 * playlist tiles, search suggestions, and the empty results when a server path is dead. setUp
 * points every server preference at the local server before each test and tearDown stops it, so
 * the expected ids, titles and counts come from that server's canned data. Tests call ServerConfig
 * before building URLs, since it reads those preferences.
 */
package unnamed;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.os.Looper;

import com.android.appsupport.ytbdata.model.NextPage;
import com.android.appsupport.ytbdata.model.VideoInfoItem;
import com.grack.nanojson.JsonArray;
import com.grack.nanojson.JsonObject;
import com.grack.nanojson.JsonParser;
import com.grack.nanojson.JsonWriter;

import localserver.LocalServer;

import org.json.JSONArray;
import org.json.JSONObject;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.net.URLEncoder;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.concurrent.TimeUnit;

/** Songs from the servers, the Data API and the web search, against the local server. */
@RunWith(RobolectricTestRunner.class)
public class OnlineDataTest {
    /**
     * Started fresh before each test and stopped after it.
     */
    private LocalServer server;
    private Application app;

    @Before
    public void setUp() throws Exception {
        server = LocalServer.start();
        app = RuntimeEnvironment.getApplication();
        // Each value holds two comma-separated entries, the local /music path and local-key; the
        // search test checks that the first counts as a server key and the second does not.
        AdSetup.savePreference(app, ServerConfig.KEY_SERVER_KEYS, server.baseUrl() + "/music,local-key");
        AdSetup.savePreference(app, ServerConfig.KEY_SERVERS, server.baseUrl() + "/music,local-key");
        AdSetup.savePreference(app, ServerConfig.KEY_API_URL, server.baseUrl() + "/youtube/v3");
        AdSetup.savePreference(app, ServerConfig.KEY_WEB_URL, server.baseUrl());
        AdSetup.savePreference(app, ServerConfig.KEY_SUGGEST_URL, server.baseUrl() + "/complete/search?q=");
    }

    @After
    public void tearDown() {
        server.stop();
    }

    /**
     * Queries are percent-encoded as UTF-8 so the Vietnamese letters survive in the URL.
     */
    private static String enc(String query) throws Exception {
        return URLEncoder.encode(query, "UTF-8");
    }

    private static List<String> ids(List<VideoInfoItem> videos) {
        List<String> out = new ArrayList<>();
        for (VideoInfoItem v : videos) {
            out.add(v.getVideoId());
        }
        return out;
    }

    /** As SearchTabView.fetchPage: no extractor, the results page, then its continuation POSTed. */
    @Test
    public void webSearchFindsSongsAndContinues() throws Exception {
        // The returned keys are not used here; the call comes before any request, as in the other
        // tests.
        ServerConfig.getServerKeys(app);
        String className = "com.android.appsupport.ytbdata.extractor.YtbSearchExtractor";
        // The loader gives null for this extractor class, so the test parses the page itself, as
        // the search view does without an extractor.
        assertNull(ExtractorLoader.getInstance().loadInitialPage(app, className, enc("buồn")));

        SearchPageParser parser = new SearchPageParser();
        parser.query = enc("buồn");
        // The page is read as JSON; section 0 holds the videos and section 1 the continuation.
        JsonObject response = AdController.HttpHelper.fetchJson(parser.getSearchUrl() + "&pbj=1&gl=GB", "GB");
        JsonArray sections = response.getObject("contents").getObject("twoColumnSearchResultsRenderer")
                .getObject("primaryContents").getObject("sectionListRenderer").getArray("contents");
        List<VideoInfoItem> videos = new ArrayList<>();
        parser.collectVideos(videos, sections.getObject(0).getObject("itemSectionRenderer").getArray("contents"));
        NextPage next = parser.parseContinuationItem(sections.getObject(1).getObject("continuationItemRenderer"));

        assertEquals(10, videos.size());
        VideoInfoItem first = videos.get(0);
        assertEquals("Đêm Buồn Tỉnh Lẻ", first.getTitle());
        assertEquals("El2hpChYgCf", first.getVideoId());
        assertEquals("Bolero Xưa", first.getOwner());
        // The web page gives durations in seconds, 218, where the app server gives 218000
        // milliseconds for the same song.
        assertEquals(218, first.getDuration());
        assertEquals(2430418, first.getViewCount());
        assertNull(ExtractorLoader.getInstance().loadNextPage(app, className, next));

        // The continuation body nests the client version under context.client and adds the
        // continuation id beside it.
        String body = JsonWriter.string().object().object("context").object("client")
                .value("clientVersion", AdController.HttpHelper.getClientVersion()).end().end()
                .value("continuation", next.getId()).end().done();
        String answer = AdController.HttpHelper.postRequest(next.getUrl(),
                Collections.singletonMap("Content-Type", "application/json"), body);
        // The new results arrive under appendContinuationItemsAction, with the videos again inside
        // an itemSectionRenderer.
        JsonArray items = JsonParser.object().from(answer).getArray("onResponseReceivedCommands").getObject(0)
                .getObject("appendContinuationItemsAction").getArray("continuationItems");
        List<VideoInfoItem> more = new ArrayList<>();
        parser.collectVideos(more, items.getObject(0).getObject("itemSectionRenderer").getArray("contents"));
        // The continuation yields the same two songs that the numbered and token paging give as
        // their second page.
        assertEquals(List.of("N9ugkZeESG6", "e_QAqq0nv3V"), ids(more));
    }

    /** As SearchTabView.loadItems: an app server pages by number, a Data API key by page token. */
    @Test
    public void searchReturnsMatchingSongsAndNextPages() throws Exception {
        // keys[0] is the local /music entry, a server key; keys[1] is local-key, used as a Data
        // API key.
        String[] keys = ServerConfig.getServerKeys(app);
        assertTrue(ServerConfig.isServerKey(keys[0]));
        assertFalse(ServerConfig.isServerKey(keys[1]));

        // An app server takes an empty page for the first page and 1 for the next: 10 songs, then
        // the remaining 2.
        JSONArray first = YouTubeApi.fetchJsonArray(ServerConfig.buildSearchUrl(enc("buồn"), "", keys[0]));
        assertEquals(10, first.length());
        JSONObject song = first.getJSONObject(0);
        assertEquals("El2hpChYgCf", song.getString("videoId"));
        assertEquals(218000, song.getInt("duration"));
        assertEquals(2430418, song.getInt("viewCount"));
        JSONArray next = YouTubeApi.fetchJsonArray(ServerConfig.buildSearchUrl(enc("buồn"), "1", keys[0]));
        assertEquals(2, next.length());
        assertEquals("e_QAqq0nv3V", next.getJSONObject(1).getString("videoId"));

        // A null page token asks for the first Data API page; duration, view and like counts
        // arrive filled in.
        ArrayList<QueueItem> items = YouTubeApi.parsePlaylistVideos(
                ServerConfig.buildSearchUrl(enc("phố buồn"), null, keys[1]), false, keys[1]);
        assertEquals(List.of("-6ilI8ihN5K", "BvvLOzAxzXM", "98whGcTZc1U"), videoIds(items));
        assertEquals(347000, items.get(0).duration);
        assertEquals(2911891, items.get(0).viewCount);
        assertEquals(1488, items.get(0).likeCount);

        items = YouTubeApi.parsePlaylistVideos(ServerConfig.buildSearchUrl(enc("buồn"), null, keys[1]), false, keys[1]);
        assertEquals(10, items.size());
        // The last item's key holds the next page token, which fetches the remaining two songs.
        items = YouTubeApi.parsePlaylistVideos(ServerConfig.buildSearchUrl(enc("buồn"), items.get(9).key, keys[1]), false, keys[1]);
        assertEquals(List.of("N9ugkZeESG6", "e_QAqq0nv3V"), videoIds(items));
    }

    /** As HomepageTabView.loadItems: the top-songs tile of assets/tiles.json from each kind of server. */
    @Test
    public void playlistIdReturnsItsSongs() throws Exception {
        // The first tile in tiles.json is the top-songs playlist.
        JSONArray tiles = new JSONArray(MiscUtils.readStreamToString(app.getAssets().open("tiles.json"), 1024));
        String top = tiles.getJSONObject(0).getString("id");
        assertEquals("PLBxP1aZBoxxwcefTO8s_chKipumxT9Hc7", top);
        String[] servers = ServerConfig.getServers(app);

        // servers[0] answers with a JSON array; servers[1] is read as a playlist page, the true
        // flag marking a playlist.
        assertTrue(ServerConfig.usesJsonApi(servers[0]));
        JSONArray songs = YouTubeApi.fetchJsonArray(ServerConfig.buildUrl(top, "20", "", servers[0]));
        assertEquals(10, songs.length());
        assertEquals("PtYgjmUhBel", songs.getJSONObject(0).getString("videoId"));

        assertFalse(ServerConfig.usesJsonApi(servers[1]));
        ArrayList<QueueItem> items = YouTubeApi.parsePlaylistVideos(ServerConfig.buildUrl(top, "4", "", servers[1]), true, servers[1]);
        // Both servers start the playlist with the same song.
        assertEquals(List.of("PtYgjmUhBel", "El2hpChYgCf", "spNxnyVmihA", "O76UMFxFkM-"), videoIds(items));
        assertEquals("Mưa Chiều Quê Hương", items.get(0).title);
        assertEquals(372000, items.get(0).duration);
    }

    /** As SearchActivity: a SuggestionTask for the typed words hands its list over on the main thread. */
    @Test
    public void suggestionsForAPrefix() throws Exception {
        assertEquals(List.of("Chiều Buồn Biên Giới", "Ga Chiều Buồn"), suggest("chiều bu"));
    }

    private List<String> suggest(String words) throws Exception {
        // A set-up activity is built for the task to hold through a weak reference.
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        List<String> got = new ArrayList<>();
        SuggestionTask task = new SuggestionTask(AdActivityCheck.weakReference(activity), got::addAll);
        // The task runs off the test thread; get waits up to 20 seconds for it to finish.
        TaskRunner.execute(task, new String[]{words});
        task.get(20, TimeUnit.SECONDS);
        // The list reaches got through the main looper, which Robolectric runs only when idled, so
        // it is idled before returning.
        shadowOf(Looper.getMainLooper()).idle();
        return got;
    }

    /** A server that fails gives nothing, never an error: each kind of request against a dead path. */
    @Test
    public void failingServerGivesEmptyResult() throws Exception {
        // Every server preference is pointed at the /down path, which gives no usable answer.
        String dead = server.baseUrl() + "/down";
        AdSetup.savePreference(app, ServerConfig.KEY_API_URL, dead);
        AdSetup.savePreference(app, ServerConfig.KEY_WEB_URL, dead);
        AdSetup.savePreference(app, ServerConfig.KEY_SUGGEST_URL, dead + "?q=");
        // Read again after the preference changes, before any URL is built.
        ServerConfig.getServers(app);
        // Each kind of request gives null or an empty list here, not an exception.
        assertNull(YouTubeApi.fetchJsonArray(ServerConfig.buildSearchUrl(enc("buồn"), "", dead)));
        assertTrue(YouTubeApi.parsePlaylistVideos(ServerConfig.buildSearchUrl(enc("buồn"), null, "k"), false, "k").isEmpty());
        SearchPageParser parser = new SearchPageParser();
        parser.query = enc("buồn");
        assertNull(AdController.HttpHelper.fetchJson(parser.getSearchUrl() + "&pbj=1&gl=GB", "GB"));
        assertTrue(suggest("chi").isEmpty());
    }

    private static List<String> videoIds(List<QueueItem> items) {
        List<String> out = new ArrayList<>();
        for (QueueItem item : items) {
            out.add(item.videoId);
        }
        return out;
    }
}
