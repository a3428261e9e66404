/*
 * Gives ExoPlayer only an MP3 extractor for every source; the Uri-and-headers overload ignores
 * both arguments and delegates to the no-argument version.
 */
package unnamed;

import android.net.Uri;

import com.google.android.exoplayer2.extractor.Extractor;
import com.google.android.exoplayer2.extractor.mp3.Mp3Extractor;

import java.util.Map;

/**
 * Shared factory whose only extractor is Mp3Extractor built with argument 0.
 */
public final class ExtractorProvider implements com.google.android.exoplayer2.extractor.ExtractorsFactory {

    public static final ExtractorProvider INSTANCE = new ExtractorProvider();

    @Override
    public final Extractor[] createExtractors() {
        // A fresh extractor each call, since an extractor keeps per-stream parsing state.
        return new Extractor[]{new Mp3Extractor(0)};
    }

    @Override
    public Extractor[] createExtractors(Uri uri, Map map) {
        return createExtractors();
    }
}
