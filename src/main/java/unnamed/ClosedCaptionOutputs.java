/*
 * Creates one text track per caption format in the list given to the constructor, which sizes
 * outputs to match that list. outputs stays empty until configureOutputs runs; it then fills each
 * slot in list order with a track whose format copies the input's mime type, selection flags,
 * language, accessibility channel and initialization data.
 */
package unnamed;

import com.google.android.exoplayer2.C;
import com.google.android.exoplayer2.Format;
import com.google.android.exoplayer2.extractor.ExtractorOutput;
import com.google.android.exoplayer2.extractor.TrackOutput;
import com.google.android.exoplayer2.extractor.ts.TsPayloadReader;

import java.util.List;

/** Holds a set of {@link TrackOutput TrackOutputs} for CEA-608/708 closed caption tracks. */
public final class ClosedCaptionOutputs {

  public final List<Format> formats;
  public final TrackOutput[] outputs;

  public ClosedCaptionOutputs(List<Format> formats) {
    this.formats = formats;
    outputs = new TrackOutput[formats.size()];
  }

  public void configureOutputs(
      ExtractorOutput extractorOutput, TsPayloadReader.TrackIdGenerator trackIdGenerator) {
    for (int i = 0; i < outputs.length; i++) {
      // A new id is generated before each track is requested, so each caption format gets its own
      // track id.
      trackIdGenerator.generateNewId();
      TrackOutput cea708Output = extractorOutput.track(trackIdGenerator.getTrackId(),
              C.TRACK_TYPE_TEXT);
      Format format = formats.get(i);
      String mimeType = format.sampleMimeType;
      // Only CEA-608 and CEA-708 mime types pass this check.
      AdSetup.checkArgumentWithMessage(
          "application/cea-608".equals(mimeType)
              || "application/cea-708".equals(mimeType),
          "Invalid closed caption mime type provided: " + mimeType);
      // The generator's format id is used only when the input format has none.
      String formatId = format.id != null ? format.id : trackIdGenerator.getFormatId();

      Format.Builder builder = new Format.Builder();
      builder.setId(formatId);
      builder.setSampleMimeType(mimeType);
      builder.setSelectionFlags(format.selectionFlags);
      builder.setLanguage(format.language);
      builder.setAccessibilityChannel(format.accessibilityChannel);
      builder.setInitializationData(format.initializationData);
      cea708Output.format(builder.build());
      outputs[i] = cea708Output;
    }
  }

}
