/*
 * A tracker that requests nothing and exists only to satisfy VisionBase. It has no detection
 * logic: the constructor passes the context to VisionBase, and every override is deprecated. It
 * returns an empty plugin request list, engine type -2 and API id 656475.
 */
package com.huawei.hiai.vision.text;

import android.content.Context;

import com.huawei.hiai.pdk.pluginservice.PluginRequest;
import com.huawei.hiai.pdk.utils.HiAILog;
import com.huawei.hiai.vision.common.VisionBase;

import java.util.ArrayList;
import java.util.List;

/**
 * OCR 跟踪
 */
public class OcrTracker extends VisionBase {
    private static final String TAG = OcrTracker.class.getSimpleName();

    /**
     * OcrTracker
     *
     * @param context 上下文
     */
    public OcrTracker(Context context) {
        super(context);
    }

    /**
     * getPluginRequest
     *
     * @return List<PluginRequest>
     */
    @Deprecated
    @Override
    public List<PluginRequest> getPluginRequest() {
        HiAILog.d(TAG, "get ocrTracker pln Request");
        // An empty list means no plugin is requested for this tracker.
        return new ArrayList<PluginRequest>();
    }

    @Deprecated
    @Override
    public int getEngineType() {
        return -2;
    }

    @Deprecated
    @Override
    public int getAPIID() {
        return 656475;
    }
}
