package com.huawei.scanner.translatepicmodule.interf;

import android.graphics.Bitmap;

/**
 * Represents an picture translate ability interface
 *
 */
public interface PicTranslateInterface {
    /**
     * Release the translate engine
     */
    void destroy();

    /**
     * Translate from vision cloud continuous operation
     *
     * @param srcLanguage   language of source text
     * @param dstLanguage   language of target text
     * @param translatedImage bitmap be send to translate interface
     * @param resultCallBack  callback of translate result
     */
    void picTranslateContinuousProcessFromVisionCloud(String srcLanguage, String dstLanguage,
                                                      Bitmap translatedImage, ResultCallBack resultCallBack);

    /**
     * Normal translate from vision cloud operation
     *
     * @param srcLanguage   language of source text
     * @param dstLanguage   language of target text
     * @param translatedImage bitmap be send to translate interface
     * @param resultCallBack  callback of translate result
     */
    void picTranslateProcessFromVisionCloud(String srcLanguage, String dstLanguage,
                                            Bitmap translatedImage, ResultCallBack resultCallBack);

    /**
     * Represents an picture translate callback
     *
     */
    interface ResultCallBack {
        /**
         * Translate Result Callback
         *
         * @param debugInfo picture translate result
         * @param  succeed result status
         */
        void resultCallback(String debugInfo, boolean succeed);
    }
}
