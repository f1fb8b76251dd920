package com.huawei.scanner.cvclassify.api;

import android.content.Context;
import android.graphics.Bitmap;

import com.huawei.common.bean.ocr.OcrTextResult;
import com.huawei.scanner.cvclassify.bean.CvClassifyResult;

import io.reactivex.rxjava3.core.Flowable;

/**
 * The engine calls init once per activation and release once when deactivating. It never calls
 * this instance again after release.
 */
abstract public interface CvClassifyInterface {
    /**
     * Cv物体识别能力的初始化接口
     *
     * @param context android上下文对象
     */
    public void init(Context context);

    /**
     * 获取BITMAP进行物体识别
     *
     * @param bitmap 待分类图像
     * @return 分类识别结果
     */
    public Flowable<CvClassifyResult> classifyCv(Bitmap bitmap);

    /**
     * 获取BITMAP进行文字识别结果分类
     *
     * @param bitmap 待文字识别结果分类的图像
     * @return 文字识别结果
     */
    public Flowable<OcrTextResult> classifyTextOcr(Bitmap bitmap);

    /**
     * 判断是否支持OCR文本框稳定化的能力
     *
     * @return 如果支持OCR文本框稳定化则返回true，否则返回false
     */
    public boolean isOcrTrackingSupport();

    /**
     * 判断是否支持多目标分类的能力
     *
     * @return 如果支持多目标分类则返回true，否则返回false
     */
    public boolean isMultiObjectSupport();

    /**
     * 释放分类能力实现所占用的资源
     */
    public void release();
}
