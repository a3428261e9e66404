package unnamed;

import android.net.Uri;

import com.google.android.exoplayer2.extractor.Extractor;
import com.google.android.exoplayer2.extractor.mp4.Mp4Extractor;

import java.util.Map;

/**
 * Shared instance that offers only an Mp4Extractor built with 0 (the ad video is an MP4). The URI-aware variant
 * gives the same.
 */
public final class ExtractorsFactory implements com.google.android.exoplayer2.extractor.ExtractorsFactory {
    public static final ExtractorsFactory INSTANCE = new ExtractorsFactory();

    @Override public final Extractor[] createExtractors() {
        return new Extractor[]{ new Mp4Extractor(0) };
    }

    @Override
    public Extractor[] createExtractors(Uri uri, Map map) {
        return createExtractors();
    }
}
