// Stand-in for JsBridge's CallBackFunction (com.github.lzyzsd:jsbridge, not served by Maven
// Central): the answer a handler gives back to page script.
package com.github.lzyzsd.jsbridge;

public interface CallBackFunction {
    void onCallBack(String data);
}
