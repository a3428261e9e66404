/*
 * Stands in for a MediaPeriod that is created later from mediaSource and forwards nearly every
 * call to it. prepare stores the outer callback and createPeriod builds the inner period;
 * whichever runs second prepares the inner period at pendingSeekUs if set, otherwise at
 * startPositionUs. Inner callbacks are reported upward with this wrapper as the source. Until
 * createPeriod has run, only maybeThrowPrepareError, continueLoading, isLoading and prepare
 * tolerate a missing period.
 */
package unnamed;

import com.google.android.exoplayer2.C;
import com.google.android.exoplayer2.SeekParameters;
import com.google.android.exoplayer2.source.MediaPeriod;
import com.google.android.exoplayer2.source.MediaSource;
import com.google.android.exoplayer2.source.SampleStream;
import com.google.android.exoplayer2.source.TrackGroupArray;
import com.google.android.exoplayer2.trackselection.ExoTrackSelection;
import com.google.android.exoplayer2.upstream.Allocator;

import java.io.IOException;
import java.util.Objects;

/** Wraps a media period that is created on demand and prepared at the pending or initial start position. */
public final class OffsetMediaPeriod implements MediaPeriod, MediaPeriod.Callback {

  /** The start position passed to the constructor. */
  public final long startPositionUs;

  public final MediaSource.MediaPeriodId mediaSourceId;
  public final Allocator allocator;
  /**
   * Must be set by the caller before createPeriod; also consulted for errors while no period
   * exists.
   */
  public MediaSource mediaSource;
  public MediaPeriod mediaPeriod;
  public MediaPeriod.Callback callback;
  /**
   * C.TIME_UNSET means no pending seek; any other value replaces startPositionUs as the
   * preparation position.
   */
  public long pendingSeekUs;

  public OffsetMediaPeriod(
          MediaSource.MediaPeriodId mediaSourceId,
          Allocator allocator,
          long startPositionUs) {
    this.mediaSourceId = mediaSourceId;
    this.allocator = allocator;
    this.startPositionUs = startPositionUs;
    pendingSeekUs = C.TIME_UNSET;
  }

  @Override
  public void onPrepared(MediaPeriod source) {
    // Reports this wrapper, not the inner period; callback is set because the inner period is
    // prepared only after prepare has stored it.
    callback.onPrepared(this);
  }

  /**
   * Requires mediaSource to be set. The period is created for id, not mediaSourceId. It is
   * prepared here only if prepare already stored a callback; otherwise prepare does it, so the two
   * calls work in either order.
   */
  public void createPeriod(MediaSource.MediaPeriodId id) {
    long positionUs = startPositionUs;
    // For example, with startPositionUs 0 and pendingSeekUs 3_000_000, the period is created at
    // 3_000_000.
    if (pendingSeekUs != C.TIME_UNSET) {
      positionUs = pendingSeekUs;
    }
    MediaSource mediaSource = this.mediaSource;
    Objects.requireNonNull(mediaSource);
    MediaPeriod mediaPeriod = mediaSource.createPeriod(id, allocator, positionUs);
    this.mediaPeriod = mediaPeriod;
    if (callback != null) {
      mediaPeriod.prepare(this, positionUs);
    }
  }

  @Override
  public void maybeThrowPrepareError() throws IOException {
    try {
      if (mediaPeriod != null) {
        mediaPeriod.maybeThrowPrepareError();
      } else if (mediaSource != null) {
        mediaSource.maybeThrowSourceInfoRefreshError();
      }
    } catch (IOException e) {
      throw e;
    }
  }

  @Override
  public TrackGroupArray getTrackGroups() {
    return mediaPeriod.getTrackGroups();
  }

  @Override
  public long seekToUs(long positionUs) {
    return mediaPeriod.seekToUs(positionUs);
  }

  @Override
  public boolean continueLoading(long positionUs) {
    // Before createPeriod, both this and isLoading report no loading.
    if (mediaPeriod != null) {
      return mediaPeriod.continueLoading(positionUs);
    }
    return false;
  }

  @Override
  public boolean isLoading() {
    return mediaPeriod != null && mediaPeriod.isLoading();
  }

  @Override
  public long getAdjustedSeekPositionUs(long positionUs, SeekParameters seekParameters) {
    return mediaPeriod.getAdjustedSeekPositionUs(positionUs, seekParameters);
  }

  @Override
  public long selectTracks(
          ExoTrackSelection[] selections, boolean[] mayRetainStreamFlags,
          SampleStream[] streams, boolean[] streamResetFlags, long positionUs) {
    // The pending seek is used once: with startPositionUs 0 and pendingSeekUs 3_000_000, a call at
    // 0 selects at 3_000_000 and clears it, while a call at 1_000_000 leaves it in place.
    if (pendingSeekUs != C.TIME_UNSET && positionUs == startPositionUs) {
      positionUs = pendingSeekUs;
      pendingSeekUs = C.TIME_UNSET;
    }
    return mediaPeriod.selectTracks(selections, mayRetainStreamFlags, streams, streamResetFlags, positionUs);
  }

  @Override
  public long readDiscontinuity() {
    return mediaPeriod.readDiscontinuity();
  }

  @Override
  public void prepare(MediaPeriod.Callback callback, long positionUs) {
    this.callback = callback;
    // pendingSeekUs is read here rather than at creation, so a seek set in between still applies.
    if (mediaPeriod != null) {
      long positionUs2 = this.startPositionUs;
      if (pendingSeekUs != C.TIME_UNSET) {
        positionUs2 = pendingSeekUs;
      }
      mediaPeriod.prepare(this, positionUs2);
    }
  }

  @Override
  public void onContinueLoadingRequested(MediaPeriod source) {
    // Also forwarded with this wrapper as the source.
    callback.onContinueLoadingRequested(this);
  }

  @Override
  public long getNextLoadPositionUs() {
      return mediaPeriod.getNextLoadPositionUs();
  }

  @Override
  public long getBufferedPositionUs() {
      return mediaPeriod.getBufferedPositionUs();
  }

  @Override
  public void reevaluateBuffer(long positionUs) {
      mediaPeriod.reevaluateBuffer(positionUs);
  }

  @Override
  public void discardBuffer(long positionUs, boolean toKeyframe) {
      mediaPeriod.discardBuffer(positionUs, toKeyframe);
  }
}
