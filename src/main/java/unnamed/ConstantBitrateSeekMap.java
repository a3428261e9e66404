package unnamed;

import com.google.android.exoplayer2.C;
import com.google.android.exoplayer2.extractor.SeekMap;
import com.google.android.exoplayer2.extractor.SeekPoint;
import com.google.android.exoplayer2.util.Util;

public class ConstantBitrateSeekMap implements SeekMap {
    public final long dataStart;
    public final long contentLength;
    public final int frameSize;
    public final int bitrate;
    public final long dataSize;
    public final long durationUs;

    /**
     * @param contentLength The content length, or -1 if the content length is unknown.
     * @param dataStart The start offset of the media data. If the stream has a header and a footer
     *     with content that's not part of the media data, this is the offset to the start of the
     *     media data.
     * @param bitrate The bitrate of the stream in bits/sec.
     * @param frameSize The size of the frames in the stream in bytes, or -1 to use 1.
     */
    public ConstantBitrateSeekMap(long contentLength, long dataStart, int bitrate, int frameSize) {
        this.contentLength = contentLength;
        this.dataStart = dataStart;
        // A frame size of 1 lets the frame rounding and clamp in getSeekPoints work at byte
        // granularity.
        this.frameSize = frameSize == -1 ? 1 : frameSize;
        this.bitrate = bitrate;
        if (contentLength == -1) {
            dataSize = -1;
            // With an unknown length, dataSize stays -1 and isSeekable reports false.
            durationUs = C.TIME_UNSET;
        } else {
            dataSize = contentLength - dataStart;
            durationUs = computeDurationUs(contentLength, dataStart, bitrate);
        }
    }

    public static long computeDurationUs(long contentLength, long dataStart, int bitrate) {
        // Example: 1,000,000 data bytes at 128000 bit/s gives 8,000,000,000,000 / 128000 =
        // 62,500,000 us. Data below zero counts as 0.
        return Math.max(0, contentLength - dataStart) * 8 * 1000000L / bitrate;
    }

    /**
     * position is an absolute byte offset, so dataStart is subtracted before converting.
     */
    public long timeUsAt(long position) {
        return computeDurationUs(position, dataStart, bitrate);
    }

    @Override
    public boolean isSeekable() {
        return dataSize != -1;
    }

    @Override
    public SeekMap.SeekPoints getSeekPoints(long timeUs) {
        if (dataSize == -1) {
            return new SeekMap.SeekPoints(new SeekPoint(0, dataStart));
        }
        // For single bitrate streams, all frames have the same size.
        long position = bitrate * timeUs / 8000000L;
        // Constrain to nearest preceding frame offset.
        position = (position / frameSize) * frameSize;
        position = Util.constrainValue(position, 0, dataSize - frameSize);
        long seekPosition = dataStart + position;
        long seekTimeUs = timeUsAt(seekPosition);
        SeekPoint seekPoint = new SeekPoint(seekTimeUs, seekPosition);
        // Adds the following frame when the first point falls before timeUs and that frame ends
        // inside the content, so the two points bracket the target.
        if (seekTimeUs < timeUs && seekPosition + frameSize < contentLength) {
            long secondSeekPosition = seekPosition + frameSize;
            long secondSeekTimeUs = timeUsAt(secondSeekPosition);
            SeekPoint secondSeekPoint = new SeekPoint(secondSeekTimeUs, secondSeekPosition);
            return new SeekMap.SeekPoints(seekPoint, secondSeekPoint);
        } else {
            return new SeekMap.SeekPoints(seekPoint);
        }
    }

    @Override
    public long getDurationUs() {
        return durationUs;
    }
}
