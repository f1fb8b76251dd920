/*
 * Base callback for a video analysis run. It records error codes in slot 0 of an int array owned
 * by the caller and forwards errors and progress to an optional user callback. Whether that user
 * callback is present decides if the run is asynchronous. onResult does nothing here, so
 * subclasses supply result handling. VideoAnalyzer reads the getters to build its request and to
 * choose between waiting and returning at once.
 */
package com.huawei.hiai.vision.video;

import android.os.Bundle;

import com.huawei.hiai.pdk.utils.HiAILog;
import com.huawei.hiai.vision.common.VisionCallback;
import com.huawei.hiai.vision.visionkit.video.VideoAnalyzeResult;

public abstract class AnalyzerCallback<T> implements VisionCallback<VideoAnalyzeResult> {
    private static final String TAG = "VideoAnalyzer";
    private boolean isAsync;
    private boolean isOnContinue;

    /**
     * Single-element array shared with the caller; index 0 is written by onError and by
     * VideoAnalyzer's result handler, so it must have length of at least 1.
     */
    private int[] resultCode;

    private Bundle videoParameter;

    private VisionCallback<T> cb;

    private int videoType;

    public boolean getAsync() {
        return isAsync;
    }

    public boolean getOnContinue() {
        return isOnContinue;
    }

    public int[] getResultCode() {
        return resultCode;
    }

    public Bundle getVideoParameter() {
        return videoParameter;
    }

    public int getVideoType() {
        return videoType;
    }

    public AnalyzerCallback(boolean isOnContinue, Bundle videoParam, int[] resultCode, VisionCallback<T> cb) {
        // videoType defaults to 0; VideoAnalyzer sends it as "video_parsing_type".
        this(isOnContinue, videoParam, resultCode, cb, 0);
    }

    public AnalyzerCallback(boolean isOnContinue, Bundle videoParam, int[] resultCode, VisionCallback<T> cb,
        int videoType) {
        // A non-null cb makes the run asynchronous; with null, VideoAnalyzer blocks for the reply
        // and nothing is forwarded.
        this.isAsync = cb != null;
        this.isOnContinue = isOnContinue;
        this.videoParameter = videoParam;
        this.resultCode = resultCode;
        this.cb = cb;
        this.videoType = videoType;
    }

    @Override
    public void onResult(VideoAnalyzeResult result) {
    }

    @Override
    public void onError(int errorCode) {
        HiAILog.e(TAG, "onError");
        // Stored before forwarding so that a blocking caller can read the code after it wakes.
        resultCode[0] = errorCode;
        if (isAsync) {
            cb.onError(errorCode);
        }
    }

    @Override
    public void onProcessing(float process) {
        if (isAsync) {
            cb.onProcessing(process);
        }
    }
}
