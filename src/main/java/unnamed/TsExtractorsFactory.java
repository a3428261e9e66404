/*
 * A single shared factory that gives ExoPlayer only a transport-stream extractor, in single-PMT
 * mode with the default timestamp search size.
 */
package unnamed;

import android.net.Uri;

import com.google.android.exoplayer2.extractor.Extractor;
import com.google.android.exoplayer2.extractor.ts.TsExtractor;

import java.util.Map;

public final class TsExtractorsFactory implements com.google.android.exoplayer2.extractor.ExtractorsFactory {
    public static final TsExtractorsFactory INSTANCE = new TsExtractorsFactory();

    @Override
    public final Extractor[] createExtractors() {
        // Each call builds a fresh extractor array, so callers never share extractor state.
        return new Extractor[]{new TsExtractor(TsExtractor.MODE_SINGLE_PMT, 0, TsExtractor.DEFAULT_TIMESTAMP_SEARCH_BYTES)};

    }

    @Override
    public Extractor[] createExtractors(Uri uri, Map map) {
        // The URI and the response-header map are ignored, so every source gets the same extractor
        // setup.
        return createExtractors();
    }

}
