/*
 * Shows search results for one query as a song list and pages through them, drawing on a chain of
 * sources. loadItems tries each configured server key in turn. Only when none of them yields
 * items, and load-more is enabled, does it fall back to fetchPage, which reads result pages
 * through a named extractor or, failing that, requests and walks the site's JSON itself. Every
 * source path passes its items through filterItems and stores the kept ones in the database under
 * a cache key. The paging state in searchOffset, pageNumber and nextPage persists across calls,
 * moves forward only after a non-empty load, and restarts from the first page when forceReload is
 * set.
 */
package com.music.mp3.trutinh.nhacvang.ui.tabview;

import android.app.Activity;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.View;

import androidx.appsupport.ytbdata.nanojson.JsonWriterException;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.android.appsupport.ytbdata.model.InfoItemsPage;
import com.android.appsupport.ytbdata.model.NextPage;
import com.android.appsupport.ytbdata.model.VideoInfoItem;
import com.music.mp3.trutinh.nhacvang.R;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Locale;
import java.util.Random;

import org.json.JSONArray;
import org.json.JSONObject;

import com.grack.nanojson.JsonArray;
import com.grack.nanojson.JsonObject;
import com.grack.nanojson.JsonParser;
import com.grack.nanojson.JsonStringWriter;
import com.grack.nanojson.JsonWriter;

import unnamed.SongOptionsBottomSheet;
import unnamed.StringUtils;
import unnamed.AdConfig;
import unnamed.AdSetup;
import unnamed.YouTubeApi;
import unnamed.MiscUtils;
import unnamed.ServerConfig;
import unnamed.SearchPageParser;
import unnamed.DatabaseHelper;
import unnamed.QueueItem;
import unnamed.ExtractorLoader;
import unnamed.AdController;
import unnamed.LoadMoreScrollListener;
import unnamed.SongListAdapter;

public class SearchTabView extends AbstractPlayTabView {
	/**
	 * Continuation cursor for the fallback parser path; fetchPage replaces it with whatever the
	 * last parsed page reported, so a null or invalid value sends the next call back to the
	 * initial page.
	 */
	public NextPage nextPage;
	/**
	 * Count of fallback pages loaded so far; it feeds the cache key in loadItems, so each page
	 * number caches separately.
	 */
	public int pageNumber;
	public SearchPageParser searchParser;
	public String query;
	/**
	 * Default filter terms, checked as substrings against video id, title and channel; filterItems
	 * overwrites this field for good once a non-empty KEYWORD_BLACKLIST config is found.
	 */
	public String[] keywordBlacklist = new String[]{"uKP5x8M8MfA", "9_ip54w6RgU", "son tung", "songtung", "mtp", "m-tp", "lactroi", "lac troi", "dap mo", "dapmo"};
	/**
	 * Offset sent to server-key searches; it stays 0 until the first non-empty server result, so
	 * the first request goes out with no offset parameter.
	 */
	public int searchOffset = 0;

	public SearchTabView(Activity activity, String query) {
		super(activity);
		this.query = query;
		// Loading starts inside the constructor, so query must be assigned before this call.
		getData();
	}

