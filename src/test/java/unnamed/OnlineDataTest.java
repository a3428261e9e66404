package unnamed;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;

import android.app.Application;

import com.android.appsupport.ytbdata.model.NextPage;
import com.android.appsupport.ytbdata.model.VideoInfoItem;
import com.grack.nanojson.JsonArray;
import com.grack.nanojson.JsonObject;
import com.grack.nanojson.JsonParser;
import com.grack.nanojson.JsonWriter;

import localserver.LocalServer;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.net.URLEncoder;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

/** Songs from the servers, the Data API and the web search, against the local server. */
@RunWith(RobolectricTestRunner.class)
public class OnlineDataTest {
    private LocalServer server;
    private Application app;

    @Before
    public void setUp() throws Exception {
        server = LocalServer.start();
        app = RuntimeEnvironment.getApplication();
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
        ServerConfig.getServerKeys(app);
        String className = "com.android.appsupport.ytbdata.extractor.YtbSearchExtractor";
        assertNull(ExtractorLoader.getInstance().loadInitialPage(app, className, enc("buồn")));

        SearchPageParser parser = new SearchPageParser();
        parser.query = enc("buồn");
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
        assertEquals(218, first.getDuration());
        assertEquals(2430418, first.getViewCount());
        assertNull(ExtractorLoader.getInstance().loadNextPage(app, className, next));

        String body = JsonWriter.string().object().object("context").object("client")
                .value("clientVersion", AdController.HttpHelper.getClientVersion()).end().end()
                .value("continuation", next.getId()).end().done();
        String answer = AdController.HttpHelper.postRequest(next.getUrl(),
                Collections.singletonMap("Content-Type", "application/json"), body);
        JsonArray items = JsonParser.object().from(answer).getArray("onResponseReceivedCommands").getObject(0)
                .getObject("appendContinuationItemsAction").getArray("continuationItems");
        List<VideoInfoItem> more = new ArrayList<>();
        parser.collectVideos(more, items.getObject(0).getObject("itemSectionRenderer").getArray("contents"));
        assertEquals(List.of("N9ugkZeESG6", "e_QAqq0nv3V"), ids(more));
    }
}
