// Stand-in for the ad SDK's handler factory: gives the handler for a website's action.
package fda.jkl.iew.libs.adsbase.js.base.factory;

import fda.jkl.iew.libs.adsbase.js.base.handler.Handler;

public abstract class HandlerFactory {

    /** The handler for the action, or null when there is none. */
    public abstract Handler createHandler(int website, int action);

    public abstract boolean isSupported(int website);
}
