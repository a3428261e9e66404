/*
 * Gives ExoPlayer an FLV-only extractor list: each createExtractors call returns a fresh
 * one-element array holding a new FlvExtractor. The overload that takes a URI and response headers
 * ignores both and delegates.
 */
package unnamed;

import android.net.Uri;

import com.google.android.exoplayer2.extractor.Extractor;
import com.google.android.exoplayer2.extractor.flv.FlvExtractor;

import java.util.Map;

/**
 * Factory that creates a single {@link FlvExtractor}.
 */
public final class DefaultExtractorsFactory implements com.google.android.exoplayer2.extractor.ExtractorsFactory {

	public static final DefaultExtractorsFactory INSTANCE = new DefaultExtractorsFactory();

	@Override
	public final Extractor[] createExtractors() {
		return new Extractor[]{new FlvExtractor()};
	}

    @Override
    public Extractor[] createExtractors(Uri uri, Map responseHeaders) {
        return createExtractors();
	}
}
