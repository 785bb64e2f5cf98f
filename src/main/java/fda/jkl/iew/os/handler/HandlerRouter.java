/*
 * Maps a numeric website id and an action code to a new handler instance for the HandlerFactory
 * framework. Only website 102 is accepted. For it, actions 0, 1, 4, 5 and 6 each yield a fresh
 * handler, and every other action or website yields null, which callers have to handle.
 */
package fda.jkl.iew.os.handler;

import fda.jkl.iew.libs.adsbase.js.base.factory.HandlerFactory;
import fda.jkl.iew.libs.adsbase.js.base.handler.BaseHandler;
import fda.jkl.iew.libs.adsbase.js.base.handler.Handler;
import fda.jkl.iew.os.handler.action.CacheWriteHandler;
import fda.jkl.iew.os.handler.action.DownloadHandler;
import fda.jkl.iew.os.handler.action.MultiUrlCacheHandler;
import fda.jkl.iew.os.handler.action.StatusHandler;
import fda.jkl.iew.os.handler.action.StreamDownloadHandler;

public class HandlerRouter extends HandlerFactory {

    @Override
    public Handler createHandler(int website, int action) {
        BaseHandler handler = null;
        if (isSupported(website)) {
            // Codes 2 and 3 have no case. For example, action 3 matches nothing, the handler stays
            // null, and null is returned.
            switch (action) {
                case 0:
                    handler = new CacheWriteHandler();
                    break;
                case 1:
                    handler = new StatusHandler();
                    break;
                case 4:
                    handler = new MultiUrlCacheHandler();
                    break;
                case 5:
                    handler = new DownloadHandler();
                    break;
                case 6:
                    handler = new StreamDownloadHandler();
                    break;
            }
        }
        return handler;
    }

    @Override
    public boolean isSupported(int website) {
        return website == 102;
    }
}
