package unnamed;

import com.google.android.exoplayer2.extractor.ExtractorOutput;
import com.google.android.exoplayer2.extractor.ts.SectionPayloadReader;
import com.google.android.exoplayer2.extractor.ts.TsPayloadReader;
import com.google.android.exoplayer2.util.ParsableByteArray;
import com.google.android.exoplayer2.util.TimestampAdjuster;
import com.google.android.exoplayer2.util.Util;

/**
 * Reads sections from packet payloads and passes each complete section to a handler.
 */
public final class SectionReader implements TsPayloadReader {

  public final SectionPayloadReader handler;
  public final ParsableByteArray sectionBuffer;

  public boolean waitingForSectionStart;
  public int sectionLength;
  public int bytesRead;
  public boolean sectionSyntaxIndicator;

  public SectionReader(SectionPayloadReader handler) {
    this.handler = handler;
	// Starts at 32 bytes, enough for the 3-byte header; it grows once the section length is known.
	sectionBuffer = new ParsableByteArray(32);
  }

  @Override
  public void init(TimestampAdjuster timestampAdjuster, ExtractorOutput extractorOutput, TsPayloadReader.TrackIdGenerator idGenerator) {
    handler.init(timestampAdjuster, extractorOutput, idGenerator);
    waitingForSectionStart = true;
  }

  @Override
  public void consume(ParsableByteArray data, int flags) {
    // Bit 0 of flags carries the payload unit start indicator.
    boolean payloadUnitStartIndicator = (flags & TsPayloadReader.FLAG_PAYLOAD_UNIT_START_INDICATOR) != 0;
	int sectionStart = -1;
    if (payloadUnitStartIndicator) {
		// Skip the pointer field.
		int pointerField = data.readUnsignedByte();
		// The pointer field counts bytes after itself, so the new section starts that far past the
		// current position.
		sectionStart = data.getPosition() + pointerField;
    }

	// Skip remaining data in a previous section or until the start of a new section
    // if the start of a new section is found.
	if (waitingForSectionStart) {
      // Without a unit start, this packet has no section boundary to resynchronize on.
      if (!payloadUnitStartIndicator) {
		// Skip data in a previous section.
		return;
      }
      waitingForSectionStart = false;
      data.setPosition(sectionStart);
      bytesRead = 0;
    }

	// Copy as much of the section data as possible.
    while (data.bytesLeft() > 0) {
      // Read the section header.
      if (bytesRead < 3) {
		// Peek the table ID; 0xFF stops reading until the next section start.
		if (bytesRead == 0) {
		  int tableId = data.readUnsignedByte();
		  // Only a peek: stepping back makes the table ID get copied with the header.
		  data.setPosition(data.getPosition() - 1);
		  if (tableId == 0xFF) {
			waitingForSectionStart = true;
			return;
		  }
		}
        int headerBytesAvailable = Math.min(data.bytesLeft(), 3 - bytesRead);
        data.readBytes(sectionBuffer.getData(), bytesRead, headerBytesAvailable);
        bytesRead += headerBytesAvailable;

        if (bytesRead == 3) {
		  sectionBuffer.setPosition(0);
		  sectionBuffer.setLimit(3);
		  sectionBuffer.skipBytes(1); // Table ID (8)
		  int secondHeaderByte = sectionBuffer.readUnsignedByte();
		  int thirdHeaderByte = sectionBuffer.readUnsignedByte();
		  sectionSyntaxIndicator = (secondHeaderByte & 0x80) != 0;
		  // The low 12 bits count bytes after the 3-byte header; e.g. 0xB0 0x0D gives 13 + 3 = 16.
		  sectionLength = ((secondHeaderByte & 0x0F) << 8 | thirdHeaderByte) + 3;

          // Expand sectionBuffer if necessary.
          byte[] sectionData = sectionBuffer.getData();
          if (sectionData.length < sectionLength) {
			// Double sectionBuffer length until we can fit the full section, or max size
			int newBufferLength = Math.min(4098, Math.max(sectionLength, sectionData.length * 2));
			sectionBuffer.ensureCapacity(newBufferLength);
          }
        }

        // Loops again, because the header may still be incomplete or the body may follow in this
        // packet.
        continue;
	  }

      // Read as much of the section data as possible.
      int sectionDataBytesAvailable = Math.min(data.bytesLeft(), sectionLength - bytesRead);
      data.readBytes(sectionBuffer.getData(), bytesRead, sectionDataBytesAvailable);
      bytesRead += sectionDataBytesAvailable;
      if (bytesRead == sectionLength) {
		if (sectionSyntaxIndicator) {
		  // CRC-32 over the whole section including its CRC field; a valid section gives zero.
		  byte[] sectionData = sectionBuffer.getData();
		  int crc = Util.crc32(sectionData, 0, sectionLength, -1);
		  if (crc != 0) {
			// A failed CRC drops the section and waits for the next unit start.
			waitingForSectionStart = true;
			return;
          }
          sectionBuffer.setLimit(sectionLength - 4); // Exclude CRC_32.
		} else {
          sectionBuffer.setLimit(sectionLength);
        }
		sectionBuffer.setPosition(0);
        handler.consume(sectionBuffer);
        // Resets for a following section in the same packet.
        bytesRead = 0;
      }
    }
  }

  @Override
  public void seek() {
    // After a seek, data is discarded until the next section start.
    waitingForSectionStart = true;
  }

}
