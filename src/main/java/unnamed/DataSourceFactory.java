/*
 * Builds a DefaultDataSource factory whose network reads go through DefaultHttpDataSource with the
 * given user agent, and hands out data sources from that factory.
 */
package unnamed;

import android.content.Context;

import com.google.android.exoplayer2.upstream.DataSource;
import com.google.android.exoplayer2.upstream.DefaultDataSource;
import com.google.android.exoplayer2.upstream.DefaultHttpDataSource;

/** Reads local and http(s) media, with the given user agent. */
public class DataSourceFactory implements DataSource.Factory {
    private final DataSource.Factory factory;

    public DataSourceFactory(Context context, String userAgent) {
        // DefaultDataSource chooses file, asset, content or network handling by URI scheme, and
        // only http(s) reaches the factory carrying the user agent.
        factory = new DefaultDataSource.Factory(context, new DefaultHttpDataSource.Factory().setUserAgent(userAgent));
    }

    @Override
    public DataSource createDataSource() {
        return factory.createDataSource();
    }
}
