/*
 * Callback contract through which a cloud OCR run reports either its recognized text or an integer
 * error code.
 */
package com.huawei.hiai.vision.text.cloud;

import com.huawei.hiai.vision.visionkit.text.Text;

public interface ICloudOCRCallback {
    void onResult(Text result);

    void onError(int errorCode);
}
