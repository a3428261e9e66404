/*
 * Exercises several small classes one at a time under Robolectric: a Gson wrapper that picks
 * between the declared and runtime type's adapter, a runnable that stops WorkManager work, a
 * parser for one video list entry, an image target and an okio sink, and a countdown task plus a
 * cache-removal task. Each test builds its objects directly and checks only their visible results,
 * so the tests share no state.
 */
package unnamed;

import static org.junit.Assert.*;

import android.content.Context;
import android.database.Cursor;
import android.graphics.drawable.ColorDrawable;
import android.widget.ImageView;

import androidx.sqlite.db.SimpleSQLiteQuery;
import androidx.work.Configuration;
import androidx.work.WorkInfo;
import androidx.work.impl.WorkDatabase;
import androidx.work.impl.WorkManagerImpl;
import androidx.work.impl.model.WorkSpec;
import androidx.work.impl.utils.taskexecutor.WorkManagerTaskExecutor;

import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.google.gson.TypeAdapter;
import com.google.gson.stream.JsonReader;
import com.google.gson.stream.JsonWriter;
import com.grack.nanojson.JsonParser;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.io.EOFException;
import java.io.StringWriter;

import okio.Buffer;

@RunWith(RobolectricTestRunner.class)
public class LibraryPiecesTest {

    /**
     * Sub adds field b to Base's a, so serializing a Sub shows whether the runtime type's fields
     * were written.
     */
    static class Base { int a = 1; }
    static class Sub extends Base { int b = 2; }

    /**
     * Serializes a Sub through a wrapper whose declared type is Base, using whatever adapter the
     * given Gson holds for Base as the declared adapter.
     */
    private static String write(Gson gson) throws Exception {
        StringWriter out = new StringWriter();
        new TypeAdapterRuntimeTypeWrapper<>(gson, gson.getAdapter(Base.class), Base.class).write(new JsonWriter(out), new Sub());
        return out.toString();
    }

    @Test
    public void gsonWrapperPicksAdapterForRuntimeType() throws Exception {
        // With plain Gson the Base adapter is reflective, so the wrapper switches to Sub's
        // reflective adapter, which writes Sub's own field b before the inherited a.
        assertEquals("{\"b\":2,\"a\":1}", write(new Gson()));
        // A registered adapter for the declared type beats the runtime type's reflective one, so
        // the custom output appears even though the value is a Sub.
        Gson custom = new GsonBuilder().registerTypeAdapter(Base.class, new TypeAdapter<Base>() {
            @Override public void write(JsonWriter out, Base value) throws java.io.IOException { out.value("base"); }
            @Override public Base read(JsonReader in) { return null; }
        }).create();
        assertEquals("\"base\"", write(custom));
    }

    @Test
    public void stopWorkRequeuesOnlyRunningSpec() {
        Context context = RuntimeEnvironment.getApplication();
        // Runnable::run as the task executor runs background work on the calling thread, so the
        // database writes are done before the query.
        WorkManagerImpl manager = new WorkManagerImpl(context, new Configuration.Builder().build(),
                new WorkManagerTaskExecutor(Runnable::run), true);
        WorkDatabase db = manager.getWorkDatabase();
        // Spec a is RUNNING and spec b already SUCCEEDED; stopping each shows which states a stop
        // changes.
        for (String id : new String[]{"a", "b"}) {
            WorkSpec spec = new WorkSpec(id, "W");
            spec.state = id.equals("a") ? WorkInfo.State.RUNNING : WorkInfo.State.SUCCEEDED;
            db.workSpecDao().insertWorkSpec(spec);
            new StopWorkRunnable(manager, id).run();
        }
        // Ordering by id puts row a first and row b second, matching the two checks below.
        Cursor cursor = CursorUtils.query(db,
                new SimpleSQLiteQuery("SELECT state FROM workspec WHERE id IN (?, ?) ORDER BY id", new Object[]{"a", "b"}), true);
        // The running spec is put back to the enqueued state, while the finished one keeps its
        // state.
        assertTrue(cursor.moveToNext());
        assertEquals(0, cursor.getInt(0)); // ENQUEUED
        assertTrue(cursor.moveToNext());
        assertEquals(2, cursor.getInt(0)); // SUCCEEDED
        cursor.close();
    }

