/*
 * Checks PlaybackQueue, a shared instance cleared before each test. setQueue filters the given
 * list and sets the current index, addSong appends, and next picks the following song from shuffle
 * and repeat modes read from default shared preferences, which the modes helper writes first.
 * Tests read the queue's list and current index directly.
 */
package unnamed;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;

import android.content.Context;
import android.preference.PreferenceManager;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

/** The play queue's rules: the tapped song becomes current, no duplicates, next by mode. */
@RunWith(RobolectricTestRunner.class)
public class PlaybackQueueTest {
    /**
     * A queue entry that is also an ExcludedSong, which setQueue leaves out.
     */
    static class Row extends QueueItem implements ExcludedSong {
    }

    private final Context context = RuntimeEnvironment.getApplication();
    private PlaybackQueue queue;

    static QueueItem song(String id) {
        QueueItem song = new QueueItem();
        song.videoId = id;
        song.title = "Song " + id;
        return song;
    }

    static List<QueueItem> songs(int n) {
        List<QueueItem> list = new ArrayList<>();
        for (int i = 0; i < n; i++) {
            list.add(song("v" + i));
        }
        return list;
    }

    /**
     * Writes the mode names PlayModeHelper gives for the numbers; commit writes at once, so the
     * next call to next reads them.
     */
    private void modes(int shuffle, int repeat) {
        PreferenceManager.getDefaultSharedPreferences(context).edit()
                .putString("pb_shuffle_mode", PlayModeHelper.getShuffleModeName(shuffle))
                .putString("pb_repeat_mode", PlayModeHelper.getRepeatModeName(repeat)).commit();
    }

    @Before
    public void setUp() {
        // The queue is a shared instance, so it is cleared to keep songs from earlier tests out.
        queue = PlaybackQueue.getInstance();
        queue.clear();
    }

    @Test
    public void tappedSongBecomesCurrentAndRowsThatAreNoSongsStayOut() {
        List<QueueItem> list = songs(4);
        // The Row sits at index 1, so tapped index 4 is v3, which becomes index 3 once the Row is
        // dropped.
        list.add(1, new Row());
        queue.setQueue(list, 4);
        assertEquals(4, queue.queue.size());
        assertSame(list.get(4), queue.getCurrent());
        assertEquals(3, queue.currentIndex);

        queue.setQueue(songs(5), 2);
        assertEquals("v2", queue.getCurrent().videoId);
    }

    @Test
    public void addSongAppendsOnlySongsNotQueued() {
        queue.setQueue(songs(2), 0);
        // Refused although it is a different object, since v1 is already queued; x and y are
        // appended in order.
        queue.addSong(song("v1"));
        queue.addSong(song("x"));
        queue.addSong(song("y"));
        assertEquals(Arrays.asList("v0", "v1", "x", "y"), ids());
    }

    @Test
    public void nextFollowsRepeatMode() {
        queue.setQueue(songs(3), 2);
        modes(1, 1); // shuffle OFF, repeat NONE: the end of the last song stops
        // At the last song a natural end under repeat NONE returns null and leaves the index at 2,
        // while a skip (true) wraps to the start.
        assertNull(queue.next(context, false));
        assertEquals(2, queue.currentIndex);
        assertEquals("v0", queue.next(context, true).videoId); // a skip wraps
        assertEquals("v1", queue.next(context, false).videoId);

        modes(1, 3); // repeat ONE
        // Repeat ONE replays v1 on a natural end, but a skip still moves on to v2.
        assertEquals("v1", queue.next(context, false).videoId);
        assertEquals("v2", queue.next(context, true).videoId);

        modes(1, 2); // repeat ALL wraps at the end
        assertEquals("v0", queue.next(context, false).videoId);
    }

    @Test
    public void shuffleNeverRepeatsTheCurrentSong() {
        modes(2, 2);
        queue.setQueue(songs(4), 1);
        // Alternating skips and natural ends, shuffle must land on another index every time.
        for (int i = 0; i < 20; i++) {
            int before = queue.currentIndex;
            queue.next(context, i % 2 == 0);
            assertNotEquals(before, queue.currentIndex);
        }
        // With two songs the only other index is 1, so shuffle has a single choice.
        queue.setQueue(songs(2), 0);
        assertEquals("v1", queue.next(context, true).videoId);
    }

    @Test
    public void emptyQueueHasNoNextSong() {
        modes(1, 2);
        // Nothing is queued after clear, so neither kind of next has a song.
        assertNull(queue.next(context, true));
        assertNull(queue.next(context, false));
        queue.setQueue(new ArrayList<>(), 0);
        assertNull(queue.getCurrent());
    }

    private List<String> ids() {
        List<String> ids = new ArrayList<>();
        for (QueueItem song : queue.queue) {
            ids.add(song.videoId);
        }
        return ids;
    }
}
