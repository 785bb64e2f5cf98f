// Stand-in for the ad SDK's URL cache: keeps one URL under each id, in memory.
package fda.jkl.iew.os.cache.url;

import java.util.HashMap;
import java.util.Map;

public class UrlCache {
    private static final UrlCache INSTANCE = new UrlCache();

    private final Map<String, String> urls = new HashMap<>();

    public static UrlCache getInstance() {
        return INSTANCE;
    }

    public synchronized void put(String url, String id) {
        urls.put(id, url);
    }

    public synchronized String get(String id) {
        return urls.get(id);
    }

    public synchronized int size() {
        return urls.size();
    }
}
