/*
 * Drives media classes built on ExoPlayer types with hand-made inputs: a PCM channel remapper, a
 * constant-bitrate seek map, an emsg decoder, a PSI section reader, the extractor factory's
 * sniffing, a sample-batching buffer and an MP4 box tree. Inputs are built byte by byte so each
 * expected value can be traced by hand. The helpers mpegCrc, sniff and sample produce the
 * checksums, extractor inputs and decoder samples the tests feed in.
 */
package unnamed;

import static org.junit.Assert.*;

import android.net.Uri;

import com.google.android.exoplayer2.C;
import com.google.android.exoplayer2.audio.AudioProcessor;
import com.google.android.exoplayer2.decoder.DecoderInputBuffer;
import com.google.android.exoplayer2.extractor.DefaultExtractorInput;
import com.google.android.exoplayer2.extractor.Extractor;
import com.google.android.exoplayer2.extractor.ExtractorOutput;
import com.google.android.exoplayer2.extractor.SeekMap;
import com.google.android.exoplayer2.extractor.ts.SectionPayloadReader;
import com.google.android.exoplayer2.extractor.ts.TsPayloadReader;
import com.google.android.exoplayer2.metadata.MetadataInputBuffer;
import com.google.android.exoplayer2.metadata.emsg.EventMessage;
import com.google.android.exoplayer2.metadata.emsg.EventMessageEncoder;
import com.google.android.exoplayer2.upstream.ByteArrayDataSource;
import com.google.android.exoplayer2.upstream.DataSpec;
import com.google.android.exoplayer2.util.ParsableByteArray;
import com.google.android.exoplayer2.util.TimestampAdjuster;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.nio.ByteBuffer;
import java.nio.ByteOrder;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class MediaPiecesTest {

    @Test
    public void channelMapReordersPcmFrames() throws Exception {
        ChannelMappingProcessor p = new ChannelMappingProcessor();
        // Map {1, 0} swaps the two channels, so frames (1, 2) and (3, 4) come out as (2, 1) and
        // (4, 3).
        p.pendingChannelMap = new int[]{1, 0};
        p.configure(new AudioProcessor.AudioFormat(44100, 2, C.ENCODING_PCM_16BIT));
        // ExoPlayer audio processors apply a configured format only on flush, so input is queued
        // after it.
        p.flush();
        // Four shorts make 8 bytes, two stereo frames, in the native byte order the processor
        // reads.
        ByteBuffer in = ByteBuffer.allocateDirect(8).order(ByteOrder.nativeOrder());
        in.putShort((short) 1).putShort((short) 2).putShort((short) 3).putShort((short) 4).flip();
        p.queueInput(in);
        ByteBuffer out = p.getOutput();
        assertEquals(8, out.remaining());
        assertArrayEquals(new short[]{2, 1, 4, 3}, new short[]{out.getShort(), out.getShort(), out.getShort(), out.getShort()});
        // Channel index 2 does not exist in 2-channel input, so configuring rejects the format.
        p.pendingChannelMap = new int[]{2};
        assertThrows(AudioProcessor.UnhandledAudioFormatException.class,
                () -> p.configure(new AudioProcessor.AudioFormat(44100, 2, C.ENCODING_PCM_16BIT)));
    }

    @Test
    public void constantBitrateSeekPointsBracketTheTime() {
        // Arguments are input length, first frame position, bitrate and frame size: (1_000_100 -
        // 100) bytes * 8 / 128_000 bit/s = 62.5 s.
        ConstantBitrateSeekMap map = new ConstantBitrateSeekMap(1_000_100, 100, 128_000, 418);
        assertEquals(62_500_000L, map.getDurationUs());
        // Seeking to 1 s: 1_000_000 us * 128_000 / 8_000_000 = 16000 bytes, rounded down to whole
        // 418-byte frames is 38 * 418 = 15884, plus the 100-byte offset gives 15984 at 15884 *
        // 62.5 us = 992_750 us; the next frame, at 16402, starts at 1_018_875 us.
        SeekMap.SeekPoints points = map.getSeekPoints(1_000_000);
        assertEquals(15984, points.first.position);
        assertEquals(992_750, points.first.timeUs);
        assertEquals(16402, points.second.position);
        assertEquals(1_018_875, points.second.timeUs);
        // An input length of -1 gives no known length, so the map cannot seek.
        assertFalse(new ConstantBitrateSeekMap(-1, 100, 128_000, 418).isSeekable());
    }

    @Test
    public void emsgMessageDecodes() {
        EventMessage sent = new EventMessage("urn:test", "v1", 3000, 77, new byte[]{9, 8, 7});
        MetadataInputBuffer buffer = new MetadataInputBuffer();
        // The decoder must rebuild an EventMessage equal to the one just encoded.
        buffer.data = ByteBuffer.wrap(new EventMessageEncoder().encode(sent));
        assertEquals(sent, new EventMessageDecoder().decode(buffer).get(0));
    }

    /**
     * Bitwise CRC-32/MPEG-2: start at all ones, xor each byte into the top 8 bits, then shift left
     * 8 times, xoring the polynomial whenever the top bit was set; there is no final inversion.
     */
    private static int mpegCrc(byte[] b, int n) {
        int crc = -1;
        for (int i = 0; i < n; i++) {
            crc ^= (b[i] & 0xFF) << 24;
            for (int k = 0; k < 8; k++) crc = (crc << 1) ^ (crc < 0 ? 0x04C11DB7 : 0);
        }
        return crc;
    }

    @Test
    public void psiSectionPassesOnlyWithGoodCrc() {
        List<byte[]> got = new ArrayList<>();
        SectionReader reader = new SectionReader(new SectionPayloadReader() {
            @Override public void init(TimestampAdjuster a, ExtractorOutput o, TsPayloadReader.TrackIdGenerator g) { }
            @Override public void consume(ParsableByteArray data) {
                got.add(Arrays.copyOfRange(data.getData(), data.getPosition(), data.limit()));
            }
        });
        reader.init(null, null, null);
        // Table id 0, then a section length of 13 in the low 12 bits of bytes 1 and 2, so the
        // section is 3 + 13 = 16 bytes whose last 4 hold the CRC filled in below.
        byte[] section = {0, (byte) 0xB0, 13, 0, 1, (byte) 0xC1, 0, 0, 0, 1, (byte) 0xE1, 0, 0, 0, 0, 0};
        int crc = mpegCrc(section, 12);
        // The CRC over the first 12 bytes is stored big-endian in bytes 12 to 15.
        for (int i = 0; i < 4; i++) section[12 + i] = (byte) (crc >>> (24 - 8 * i));
        // The packet's leading zero is the pointer field, so the section starts right after it.
        byte[] packet = new byte[17];
        System.arraycopy(section, 0, packet, 1, 16);
        reader.consume(new ParsableByteArray(packet.clone()), TsPayloadReader.FLAG_PAYLOAD_UNIT_START_INDICATOR);
        assertEquals(1, got.size());
        // The reader passes on the section without its 4 CRC bytes.
        assertArrayEquals(Arrays.copyOf(section, 12), got.get(0));
        // Flipping one bit of the stored CRC makes the check fail, so nothing more is passed on.
        packet[16] ^= 1;
        reader.consume(new ParsableByteArray(packet), TsPayloadReader.FLAG_PAYLOAD_UNIT_START_INDICATOR);
        assertEquals(1, got.size());
    }

    /**
     * Wraps the bytes as an opened data source so an extractor can sniff them from position 0 to
     * the end.
     */
    private static boolean sniff(Extractor extractor, byte[] bytes) throws Exception {
        ByteArrayDataSource source = new ByteArrayDataSource(bytes);
        source.open(new DataSpec(Uri.EMPTY));
        return extractor.sniff(new DefaultExtractorInput(source, 0, bytes.length));
    }

    @Test
    public void adVideoFactoryReadsMp4() throws Exception {
        // An ftyp box of 20 bytes with major brand isom and compatible brand mp41, then an empty
        // 8-byte mdat box.
        byte[] mp4 = {0, 0, 0, 20, 'f', 't', 'y', 'p', 'i', 's', 'o', 'm', 0, 0, 2, 0, 'm', 'p', '4', '1',
                0, 0, 0, 8, 'm', 'd', 'a', 't'};
        // A RIFF WAVE header, which the first extractor returned for a .mp4 URI must reject.
        byte[] wav = {'R', 'I', 'F', 'F', 0, 0, 0, 0, 'W', 'A', 'V', 'E', 0, 0, 0, 0, 0, 0, 0, 0};
        ExtractorsFactory factory = new ExtractorsFactory();
        assertTrue(sniff(factory.createExtractors()[0], mp4));
        assertFalse(sniff(factory.createExtractors(Uri.parse("http://a/ad.mp4"), Collections.emptyMap())[0], wav));
    }

    /**
     * Builds a decoder sample whose data is flipped ready to read, with the given time and flags.
     */
    private static DecoderInputBuffer sample(long timeUs, int flags, byte... data) {
        DecoderInputBuffer s = new DecoderInputBuffer(DecoderInputBuffer.BUFFER_REPLACEMENT_MODE_NORMAL);
        s.ensureSpaceForWrite(data.length);
        s.data.put(data).flip();
        s.timeUs = timeUs;
        s.setFlags(flags);
        return s;
    }

    @Test
    public void batchBufferJoinsSamplesUntilDecodeOnlyChanges() {
        BatchInputBuffer batch = new BatchInputBuffer();
        // The first two samples join: a key frame at 10 us with 2 bytes, then 1 byte at 20 us.
        assertTrue(batch.append(sample(10, C.BUFFER_FLAG_KEY_FRAME, (byte) 1, (byte) 2)));
        assertTrue(batch.append(sample(20, 0, (byte) 3)));
        // A decode-only sample cannot join this batch, so it is refused and the batch keeps 2
        // samples, 3 bytes and a last time of 20 us.
        assertFalse(batch.append(sample(30, C.BUFFER_FLAG_DECODE_ONLY, (byte) 4)));
        assertEquals(2, batch.sampleCount);
        assertEquals(10, batch.timeUs);
        assertEquals(20, batch.lastTimeUs);
        assertTrue(batch.isKeyFrame());
        assertEquals(3, batch.data.position());
    }

    @Test
    public void atomTreeFindsDirectChildren() {
        Box.ContainerBox moov = new Box.ContainerBox(0x6d6f6f76, 0);
        Box.ContainerBox trak = new Box.ContainerBox(0x7472616b, 0);
        trak.containers.add(new Box.ContainerBox(0x6d646961, 0));
        moov.containers.add(trak);
        moov.leaves.add(new Box.LeafBox(0x6d766864, new ParsableByteArray(0)));
        // findContainer and findLeaf search only direct children, so mdia, nested under trak, is
        // not found from moov.
        assertSame(trak, moov.findContainer(0x7472616b));
        assertNull(moov.findContainer(0x6d646961));
        assertEquals("mvhd", moov.findLeaf(0x6d766864).toString());
        // toString brackets each container's leaves and containers and recurses through the whole
        // tree.
        assertEquals("moov leaves: [mvhd] containers: [trak leaves: [] containers: [mdia leaves: [] containers: []]]",
                moov.toString());
    }
}
