// Stand-in for the ad SDK's JS-bridge handler: runs one request and answers through the response.
package fda.jkl.iew.libs.adsbase.js.base.handler;

public interface Handler {
    void handle(HandlerRequest request, HandlerResponse response);
}
