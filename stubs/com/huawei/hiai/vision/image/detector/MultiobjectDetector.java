// Stand-in for the HiAI vision SDK's on-device multi-object detector (vendor SDK served by no registry). Its engine runs on the
// device's HiAI service, which this machine lacks: VisionEngineService answers "unsupported" for it.
package com.huawei.hiai.vision.image.detector;

import android.content.Context;

import com.huawei.hiai.pdk.pluginservice.PluginRequest;
import com.huawei.hiai.vision.common.VisionBase;
import com.huawei.hiai.vision.common.VisionCallback;
import com.huawei.hiai.vision.common.VisionImage;
import com.huawei.hiai.vision.visionkit.common.VisionConfiguration;

import com.huawei.hiai.vision.visionkit.image.detector.MultiobjectDetectResult;

import java.util.Collections;
import java.util.List;

public class MultiobjectDetector extends VisionBase {
    private static final int API_ID = 655362;

    private static final int ENGINE_VERSION = 1;

    private MultiobjectConfiguration configuration = new MultiobjectConfiguration();

    public MultiobjectDetector(Context context) {
        super(context);
    }

    public void setConfiguration(MultiobjectConfiguration configuration) {
        this.configuration = configuration;
    }

    @Override
    public VisionConfiguration getConfiguration() {
        return configuration;
    }

    @Override
    public int getEngineType() {
        return API_ID;
    }

    @Override
    public int getAPIID() {
        return API_ID;
    }

    @Override
    public List<PluginRequest> getPluginRequest() {
        return Collections.singletonList(new PluginRequest(API_ID, ENGINE_VERSION));
    }

    /** Runs the engine on the picture: 0 on success, else the engine's error code (the callback hears it too). */
    public int detect(VisionImage image, MultiobjectDetectResult result, VisionCallback<MultiobjectDetectResult> callback) {
        return detectAndWait(image, configuration, result, callback);
    }
}
