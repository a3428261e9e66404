/*
 * Parses one emsg payload into a single EventMessage: scheme id URI and value as null-terminated
 * strings, then duration and id as 8-byte longs, with every remaining byte up to the limit kept as
 * message data.
 */
package unnamed;

import com.google.android.exoplayer2.metadata.Metadata;
import com.google.android.exoplayer2.metadata.MetadataInputBuffer;
import com.google.android.exoplayer2.metadata.SimpleMetadataDecoder;
import com.google.android.exoplayer2.metadata.emsg.EventMessage;
import com.google.android.exoplayer2.util.ParsableByteArray;

import java.nio.ByteBuffer;
import java.util.Arrays;
import java.util.Objects;

/** Decodes Event Message (emsg) metadata. */
public final class EventMessageDecoder extends SimpleMetadataDecoder {
  @Override
  public Metadata decode(MetadataInputBuffer inputBuffer, ByteBuffer buffer) {
    Metadata.Entry[] entries = new Metadata.Entry[1];
    // Reads from the backing array, so the buffer must be array-backed; bytes past limit are
    // ignored.
    ParsableByteArray reader = new ParsableByteArray(buffer.array(), buffer.limit());
    String schemeIdUri = reader.readNullTerminatedString();
    // A null string aborts decoding with a NullPointerException.
    Objects.requireNonNull(schemeIdUri);
    String value = reader.readNullTerminatedString();
    Objects.requireNonNull(value);
    long durationMs = reader.readLong();
    long id = reader.readLong();
    byte[] messageData = Arrays.copyOfRange(reader.getData(), reader.getPosition(), reader.limit());
    entries[0] = new EventMessage(schemeIdUri, value, durationMs, id, messageData);
    return new Metadata(entries);
  }
}
