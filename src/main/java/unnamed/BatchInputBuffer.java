package unnamed;

import com.google.android.exoplayer2.C;
import com.google.android.exoplayer2.decoder.DecoderInputBuffer;

import java.nio.ByteBuffer;

/**
 * Buffer that batches several samples together.
 */
public final class BatchInputBuffer extends DecoderInputBuffer {

  /**
   * The default maximum number of samples that can be batched.
   */
  private static final int DEFAULT_BATCH_TARGET_SAMPLE_COUNT = 32;
  /**
   * The default maximum allocation size for a batch buffer.
   */
  private static final int DEFAULT_BATCH_BUFFER_DATA_BYTE_LIMIT = 3072000;

  public long lastTimeUs;

  public int sampleCount;
  public int maxSampleCount = DEFAULT_BATCH_TARGET_SAMPLE_COUNT;


  /**
   * Creates a new instance.
   */
  public BatchInputBuffer() {
    super(BUFFER_REPLACEMENT_MODE_DIRECT);
  }

  @Override
  public void clear() {
    super.clear();
    // Clearing the count makes the next append start a new batch and take its timestamp.
    sampleCount = 0;
  }

  /**
   * Returns whether the buffer contains any samples.
   *
   */
  public boolean hasSamples() {
    return sampleCount > 0;
  }

  /**
   * Attempts to append the sample in {@code sampleBuffer} to this buffer. The data, flags and
   * timestamp of the sample are retained.
   *
   @return Returns {@code true} if the append succeeds.
   **/
  public boolean append(DecoderInputBuffer sampleBuffer) {
    AdSetup.checkArgument(!sampleBuffer.isEncrypted());
    AdSetup.checkArgument(!sampleBuffer.hasSupplementalData());
    AdSetup.checkArgument(!sampleBuffer.isEndOfStream());
    if (!canAppend(sampleBuffer)) {
      return false;
    }
    // Post-increment, so only the first sample sets the batch timestamp.
    if (sampleCount++ == 0) {
      timeUs = sampleBuffer.timeUs;
      if (sampleBuffer.isKeyFrame()) {
        // The first sample sets the batch flags.
        setFlags(C.BUFFER_FLAG_KEY_FRAME);
      }
    }

    // canAppend rejects a sample whose isDecodeOnly() differs, so every sample in a batch agrees on this
    // flag.
    if (sampleBuffer.isDecodeOnly()) {
      setFlags(C.BUFFER_FLAG_DECODE_ONLY);
    }

    ByteBuffer sampleData = sampleBuffer.data;
    if (sampleData != null) {
      ensureSpaceForWrite(sampleData.remaining());
      // put consumes the sample data, leaving its position at its limit.
      this.data.put(sampleData);
    }
    // Tracks the newest sample time; the batch timestamp stays that of the first sample.
    lastTimeUs = sampleBuffer.timeUs;
    return true;
  }

  private boolean canAppend(DecoderInputBuffer sampleBuffer) {
    if (hasSamples()) {

      // A batch closes at the sample cap or when isDecodeOnly() differs from the batch's own.
      if (sampleCount >= maxSampleCount
          || sampleBuffer.isDecodeOnly() != isDecodeOnly()) {
        return false;
      }

      //noinspection SimplifiableIfStatement
      if (sampleBuffer.data == null || data == null) {
        // With no data on either side there is nothing to measure, so the byte limit is not
        // checked.
        return true;
      }

      // We can append up to batchBuffer size limit.
      return data.position() + sampleBuffer.data.remaining()
          <= DEFAULT_BATCH_BUFFER_DATA_BYTE_LIMIT;
    }

    // An empty buffer accepts any sample, even one larger than the byte limit.
    return true;
  }
}
