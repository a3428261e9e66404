package unnamed;

import android.net.Uri;

import java.util.Map;

public final class DefaultExtractorsFactory2 implements ExtractorsFactory2 {
    public static final DefaultExtractorsFactory2 INSTANCE = new DefaultExtractorsFactory2();

    @Override
    public final Extractor[] createExtractors() {
        // Each call builds a fresh extractor array, so callers never share extractor state.
        return new Extractor[]{new ConfiguredExtractor(0x1, 0x0, 112800)};

    }

    @Override
    public Extractor[] createExtractors(Uri uri, Map map) {
        return ExtractorUtil.createExtractors(this, uri, map);
    }

}
