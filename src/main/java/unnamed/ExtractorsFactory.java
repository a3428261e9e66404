package unnamed;

import android.net.Uri;

import java.util.Map;

/**
 * Shared instance that offers only a RawExtractor built with 0. The URI-aware variant is delegated
 * to ExtractorUtil.
 */
public final class ExtractorsFactory implements ExtractorsFactory2 {
    public static final ExtractorsFactory INSTANCE = new ExtractorsFactory();

    @Override public final Extractor[] createExtractors() {
        return new Extractor[]{ new RawExtractor(0) };
    }

    @Override
    public Extractor[] createExtractorsFor(Uri uri, Map map) {
        return ExtractorUtil.createExtractorsFor(this, uri, map);
    }
}
