package unnamed;

import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

/** The signals requested so far, by ad unit id. */
public class QueryInfoStore {
    public final Map<String, QueryInfoMetadata> queryInfos = new ConcurrentHashMap<>();
}
