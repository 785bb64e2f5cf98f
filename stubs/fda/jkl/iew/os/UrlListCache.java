// Stand-in for the ad SDK's URL-list cache: keeps the comma-separated URLs under each id, in memory.
package fda.jkl.iew.os;

import java.util.Arrays;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class UrlListCache {
    private static final UrlListCache INSTANCE = new UrlListCache();

    private final Map<String, List<String>> lists = new HashMap<>();

    public static UrlListCache getInstance() {
        return INSTANCE;
    }

    public synchronized void put(String urls, String id) {
        if (urls != null) {
            lists.put(id, Arrays.asList(urls.split(",")));
        }
    }

    public synchronized List<String> get(String id) {
        return lists.get(id);
    }
}
