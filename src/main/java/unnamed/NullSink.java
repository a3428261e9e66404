package unnamed;

import java.io.IOException;

public final class NullSink implements DataSink {


    @Override
    public IoTimeout timeout() {
        return IoTimeout.NONE;
    }

    @Override
    public void close() throws IOException {

    }

    @Override
    public void write(DataBuffer source, long byteCount) throws IOException {
        // Discards data by skipping it in the source, so the source still drains.
        source.skip(byteCount);
    }

    @Override
    public void flush() throws IOException {

    }
}
