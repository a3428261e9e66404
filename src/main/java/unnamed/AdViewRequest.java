/*
 * Wraps a Builder that holds the options and listener AdDisplayTask reads.
 */
package unnamed;

public class AdViewRequest {
    public final Builder builder;

    public AdViewRequest(Builder builder) {
        this.builder = builder;
    }

    public static class Builder {
        public AdRequestOptions options;
        public AdViewListener listener;
    }
}
