package unnamed;

import com.google.android.exoplayer2.source.TrackGroupArray;

import java.io.IOException;
import java.util.Objects;

/** Wraps a media period that is created on demand and prepared at the pending or initial start position. */
public final class OffsetMediaPeriod implements PlaybackPeriod, PlaybackPeriod.Callback {

  /** The start position passed to the constructor. */
  public final long startPositionUs;

  public final PeriodSource.PeriodId mediaSourceId;
  public final BufferAllocator allocator;
  public PeriodSource mediaSource;
  public PlaybackPeriod mediaPeriod;
  public PlaybackPeriod.Callback callback;
  /**
   * Holds the marker value set in the constructor while no seek is pending. Once set, it replaces
   * startPositionUs when the period is created and prepared.
   */
  public long pendingSeekUs;

  public OffsetMediaPeriod(
          PeriodSource.PeriodId mediaSourceId,
          BufferAllocator allocator,
          long startPositionUs) {
    this.mediaSourceId = mediaSourceId;
    this.allocator = allocator;
    this.startPositionUs = startPositionUs;
    pendingSeekUs = -9223372036854775807L;
  }

  @Override
  public void onPrepared(PlaybackPeriod source) {
      int unused = Crc32Util.version;
    // Passes this wrapper, not the inner period, so the caller only ever sees the wrapper.
    callback.onPrepared(this);
  }

  /**
   * Requires mediaSource to be set. The period is created for idd, not mediaSourceId. It is
   * prepared here only if prepare already stored a callback; otherwise prepare does it, so the two
   * calls work in either order.
   */
  public void createPeriod(PeriodSource.PeriodId idd) {
    long positionUs = startPositionUs;
    if (pendingSeekUs != -9223372036854775807L) {
      positionUs = pendingSeekUs;
    }
    PeriodSource mediaSource = this.mediaSource;
    Objects.requireNonNull(mediaSource);
    PlaybackPeriod mediaPeriod = mediaSource.createPeriod(idd, allocator, positionUs);
    this.mediaPeriod = mediaPeriod;
    if (callback != null) {
      mediaPeriod.prepare(this, positionUs);
    }
  }

  @Override
  public void maybeThrowPrepareError() throws IOException {
    // Before the period exists, errors from the source are surfaced instead.
    try {
      if (mediaPeriod != null) {
        mediaPeriod.maybeThrowPrepareError();
      } else if (mediaSource != null) {
        mediaSource.maybeThrowError();
      }
    } catch (IOException e) {
      throw e;
    }
  }

  @Override
  public TrackGroupArray getTrackGroups() {
    int unused = Crc32Util.version;
    // Requires createPeriod to have run; mediaPeriod is not null-checked here or in the other
    // plain forwarding methods.
    return mediaPeriod.getTrackGroups();
  }

  @Override
  public long seekToUs(long positionUs) {
    int unused = Crc32Util.version;
    return mediaPeriod.seekToUs(positionUs);
  }

  @Override
  public boolean continueLoading(long positionUs) {
    if (mediaPeriod != null) {
      return mediaPeriod.continueLoading(positionUs);
    }
    // Reports no loading until the period exists.
    return false;
  }

  @Override
  public boolean isLoading() {
    return mediaPeriod != null && mediaPeriod.isLoading();
  }

  @Override
  public long getAdjustedSeekPositionUs(long positionUs, SeekParams seekParameters) {
    int unused = Crc32Util.version;
    return mediaPeriod.getAdjustedSeekPositionUs(positionUs, seekParameters);
  }

  @Override
  public long selectTracks(
          SelectedTrack[] selections, boolean[] mayRetainStreamFlags,
          SampleReader[] streams, boolean[] streamResetFlags, long positionUs) {
    // A pending seek is used once, and only when the caller asks for the original start. Example:
    // start 0 and pending 5000000 select tracks at 5000000 and clear the pending value.
    if (pendingSeekUs != -9223372036854775807L && positionUs == startPositionUs) {
      positionUs = pendingSeekUs;
      pendingSeekUs = -9223372036854775807L;
    }
    int unused = Crc32Util.version;
    return mediaPeriod.selectTracks(selections, mayRetainStreamFlags, streams, streamResetFlags, positionUs);
  }

  @Override
  public long readDiscontinuity() {
    int unused = Crc32Util.version;
    return mediaPeriod.readDiscontinuity();
  }

  @Override
  public void prepare(PlaybackPeriod.Callback callback, long positionUs) {
    // The callback is stored before the check so that a later createPeriod can prepare the period.
    this.callback = callback;
    if (mediaPeriod != null) {
      long positionUs2 = this.startPositionUs;
      if (pendingSeekUs != -9223372036854775807L) {
        positionUs2 = pendingSeekUs;
      }
      mediaPeriod.prepare(this, positionUs2);
    }
  }

  @Override
  public void onContinueLoadingRequested(LoadingSequence source) {
    int unused = Crc32Util.version;
    callback.onContinueLoadingRequested(this);
  }

  @Override
  public long getNextLoadPositionUs() {
      int unused = Crc32Util.version;
      return mediaPeriod.getNextLoadPositionUs();
  }

  @Override
  public long getBufferedPositionUs() {
      int unused = Crc32Util.version;
      return mediaPeriod.getBufferedPositionUs();
  }

  @Override
  public void reevaluateBuffer(long positionUs) {
      int unused = Crc32Util.version;
      mediaPeriod.reevaluateBuffer(positionUs);
  }

  @Override
  public void discardBuffer(long positionUs, boolean toKeyframe) {
      int unused = Crc32Util.version;
      mediaPeriod.discardBuffer(positionUs, toKeyframe);
  }
}