	@Override
	public ArrayList<QueueItem> loadItems() {
		ArrayList<QueueItem> queueItems = null;
		// Keys are tried in order and the loop stops at the first one that returns items; a key
		// that yields nothing falls through to the next.
		String[] serverKeys = ServerConfig.getServerKeys(activity);
		if (serverKeys != null && serverKeys.length > 0) {
			for (String key : serverKeys) {
				if (ServerConfig.isServerKey(key)) {
					String parameters = "";
					// Example: after two successful loads searchOffset is 2, so parameters becomes
					// "2"; on the first load or a forced reload it stays empty.
					if (searchOffset > 0 && !forceReload) {
						parameters = parameters + searchOffset;
					}
					String url = ServerConfig.buildSearchUrl(encodeValue(query), parameters, key);
					String cacheKey = StringUtils.toCacheKey(url);
					// An expired cache goes to the network first and falls back to stored rows; a
					// fresh cache is read first and only hits the network when empty.
					if (isCacheExpired(cacheKey)) {
						queueItems = fetchAndCacheItems(url, cacheKey);
						if (AdController.HttpHelper.isEmpty(queueItems)) {
							queueItems = DatabaseHelper.getInstance(activity).getCachedItems(cacheKey);
						}
					} else {
						queueItems = DatabaseHelper.getInstance(activity).getCachedItems(cacheKey);
						if (AdController.HttpHelper.isEmpty(queueItems)) {
							queueItems = fetchAndCacheItems(url, cacheKey);
						}
					}
					if (AdController.HttpHelper.isNotEmpty(queueItems)) {
						if (forceReload) {
							// A forced reload has just loaded the first page, so the next request
							// must ask for offset 1 rather than keep counting from the old offset.
							searchOffset = 1;
						} else {
							searchOffset++;
						}
					}
				} else {
					String url = ServerConfig.buildSearchUrl(encodeValue(query), selectedKey, key);
					String cacheKey = StringUtils.toCacheKey(url);
					if (isCacheExpired(cacheKey)) {
						// Unlike the server-key branch, this path filters and caches inline; a
						// null result is tolerated because filterItems swallows the failure and
						// the null then falls back to the database.
						queueItems = YouTubeApi.parsePlaylistVideos(url, false, key);
						filterItems(queueItems);
						if (AdController.HttpHelper.isEmpty(queueItems)) {
							queueItems = DatabaseHelper.getInstance(activity).getCachedItems(cacheKey);
						} else {
							DatabaseHelper.getInstance(activity).deleteCache(cacheKey);
							DatabaseHelper.getInstance(activity).saveItems(queueItems, cacheKey);
							MiscUtils.putLongPref(activity, cacheKey, System.currentTimeMillis());
						}
					} else {
						queueItems = DatabaseHelper.getInstance(activity).getCachedItems(cacheKey);
						if (AdController.HttpHelper.isEmpty(queueItems)) {
							queueItems = YouTubeApi.parsePlaylistVideos(url, false, key);
							filterItems(queueItems);
							if (AdController.HttpHelper.isNotEmpty(queueItems)) {
								DatabaseHelper.getInstance(activity).deleteCache(cacheKey);
								DatabaseHelper.getInstance(activity).saveItems(queueItems, cacheKey);
								MiscUtils.putLongPref(activity, cacheKey, System.currentTimeMillis());
							}
						}
					}
				}
				if (queueItems != null && !queueItems.isEmpty()) {
					break;
				}
			}
		}
		if ((queueItems == null || queueItems.isEmpty()) && AdConfig.loadMoreEnabled) {
			//no results from the servers, fall back to the search page parser
			if (searchParser == null) {
				searchParser = new SearchPageParser();
			}
			// Example: query "abc" on its third fallback load gives "abc.2" before toCacheKey; a
			// forced reload always uses "abc.0".
			String cacheKey = query + "." + pageNumber;
			if (forceReload) {
				cacheKey = query + ".0";
			}
			cacheKey = StringUtils.toCacheKey(cacheKey);
			if (isCacheExpired(cacheKey)) {
				queueItems = fetchPage(cacheKey);
				if (AdController.HttpHelper.isEmpty(queueItems)) {
					queueItems = DatabaseHelper.getInstance(activity).getCachedItems(cacheKey);
				}
			} else {
				queueItems = DatabaseHelper.getInstance(activity).getCachedItems(cacheKey);
				if (AdController.HttpHelper.isEmpty(queueItems)) {
					queueItems = fetchPage(cacheKey);
				}
			}
			if (AdController.HttpHelper.isNotEmpty(queueItems)) {
				if (forceReload) {
					pageNumber = 1;
				} else {
					pageNumber++;
				}
			}
		}
		// When load-more is off, results are capped at ten. A list of 25 is cut to its first 10
		// items, while a list of 7 gives min 7, fails the >= 10 test and is returned unchanged.
		if (queueItems != null && !AdConfig.loadMoreEnabled) {
			//only get first 10 items if loadmore is disabled
			int maxSizeLimit = Math.min(10, queueItems.size());
			if (maxSizeLimit >= 10) {
				ArrayList<QueueItem> trimmedItems = new ArrayList<>();
				for (int i = 0; i < maxSizeLimit; i++) {
					trimmedItems.add(queueItems.get(i));
				}
				queueItems = trimmedItems;
			}
		}
		return queueItems;
	}

