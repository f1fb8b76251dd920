// Stand-in for JsBridge's BridgeHandler (com.github.lzyzsd:jsbridge, not served by Maven Central):
// a handler that page script calls by name.
package com.github.lzyzsd.jsbridge;

public interface BridgeHandler {
    void handler(String data, CallBackFunction function);
}
