package com.huawei.scanner.translatepicmodule.process.pictranslate;

import android.content.Context;
import android.graphics.Bitmap;

import app.log.Logger;
import com.huawei.scanner.translatepicmodule.interf.PicTranslateInterface;
import com.huawei.scanner.translatepicmodule.request.PicTranslateCloudRequest;
import com.huawei.scanner.translatepicmodule.request.PictureTranslateRequestHandler;

import java.util.Map;

import org.koin.java.KoinJavaComponent;

/**
 * Represents an picture translate ability engine
 *
 */
public class PicTranslateEngine implements PicTranslateInterface {
    private static final String TAG = "PicTranslateEngine";
    private Context mContext;
    /**
     * Both collaborators come from Koin when the field initializers run, before the constructor
     * body. Koin must already define these classes when an engine is built, or construction
     * throws.
     */
    private PicTranslateCloudRequest mPicTranslateProcessor =
            (PicTranslateCloudRequest) KoinJavaComponent.get(PicTranslateCloudRequest.class);
    private PictureTranslateRequestHandler mPictureTranslateRequestHandler =
            (PictureTranslateRequestHandler) KoinJavaComponent.get(PictureTranslateRequestHandler.class);

    /**
     * PicTranslateEngine constructor
     *
     * @param context current context
     */
    public PicTranslateEngine(Context context) {
        // The stored context is passed unchanged to each cloud request.
        this.mContext = context;
    }

    /**
     * Cancel the pending translate request
     */
    @Override
    public void destroy() {
        Logger.info(TAG, "release");
        // Only the pending request is cancelled. The engine's fields stay set, so the engine can
        // still send requests afterwards.
        mPicTranslateProcessor.cancelRequest();
    }

    /**
     * Translate from vision cloud continuous operation
     *
     * @param srcLanguage   language of source text
     * @param dstLanguage   language of target text
     * @param translatedImage bitmap be send to translate interface
     * @param resultCallBack  callback of translate result
     */
    @Override
    public void picTranslateContinuousProcessFromVisionCloud(String srcLanguage, String dstLanguage,
                                                             Bitmap translatedImage, ResultCallBack resultCallBack) {
        Logger.info(TAG, "picTranslateContinuousProcessFromVisionCloud");
        Map<String, String> queryParams = mPictureTranslateRequestHandler
            .getRequestParams(srcLanguage, dstLanguage, translatedImage);
        // An empty parameter map means no request is sent. The method returns without calling
        // resultCallBack, so the caller gets neither a result nor a failure report.
        if (queryParams.isEmpty()) {
            return;
        }
        mPicTranslateProcessor.asyncContinuousRequestPicTranslateResult(resultCallBack, queryParams, mContext);
    }

    /**
     * Normal translate from vision cloud operation
     *
     * @param srcLanguage   language of source text
     * @param dstLanguage   language of target text
     * @param translatedImage bitmap be send to translate interface
     * @param resultCallBack  callback of translate result
     */
    @Override
    public void picTranslateProcessFromVisionCloud(String srcLanguage, String dstLanguage,
            Bitmap translatedImage, ResultCallBack resultCallBack) {
        Logger.info(TAG, "picTranslateProcessFromVisionCloud");
        Map<String, String> queryParams = mPictureTranslateRequestHandler
            .getRequestParams(srcLanguage, dstLanguage, translatedImage);
        // Same rule as the continuous path: empty parameters mean no request and no callback.
        if (queryParams.isEmpty()) {
            return;
        }
        mPicTranslateProcessor.asyncRequestPicTranslateResult(resultCallBack, queryParams, mContext);
    }
}