	@Override
	public void onDataLoaded(ArrayList<QueueItem> items) {
		super.onDataLoaded(items);
		// Builds the whole list view only after the first data arrives, inflating without
		// attaching and adding the root as the single child at the end.
		View rootView = activity.getLayoutInflater().inflate(R.layout.layout_recycleview, this, false);
		swipeRefreshLayout = rootView.findViewById(R.id.swipeRefreshLayout);
		swipeRefreshLayout.setColorSchemeResources(R.color.colorPrimaryDark);
		swipeRefreshLayout.setOnRefreshListener(this);
		recyclerView = rootView.findViewById(R.id.recyclerView);
		RecyclerView.LayoutManager layoutManager = new LinearLayoutManager(activity);
		recyclerView.setLayoutManager(layoutManager);
		recyclerView.setHasFixedSize(true);
		SongListAdapter songListAdapter = new SongListAdapter(activity, items) {
			@Override
			public void onOptionsClick(QueueItem item) {
				// A null row has nothing to act on, so no sheet is opened.
				if (item == null) {
					return;
				}
				SongOptionsBottomSheet.showBottomSheet(SearchTabView.this.getFragmentActivity(), item);
			}
		};
		adapter = songListAdapter;
		songListAdapter.listener = this;
		recyclerView.setAdapter(songListAdapter);
		// Both conditions read the same flag, so infinite scrolling is attached exactly when
		// load-more is enabled.
		if (isPaginationEnabled() && AdConfig.loadMoreEnabled) {
			recyclerView.addOnScrollListener(new LoadMoreScrollListener(this));
		}
		setGravity(Gravity.TOP);
		addView(rootView);
	}

	@Override
	public boolean hasSelectedKey() {
		// Reports true once any paging cursor exists: a server offset, a usable continuation
		// (ignored during a forced reload) or a fallback page count.
		return (searchOffset > 0 || (!forceReload && NextPage.isValid(nextPage)) || pageNumber > 0)
				|| super.hasSelectedKey();
	}

	public boolean isPaginationEnabled() {
		return AdConfig.loadMoreEnabled;
	}

