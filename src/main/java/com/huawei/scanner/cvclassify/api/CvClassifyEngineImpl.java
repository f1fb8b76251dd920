/*
 * Fronts a classification implementation chosen by a factory. init asks the factory for a
 * CvClassifyInterface, initializes it and keeps it. The classify calls and support checks forward
 * to it, and release frees it so init can run again. Every method that touches the shared fields
 * takes mLock. Before init, or after release, the classify calls return a Flowable with one empty
 * result, and the support checks return false.
 */
package com.huawei.scanner.cvclassify.api;

import android.content.Context;
import android.graphics.Bitmap;

import com.huawei.common.bean.ocr.OcrTextResult;
import com.huawei.scanner.basicmodule.util.activity.BaseAppUtil;
import com.huawei.scanner.basicmodule.util.business.CustomConfigurationUtil;
import com.huawei.scanner.basicmodule.util.business.ProductUtils;
import com.huawei.scanner.cvclassify.bean.CvClassifyResult;

import app.log.Logger;

import io.reactivex.rxjava3.core.Flowable;

import java.util.ArrayList;

/**
 * cv端能力总入口实现类
 */
public class CvClassifyEngineImpl implements CvClassifyEngine {
    private static final String TAG = "CvClassifyEngine";

    private final Object mLock = new Object();

    private CvClassifyInterface mCvClassifyInterface;

    /**
     * Set only after the implementation initializes without error and cleared by release. A second
     * init while active is logged and ignored, so the first implementation stays.
     */
    private boolean isActive;

    @Override
    public void init(CvClassifyImplFactory implFactory, Context context) {
        Logger.logInfo(TAG, "init customize impl");
        synchronized (mLock) {
            if (!isActive) {
                CvClassifyInterface classifyImpl = implFactory.createClassifyImpl();
                try {
                    classifyImpl.init(context);
                } catch (RuntimeException e) {
                    classifyImpl.release();
                    throw e;
                }
                mCvClassifyInterface = classifyImpl;
                isActive = true;
            } else {
                Logger.error(TAG, "already init, init ignore");
            }
        }
    }

    @Override
    public Flowable<CvClassifyResult> doClassifyCv(Bitmap bitmap) {
        Logger.logInfo(TAG, "doClassifyCv");
        synchronized (mLock) {
            if (null != mCvClassifyInterface) {
                // Only creating the Flowable is done under the lock; the classification work
                // itself happens when a subscriber consumes it.
                return mCvClassifyInterface.classifyCv(bitmap);
            } else {
                Logger.error(TAG, "not init, do classify ignore");
                return Flowable.just(new CvClassifyResult());
            }
        }
    }

    @Override
    public Flowable<OcrTextResult> doClassifyTextOcr(Bitmap bitmap) {
        Logger.logInfo(TAG, "doClassifyTextOcr");
        synchronized (mLock) {
            if (null != mCvClassifyInterface) {
                return mCvClassifyInterface.classifyTextOcr(bitmap);
            } else {
                Logger.error(TAG, "not init, ocr classify ignore");
                return Flowable.just(new OcrTextResult(new ArrayList<>(), new ArrayList<>()));
            }
        }
    }

    @Override
    public boolean isMultiObjectSupport() {
        synchronized (mLock) {
            // Multi-object support needs both the Chinese-zone setting and a Q-version system;
            // failing either one returns false before the implementation is asked.
            if (!CustomConfigurationUtil.isChineseZone() || !BaseAppUtil.isQVersion()) {
                return false;
            }
            if (ProductUtils.isNewHonorProduct()) {
                return false;
            }
            // Returns false when not initialized, even if the region and version checks pass.
            return (null == mCvClassifyInterface) ? false : mCvClassifyInterface.isMultiObjectSupport();
        }
    }

    @Override
    public boolean isOcrTrackingSupport() {
        synchronized (mLock) {
            // The product check comes first here and second in isMultiObjectSupport. Each check
            // only returns false, so the order does not change the result.
            if (ProductUtils.isNewHonorProduct()) {
                return false;
            }
            if (!CustomConfigurationUtil.isChineseZone() || !BaseAppUtil.isQVersion()) {
                return false;
            }
            return (null == mCvClassifyInterface) ? false : mCvClassifyInterface.isOcrTrackingSupport();
        }
    }

    @Override
    public void release() {
        Logger.logInfo(TAG, "release");
        synchronized (mLock) {
            if (null != mCvClassifyInterface) {
                mCvClassifyInterface.release();
                mCvClassifyInterface = null;
            }
            // Reset even when nothing was initialized, so init always works after release.
            isActive = false;
        }
    }
}
