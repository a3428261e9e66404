package unnamed;

import android.net.Uri;

import java.util.Map;

/**
 * Factory that creates a single {@link ExtractorExt}.
 */
public final class DefaultExtractorsFactory implements ExtractorsFactory2 {

	/**
	 * Shared instance; the factory keeps no state.
	 */
	public static final DefaultExtractorsFactory INSTANCE = new DefaultExtractorsFactory();

	@Override
	public final Extractor[] createExtractors() {
		// Builds a new array and extractor on each call, so callers never share instances.
		return new Extractor[]{new ExtractorExt()};
	}

    @Override
    public Extractor[] getExtractorsForUri(Uri uri, Map responseHeaders) {
        return ExtractorUtil.buildExtractors(this, uri, responseHeaders);
	}
}