	/**
	 * Removes items in place through the iterator, so callers see the shortened list; any
	 * exception, including one from a null list, is swallowed and leaves the list as far as it
	 * got.
	 */
	public void filterItems(ArrayList<QueueItem> items) {
		try {
			if (!items.isEmpty()) {
				String keywords = AdSetup.getStringConfig(activity,
						"KEYWORD_BLACKLIST", null);
				// A missing config gives 0, which turns the duration check off.
				long minDuration = AdSetup.getIntConfig(activity,
						"YTB_MIN_DURATION", 0);
				if (!TextUtils.isEmpty(keywords)) {
					keywordBlacklist = keywords.split(",");
				}
				if (keywordBlacklist != null && keywordBlacklist.length > 0) {
					Iterator<QueueItem> iterator = items.iterator();
					while (iterator.hasNext()) {
						QueueItem item = iterator.next();
						if (item == null) {
							continue;
						}
						// Item durations are in milliseconds and the config is in seconds. For
						// example, 45000 ms gives 45, which is under a 60-second minimum, so the
						// item is dropped; an item with unknown duration 0 is never dropped here.
						if (item.duration > 0 && minDuration > 0 && item.duration / 1000L < minDuration) {
							iterator.remove();
							continue;
						}
						boolean found = false;
						// Title and channel are normalized and lowercased before matching, but the
						// terms are not, so a term with capitals never matches those fields; the
						// id is matched as is.
						for (String blacklistItem : keywordBlacklist) {
							try {
								if (!TextUtils.isEmpty(blacklistItem)) {
									if (!TextUtils.isEmpty(item.videoId) && item.videoId.contains(blacklistItem)) {
										found = true;
									} else if (!TextUtils.isEmpty(item.title) && StringUtils.normalize(item.title)
											.toLowerCase(Locale.getDefault()).contains(blacklistItem)) {
										found = true;
									} else if (!TextUtils.isEmpty(item.channelTitle) && StringUtils.normalize(item.channelTitle)
											.toLowerCase(Locale.getDefault()).contains(blacklistItem)) {
										found = true;
									}
								}
							} catch (Throwable ignored) {

							}
							if (found) {
								iterator.remove();
								break;
							}
						}
					}
				}
			}
		} catch (Throwable ex) {

		}
	}

