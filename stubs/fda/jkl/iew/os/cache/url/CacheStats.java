// Stand-in for the ad SDK's cache statistics: value() is the number of ids UrlCache holds.
package fda.jkl.iew.os.cache.url;

import android.content.Context;

public class CacheStats {
    private final int count;

    private CacheStats(int count) {
        this.count = count;
    }

    public static CacheStats get(Context context) {
        return new CacheStats(UrlCache.getInstance().size());
    }

    public int value() {
        return count;
    }
}
