package com.huawei.scanner.translatepicmodule.api;

import android.content.Context;
import android.graphics.Bitmap;

import app.log.Logger;
import com.huawei.scanner.translatepicmodule.interf.PicTranslateInterface;
import com.huawei.scanner.translatepicmodule.process.pictranslate.PicTranslateEngine;

/**
 * Represents an picture translate ability api
 *
 */
public class PicTranslateApi {
    private static final String TAG = "PicTranslateApi";
    private PicTranslateInterface mPicTranslateInterface;

    /**
     * PicTranslateApi constructor
     *
     * @param context current context
     */
    public PicTranslateApi(Context context) {
        Logger.info(TAG, "PicTranslateApi instance");
        // Each API instance owns its own engine. The context given here goes to that engine for
        // every cloud request.
        mPicTranslateInterface = new PicTranslateEngine(context);
    }

    /**
     * Shared guard for both translate calls. A null image or callback ends the call with no
     * request and no callback. Language strings are passed on unchecked.
     */
    private Boolean isParametersLegal(Bitmap translatedImage, PicTranslateInterface.ResultCallBack resultCallBack) {
        if (translatedImage == null || resultCallBack == null) {
            Logger.info(TAG, "translatedImage or resultCallBack is null");
            return false;
        }
        if (mPicTranslateInterface == null) {
            Logger.info(TAG, "mPicTranslateInterface is null");
            return false;
        }
        return true;
    }

    /**
     * Releases the picture translate engine
     */
    public void destroy() {
        Logger.info(TAG, "destroy");
        // destroy does not clear the engine reference, so later translate calls still reach the
        // same engine.
        if (mPicTranslateInterface == null) {
            return;
        }
        mPicTranslateInterface.destroy();
    }

    /**
     * Process continuous translate from vision cloud image translate result
     *
     * @param srcLanguage language of source text
     * @param dstLanguage language of target text
     * @param translatedImage bitmap be send to translate interface
     * @param resultCallBack callback of translate result
     */
    public void picTranslateContinuousProcess(String srcLanguage, String dstLanguage, Bitmap translatedImage,
                                              PicTranslateInterface.ResultCallBack resultCallBack) {
        Logger.info(TAG, "picTranslateProcessContinuous");
        if (!isParametersLegal(translatedImage, resultCallBack)) {
            return;
        }
        // The continuous and one-time calls differ only in the engine method they reach. Both
        // report through resultCallBack.
        mPicTranslateInterface.picTranslateContinuousProcessFromVisionCloud(srcLanguage,
            dstLanguage, translatedImage, resultCallBack);
    }

    /**
     * Process one time translate from vision cloud image translate result
     *
     * @param srcLanguage language of source text
     * @param dstLanguage language of target text
     * @param translatedImage bitmap be send to translate interface
     * @param resultCallBack callback of translate result
     */
    public void picTranslateProcessFromVisionCloud(String srcLanguage, String dstLanguage, Bitmap translatedImage,
                                                   PicTranslateInterface.ResultCallBack resultCallBack) {
        Logger.info(TAG, "picTranslateProcessFromVisionCloud");
        if (!isParametersLegal(translatedImage, resultCallBack)) {
            return;
        }
        mPicTranslateInterface.picTranslateProcessFromVisionCloud(srcLanguage, dstLanguage,
            translatedImage, resultCallBack);
    }
}