	//region Parser
	public final ArrayList<QueueItem> fetchPage(String cacheKey) {
		ArrayList<QueueItem> queueItems = null;
		InfoItemsPage<VideoInfoItem> infoItemsPage;
		// A forced reload always goes to the initial page, even if a valid continuation is still
		// held.
		if (!forceReload && NextPage.isValid(nextPage)) {
			ExtractorLoader ytbExtractor = ExtractorLoader.getInstance();
			try {
				Object result = ytbExtractor.loadNextPage(activity,
						"com.android.appsupport.ytbdata.extractor.YtbSearchExtractor", nextPage);
				if (result instanceof InfoItemsPage) {
					infoItemsPage = (InfoItemsPage) result;
				} else {
					infoItemsPage = null;
				}
			} catch (Throwable ex) {
				infoItemsPage = null;
			}
			if (infoItemsPage == null) {
				//try with fallback parser
				NextPage page = nextPage;
				if (NextPage.isValid(page)) {
					searchParser.query = page.getQuery();
					// A page with no id carries a complete continuation URL that can be fetched
					// with GET; a page with an id needs a POST whose body carries the token.
					if (AdController.HttpHelper.isEmptyText(page.getId())) {
						//old continuation url
						JsonObject response = AdController.HttpHelper.fetchJson(page.getUrl(), "GB");
						if (response != null) {
							try {
								JsonObject continuation = response.getObject("continuationContents")
										.getObject("itemSectionContinuation");
								ArrayList videoItems = new ArrayList<>();
								searchParser.collectVideos(videoItems, continuation.getArray("contents"));
								if (!videoItems.isEmpty()) {
									infoItemsPage = new InfoItemsPage<>(videoItems,
											searchParser.parseContinuations(continuation.getArray("continuations")));
								}
							} catch (Throwable ignored) {

							}
						}
					} else {
						//continuation token, request the next page with a json body
						try {
							// Builds
							// {"context":{"client":{hl,gl,clientName,clientVersion,utcOffsetMinutes},"request":{},"user":{}},"continuation":token};
							// each end() closes the most recent open object, in that order.
							JsonStringWriter writer = JsonWriter.string();
							writer.object();
							writer.object("context");
							writer.object("client");
							JsonStringWriter clientWriter = writer.value("hl", "en").value("gl", "GB")
									.value("clientName", "WEB")
									.value("clientVersion", AdController.HttpHelper.getClientVersion());
							clientWriter.value("utcOffsetMinutes", 0);
							clientWriter.end();
							clientWriter.object("request");
							clientWriter.end();
							clientWriter.object("user");
							clientWriter.end();
							clientWriter.end();
							JsonStringWriter requestWriter = clientWriter.value("continuation", page.getId());
							requestWriter.end();
							// done() checks that the root is closed and something was written.
							String body;
							try {
								body = requestWriter.done();
							} catch (com.grack.nanojson.JsonWriterException e) {
								// The wrapped exception is still caught by the surrounding catch,
								// so a malformed body simply leaves infoItemsPage null.
								throw new JsonWriterException(e.getMessage());
							}
							HashMap<String, String> headers = new HashMap<>();
							headers.put("Origin", "https://www.youtube.com");
							headers.put("Referer", searchParser.getSearchUrl());
							headers.put("Content-Type", "application/json");
							String response = AdController.HttpHelper.postRequest(page.getUrl(), headers, body);
							JsonObject json = JsonParser.object().from(response);
							if (json != null) {
								// Expects the first command's continuation items to hold the video
								// section at index 0 and the next-page renderer at index 1; any
								// other shape throws and is ignored.
								JsonArray continuationItems = json.getArray("onResponseReceivedCommands").getObject(0)
										.getObject("appendContinuationItemsAction").getArray("continuationItems");
								ArrayList videoItems = new ArrayList<>();
								searchParser.collectVideos(videoItems, continuationItems.getObject(0)
										.getObject("itemSectionRenderer").getArray("contents"));
								if (!videoItems.isEmpty()) {
									infoItemsPage = new InfoItemsPage<>(videoItems, searchParser.parseContinuationItem(
											continuationItems.getObject(1).getObject("continuationItemRenderer")));
								}
							}
						} catch (Throwable ignored) {

						}
					}
				}
			}
		} else {
			//initial page
			ExtractorLoader ytbExtractor = ExtractorLoader.getInstance();
			try {
				Object result = ytbExtractor.loadInitialPage(activity,
						"com.android.appsupport.ytbdata.extractor.YtbSearchExtractor", encodeValue(query));
				if (result instanceof InfoItemsPage) {
					infoItemsPage = (InfoItemsPage) result;
				} else {
					infoItemsPage = null;
				}
			} catch (Throwable ex) {
				infoItemsPage = null;
			}
			if (infoItemsPage == null) {
				//try with fallback parser
				String encodedQuery = encodeValue(query);
				// The initial search response is fetched once and kept on the parser, then cleared
				// after parsing, so the next initial load requests it again.
				if (searchParser.initialResponse == null) {
					searchParser.query = encodedQuery;
					searchParser.initialResponse = AdController.HttpHelper.fetchJson(
							searchParser.getSearchUrl() + "&pbj=1&gl=GB", "GB");
				}
				JsonObject response = searchParser.initialResponse;
				if (response != null) {
					try {
						JsonArray sections = response.getObject("contents").getObject("twoColumnSearchResultsRenderer")
								.getObject("primaryContents").getObject("sectionListRenderer").getArray("contents");
						ArrayList videoItems = new ArrayList<>();
						NextPage continuation = null;
						for (Object section : sections) {
							JsonObject sectionDict = (JsonObject) section;
							if (sectionDict.containsKey("itemSectionRenderer")) {
								JsonObject itemSection = sectionDict.getObject("itemSectionRenderer");
								searchParser.collectVideos(videoItems, itemSection.getArray("contents"));
								// A continuation is recorded only once some videos have been
								// collected, so an empty leading section cannot set the cursor.
								if (!AdController.HttpHelper.isEmpty(videoItems)) {
									continuation = searchParser.parseContinuations(itemSection.getArray("continuations"));
								}
								continue;
							}
							if (sectionDict.containsKey("continuationItemRenderer")
									&& !AdController.HttpHelper.isEmpty(videoItems)) {
								continuation = searchParser.parseContinuationItem(
										sectionDict.getObject("continuationItemRenderer"));
							}
						}
						if (!videoItems.isEmpty()) {
							infoItemsPage = new InfoItemsPage<>(videoItems, continuation);
						}
					} catch (Throwable ignored) {

					}
					searchParser.initialResponse = null;
				}
			}
		}
		List<VideoInfoItem> videoInfoItems = null;
		if (infoItemsPage != null) {
			videoInfoItems = infoItemsPage.getItems();
			// The cursor is replaced even when the new page has none, which ends paging at the
			// last page.
			nextPage = infoItemsPage.getNextPage();
		}
		if (AdController.HttpHelper.isNotEmpty(videoInfoItems)) {
			queueItems = new ArrayList<>();
			Random random = new Random();
			for (VideoInfoItem item : videoInfoItems) {
				if (!item.isPlayable()) {
					continue;
				}
				try {
					QueueItem queueItem = new QueueItem();
					queueItem.videoId = item.getVideoId();
					queueItem.title = item.getTitle();
					queueItem.channelTitle = item.getOwner();
					// Converts seconds to milliseconds so filterItems can divide back; for
					// example, 215 s is stored as 215000.
					queueItem.duration = item.getDuration() * 1000L;
					queueItem.thumbnailUrl = MiscUtils.getYoutubeThumbnailUrl(item.getVideoId());
					// A count beyond int range wraps on this cast, and a wrapped value that is not
					// positive is also replaced by the random count below.
					int viewCount = (int) item.getViewCount();
					if (viewCount <= 0) {
						//use a random view count when none is available
						viewCount = random.nextInt(1000000);
					}
					queueItem.viewCount = viewCount;
					queueItems.add(queueItem);
				} catch (Throwable ex) {

				}
			}
			filterItems(queueItems);
			//save offline
			if (!queueItems.isEmpty()) {
				// Old rows for this key are removed before saving so pages do not pile up, and the
				// save time is recorded under the same key.
				DatabaseHelper.getInstance(activity).deleteCache(cacheKey);
				DatabaseHelper.getInstance(activity).saveItems(queueItems, cacheKey);
				MiscUtils.putLongPref(activity, cacheKey, System.currentTimeMillis());
			}
		}
		return queueItems;
	}

