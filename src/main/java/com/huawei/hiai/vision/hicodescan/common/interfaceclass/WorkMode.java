package com.huawei.hiai.vision.hicodescan.common.interfaceclass;

import androidx.annotation.IntDef;

import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;

/**
 * WorkMode接口描述了dpcodeng引擎的工作模式
 *
 */
@Retention(RetentionPolicy.SOURCE)
@IntDef(value = {
        WorkMode.VIDEO, WorkMode.IMAGE
})
public @interface WorkMode {
    /**
     * VIDEO模式下dpcodeng引擎采取异步识别
     * setDetectCount需要配合dectect(Bitmap bitmap)接口使用来获取识别结果
     */
    int VIDEO = 1;
    /**
     * IMAGE模式下dpcodeng引擎采取同步识别
     * setDetectCount需要配合detect(VisionImage image)接口使用
     */
    int IMAGE = 2;
}
