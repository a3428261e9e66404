package unnamed;

import android.content.Context;

import com.android.appsupport.ytbdata.model.NextPage;

/**
 * Runs an extractor class by name when the app holds one: public no-arg constructor,
 * getInitialPage(String encodedQuery) and getPage(NextPage). Without it both calls answer null
 * and the caller parses the search page itself.
 */
public final class ExtractorLoader {
    private static final ExtractorLoader INSTANCE = new ExtractorLoader();

    private ExtractorLoader() {
    }

    public static ExtractorLoader getInstance() {
        return INSTANCE;
    }

    public Object loadInitialPage(Context context, String className, String encodedQuery) throws Exception {
        return call(context, className, "getInitialPage", String.class, encodedQuery);
    }

    public Object loadNextPage(Context context, String className, NextPage page) throws Exception {
        return call(context, className, "getPage", NextPage.class, page);
    }

    private Object call(Context context, String className, String method, Class<?> type, Object arg) throws Exception {
        Class<?> extractor;
        try {
            extractor = Class.forName(className, true, context.getClassLoader());
        } catch (ClassNotFoundException e) {
            return null;
        }
        return extractor.getMethod(method, type).invoke(extractor.getConstructor().newInstance(), arg);
    }
}
