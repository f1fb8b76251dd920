// Stand-in for the quick-app engine interface com.huawei.fastengine.fastview.RenderListener.
package com.huawei.fastengine.fastview;

import android.view.View;

public interface RenderListener {
    void onViewCreated(FastViewInstance instance, View view);

    void onRenderSuccess(FastViewInstance instance);

    void onRefreshSuccess(FastViewInstance instance);

    void onException(FastViewInstance instance, String errorCode, String errorMessage);

    void onRoute(FastViewInstance instance, String url);
}