    @Test
    public void videoInfoReadsListEntry() throws Exception {
        // Title runs are joined with no separator, giving Song One; 1:02:03 reads as 3600 + 120 +
        // 3 = 3723 seconds, and the comma in 1,234 views is dropped to give 1234.
        VideoInfo info = new VideoInfo(JsonParser.object().from("{\"videoId\":\"v1\","
                + "\"title\":{\"runs\":[{\"text\":\"Song \"},{\"text\":\"One\"}]},"
                + "\"lengthText\":{\"simpleText\":\"1:02:03\"},\"ownerText\":{\"runs\":[{\"text\":\"Band\"}]},"
                + "\"viewCountText\":{\"simpleText\":\"1,234 views\"}}"));
        assertEquals("v1", info.getVideoId());
        assertEquals("Song One", info.getTitle());
        assertEquals(3723, info.getDuration());
        assertEquals("Band", info.getAuthor());
        assertEquals(1234, info.getViewCount());
        // A live-now badge marks the entry live and forces the duration to 0 even though a length
        // text of 3:00 is present.
        VideoInfo live = new VideoInfo(JsonParser.object().from("{\"lengthText\":{\"simpleText\":\"3:00\"},"
                + "\"badges\":[{\"metadataBadgeRenderer\":{\"style\":\"BADGE_STYLE_TYPE_LIVE_NOW\"}}]}"));
        assertTrue(live.isLive());
        assertEquals(0, live.getDuration());
    }

    @Test
    public void glideTargetAndOkioSinkDoTheirWork() throws Exception {
        ImageView view = new ImageView(RuntimeEnvironment.getApplication());
        ColorDrawable drawable = new ColorDrawable(0xFF00FF00);
        // The transition argument is null here; the drawable is still set straight on the view.
        new DrawableTarget(view).onResourceReady(drawable, null);
        assertSame(drawable, view.getDrawable());

        Buffer buffer = new Buffer().writeUtf8("hello");
        // Writing 3 bytes consumes them from the source buffer, leaving lo of hello.
        new NullSink().write(buffer, 3);
        assertEquals("lo", buffer.snapshot().utf8());
        // Only 2 bytes remain, so asking for 5 throws EOFException instead of writing fewer.
        assertThrows(EOFException.class, () -> new NullSink().write(buffer, 5));
    }

    @Test
    public void sdkTaskRunsActionAtZeroAndRemovesCachedTask() {
        // A count of 2 means the action fires on the second countdown, not the first.
        CountedTask task = new CountedTask(2);
        int[] runs = {0};
        CountDownRunnable countDown = new CountDownRunnable(task, () -> runs[0]++);
        countDown.run();
        assertEquals(0, runs[0]);
        countDown.run();
        assertEquals(1, runs[0]);
        assertTrue(task.started);
        // A third countdown past zero is stored as an IllegalStateException on the task rather
        // than thrown from run.
        countDown.run();
        assertTrue(task.failure instanceof IllegalStateException);

        TaskCache cache = new TaskCache();
        CallbackTask cached = new CallbackTask();
        // The cached task is keyed by KeyHasher.hash of the same string later given to
        // CacheRemoveTask, so the removal finds it in map 1.
        cache.caches.put(1, new java.util.HashMap<>());
        cache.caches.get(1).put(KeyHasher.hash("img"), cached);
        new CacheRemoveTask(cache, "remove", true, false, "img").run();
        assertTrue(cached.cancelled);
        assertTrue(cache.caches.get(1).isEmpty());
    }
}
