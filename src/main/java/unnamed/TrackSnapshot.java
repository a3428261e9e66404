/*
 * Pairs a revision number with a list of track entries, each holding an id, a size and a
 * modification time in final fields.
 */
package unnamed;

import java.util.List;

public final class TrackSnapshot {
	public final long revision;
	public final List<TrackEntry> entries;

	public TrackSnapshot(long revision, List<TrackEntry> entries) {
		this.revision = revision;
		this.entries = entries;
	}

	public static final class TrackEntry {
		public final String id;
		public final long size, modified;

		public TrackEntry(String trackId, String identityKey, long trackSize, long trackModified) {
			this.id = trackId;
			this.size = trackSize;
			this.modified = trackModified;
		}
	}
}
