package unnamed;

import android.net.Uri;

import java.util.Map;

/**
 * Shared factory whose only extractor is FormatExtractor built with argument 0.
 */
public final class ExtractorProvider implements ExtractorsFactory2 {

    public static final ExtractorProvider INSTANCE = new ExtractorProvider();

    @Override
    public final Extractor[] createExtractors() {
        return new Extractor[]{new FormatExtractor(0)};
    }

    @Override
    public Extractor[] createExtractorsForUri(Uri uri, Map map) {
        return ExtractorUtil.forUri(this, uri, map);
    }
}
