// Stand-in for the quick-app engine interface com.huawei.fastengine.fastview.ICardMessage: a message
// that a card's script sends to the app.
package com.huawei.fastengine.fastview;

public interface ICardMessage {
    void onCardMessage(FastViewInstance instance, String data);
}