	/**
	 * Reads the server's JSON array of songs, filters it and caches it under cacheKey. It returns
	 * null when the array is missing or empty, and an empty list when no element is kept.
	 */
	public final ArrayList<QueueItem> fetchAndCacheItems(String url, String cacheKey) {
		ArrayList<QueueItem> queueItems = null;
		JSONArray jsonArray = YouTubeApi.fetchJsonArray(url);
		// A missing array counts as zero, so the method returns null without touching the cache.
		int count = jsonArray != null ? jsonArray.length() : 0;
		if (count > 0) {
			queueItems = new ArrayList<>();
			for (int i = 0; i < count; i++) {
				// Non-object elements are skipped, and missing string fields come back from
				// optString as empty strings, which filterItems treats as absent.
				JSONObject object = jsonArray.optJSONObject(i);
				if (object != null) {
					QueueItem item = new QueueItem();
					item.videoId = object.optString("videoId");
					item.title = object.optString("title");
					item.channelTitle = object.optString("channelTitle");
					// The duration is stored as the server sends it, with no unit conversion,
					// before being checked by filterItems.
					item.duration = object.optInt("duration");
					item.viewCount = object.optInt("viewCount");
					item.likeCount = object.optInt("likeCount");
					item.thumbnailUrl = MiscUtils.getYoutubeThumbnailUrl(item.videoId);
					queueItems.add(item);
				}
			}
			filterItems(queueItems);
			//save offline
			if (!queueItems.isEmpty()) {
				DatabaseHelper.getInstance(activity).deleteCache(cacheKey);
				DatabaseHelper.getInstance(activity).saveItems(queueItems, cacheKey);
				MiscUtils.putLongPref(activity, cacheKey, System.currentTimeMillis());
			}
		}
		return queueItems;
	}
	//endregion
}
