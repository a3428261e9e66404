package unnamed;

import com.google.android.exoplayer2.upstream.DefaultLoadErrorHandlingPolicy;

public class LoadErrorPolicy extends DefaultLoadErrorHandlingPolicy {
}
