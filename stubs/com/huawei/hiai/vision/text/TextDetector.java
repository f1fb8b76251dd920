// Stand-in for the HiAI vision SDK's on-device text detector (vendor SDK served by no registry): the device's OCR
// engine is handed on to Tesseract through the engine stand-in's TesseractOcr; the recognised blocks, lines and words
// fill the caller's Text.
package com.huawei.hiai.vision.text;

import android.content.Context;

import com.huawei.hiai.pdk.pluginservice.PluginRequest;
import com.huawei.hiai.vision.common.TesseractOcr;
import com.huawei.hiai.vision.common.VisionBase;
import com.huawei.hiai.vision.common.VisionCallback;
import com.huawei.hiai.vision.common.VisionImage;
import com.huawei.hiai.vision.visionkit.common.VisionConfiguration;
import com.huawei.hiai.vision.visionkit.text.Text;
import com.huawei.hiai.vision.visionkit.text.config.VisionTextConfiguration;

import java.io.IOException;
import java.util.Collections;
import java.util.List;

public class TextDetector extends VisionBase {
    private static final int API_ID = 131073;

    private static final int ENGINE_VERSION = 1;

    /** The engine's answer when the picture can't be read. */
    private static final int ERROR_DETECT_FAILED = 101;

    private VisionTextConfiguration configuration = new VisionTextConfiguration();

    public TextDetector(Context context) {
        super(context);
    }

    public void setVisionConfiguration(VisionTextConfiguration configuration) {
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

    /** Recognises the picture's text into result: 0 on success, else an error code (the callback hears it too). */
    public int detect(VisionImage image, Text result, VisionCallback<Text> callback) {
        try {
            result.setText(TesseractOcr.recognize(image.getBitmap()));
        } catch (IOException e) {
            if (callback != null) {
                callback.onError(ERROR_DETECT_FAILED);
            }
            return ERROR_DETECT_FAILED;
        }
        if (callback != null) {
            callback.onResult(result);
        }
        return 0;
    }
}
