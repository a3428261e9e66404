/*
 * Holds one shared playback queue as a lazily created singleton: a list of QueueItems plus the
 * index of the current one. setQueue replaces the list after filtering out null and excluded
 * items, then finds the chosen song again. addSong appends unless an item with the same videoId is
 * already present. next moves the index according to the skip flag and the shuffle and repeat
 * settings read through MiscUtils, then returns the item at that index. getCurrent and
 * setCurrentIndex check the index against the list bounds.
 */
package unnamed;

import android.content.Context;

import java.util.ArrayList;
import java.util.List;
import java.util.Random;

public class PlaybackQueue {
	public static volatile PlaybackQueue instance;
	public ArrayList<QueueItem> queue = new ArrayList<>();
	public int currentIndex = 0;

	public static synchronized PlaybackQueue getInstance() {
		if (instance == null) {
			instance = new PlaybackQueue();
		}

		return instance;
	}

	public void addSong(QueueItem queueItem) {
		int i;
		// i always equals queue.size(), so an accepted item is appended at the end.
		i = queue.isEmpty() ? 0 : queue.size();
		if (queueItem == null) {
			return;
		}
		boolean addable = true;
		for (QueueItem song : queue) {
			if (song != null && StringUtils.isEqual(queueItem.videoId, song.videoId)) {
				addable = false;
				break;
			}
		}
		if (addable) {
			queue.add(i, queueItem);
		}
	}

	public void clear() {
		if (queue != null) {
			queue.clear();
		}
		currentIndex = 0;
	}

	public QueueItem getCurrent() {
		if (currentIndex > -1 && currentIndex < queue.size()) {
			return queue.get(currentIndex);
		}
		return null;
	}

	/**
	 * After a skip request, the queue wraps to 0 or shuffles. Otherwise repeat mode 0 returns null
	 * at the end without moving, mode 1 wraps or shuffles, and other modes replay the current
	 * item.
	 */
	public QueueItem next(Context context, boolean skipRequested) {
		// Shuffle mode 2 picks a random index other than the current one; any other value steps
		// forward with wrap-around.
		int shufflePos = MiscUtils.getShuffleModeIndex(context);
		if (skipRequested) {
			if (shufflePos == 2) {
				currentIndex = randomIndex();
			} else {
				int nextIndex = currentIndex + 1;
				currentIndex = nextIndex < queue.size() ? nextIndex : 0;
			}
		} else {
			int repeatPos = PlayModeHelper.toOrdinal(MiscUtils.getRepeatModeIndex(context));
			if (repeatPos == 0) {
				int nextIndex = currentIndex + 1;
				if (nextIndex < queue.size()) {
					currentIndex = nextIndex;
				} else {
					return null;
				}
			} else if (repeatPos == 1) {
				if (shufflePos == 2) {
					currentIndex = randomIndex();
				} else {
					int nextIndex = currentIndex + 1;
					currentIndex = nextIndex < queue.size() ? nextIndex : 0;
				}
			}
			// Các chế độ lặp khác giữ nguyên vị trí hiện tại
		}
		return getCurrent();
	}
	
	public boolean isEmpty() {
		return queue.isEmpty();
	}

	public int indexOf(List<QueueItem> songs, QueueItem queueItem) {
		if (queueItem != null && !StringUtils.isEmpty(queueItem.videoId)) {
			for (int i = 0; i < songs.size(); i++) {
				QueueItem song = songs.get(i);
				if (song != null && StringUtils.isEqual(song.videoId, queueItem.videoId)) {
					return i;
				}
			}
		}
		// Returns 0 when the item is null, has an empty videoId or is not found, so the queue
		// falls back to the first song.
		return 0;
	}

	public final int randomIndex() {
		if (queue.isEmpty()) {
			return 0;
		}
		int idx;
		if (queue.size() > 2) {
			Random random = new Random();
			do {
				idx = random.nextInt(queue.size());
			} while (idx == currentIndex);
			return idx;
		} else if (queue.size() > 1) {
			// With two items, |currentIndex - 1| maps 0 to 1 and 1 to 0, which is always the other
			// item.
			return Math.abs(currentIndex - 1);
		}
		return 0;
	}

	public void setCurrentIndex(int position) {
		if (position > -1 && position < queue.size()) {
			currentIndex = position;
		}
	}

	public void setQueue(List<QueueItem> songs, int position) {
		if (!CollectionUtils.isEmpty(songs)) {
			// The position is taken modulo the original size; for example, position 7 with 5 songs
			// picks songs[2], and indexOf then finds that song's place in the filtered list.
			QueueItem currentSong = songs.get(position % songs.size());
			ArrayList<QueueItem> tempSongs = new ArrayList<>();
			// Lọc bỏ các bài hát không hợp lệ
			for (QueueItem song : songs) {
				if (song != null && !(song instanceof ExcludedSong) && !(song instanceof ExcludedStreamSong)) {
					tempSongs.add(song);
				}
			}
			position = indexOf(tempSongs, currentSong);
			if (!tempSongs.isEmpty()) {
				queue.clear();
				queue.addAll(tempSongs);
				if (currentIndex >= tempSongs.size() ||
						currentIndex == -1) {
					currentIndex = 0;
				}
			}
			setCurrentIndex(position);
		}
	}
}
