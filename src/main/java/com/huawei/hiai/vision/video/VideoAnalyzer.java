/*
 * Runs a remote video analysis plugin through VisionBase. detect validates the input, installs one
 * service callback, fills a request bundle from the configuration and the video, and then either
 * blocks on a lock and condition for up to 20 minutes or returns at once for async callers.
 * stopDetect and decreaseDetect send stop requests for a run already in progress. currentType
 * records whether a detect (1) or continuation (2) run is active and is reset to 0 on result,
 * error or failure. setVideoConfiguration must be called first, because every entry point reads
 * mVisionConfiguration.
 */
package com.huawei.hiai.vision.video;

import android.annotation.TargetApi;
import android.content.Context;
import android.os.Build;
import android.os.Bundle;
import android.os.RemoteException;
import android.util.SparseArray;

import androidx.annotation.NonNull;

import com.huawei.hiai.pdk.pluginservice.PluginRequest;
import com.huawei.hiai.pdk.utils.HiAILog;
import com.huawei.hiai.vision.common.IHiAIVisionCallback;
import com.huawei.hiai.vision.common.VisionBase;
import com.huawei.hiai.vision.visionkit.common.Video;
import com.huawei.hiai.vision.visionkit.common.VisionConfiguration;
import com.huawei.hiai.vision.visionkit.common.VisionParam;
import com.huawei.hiai.vision.visionkit.video.VideoAnalysisConfiguration;
import com.huawei.hiai.vision.visionkit.video.VideoAnalyzeResult;
import com.huawei.hiai.vision.visionkit.video.VideoParsing;
import com.huawei.hiai.vision.visionkit.video.VideoSemantic;

import java.util.ArrayList;
import java.util.List;
import java.util.Optional;
import java.util.concurrent.TimeUnit;
import java.util.concurrent.locks.Condition;
import java.util.concurrent.locks.Lock;
import java.util.concurrent.locks.ReentrantLock;

@TargetApi(Build.VERSION_CODES.N)
public class VideoAnalyzer extends VisionBase {
    private static final String TAG = "VideoAnalyzer";
    private static final int PLUGIN_ID = 662533;

    /**
     * One hour in milliseconds, the upper bound passed to checkVideoValid.
     */
    private static final int VIDEO_LENGTH_LIMIT_MAX = 60 * 60 * 1000;
    private static final int VIDEO_LENGTH_LIMIT_MIN = 0;
    private static final float DEFAULT_PROCESS = 1.0f;

    /**
     * Minutes a blocking detect waits on the condition for the service reply.
     */
    private static final int VIDEO_MAX_TIME = 20;

    private static final int DETECT_TYPE = 1;
    private static final int CONTINUE_TYPE = 2;

    /**
     * Holds the callback while a request is outstanding; getCheckCode refuses a new detect with -7
     * while it is present, and the result and error handlers clear it.
     */
    private Optional<IHiAIVisionCallback> mCvCallback = Optional.empty();

    /**
     * 0 means idle; stopDetect and decreaseDetect accept only DETECT_TYPE or CONTINUE_TYPE.
     */
    private int currentType = 0;

    private VideoAnalysisConfiguration mVisionConfiguration;

    /**
     * Construct Method
     *
     * @param context service context
     */
    public VideoAnalyzer(Context context) {
        super(context);
    }

    /**
     * check detect result is null or not.
     *
     * @param sparseMap sparseMap
     */
    private void checkResult(final SparseArray<Object> sparseMap) {
        // Only logs detect types that are missing from the map; the map itself is not changed.
        mVisionConfiguration.getDetectTypeList().forEach(visionType -> {
            if (sparseMap.get(visionType) == null) {
                HiAILog.e(TAG, "do not get " + visionType.toString() + "result");
            }
        });
    }

    private void clearMemberCallback() {
        if (mCvCallback.isPresent()) {
            HiAILog.d(TAG, "mCvCallback set null now!");
            mCvCallback = Optional.empty();
        }
    }

    /**
     * Builds the binder callback for one request. Results are parsed into bundleResult and handed
     * to callback, and slot 0 is set to 0; blocking callers are woken through the condition.
     * stopDetect passes a null lock and condition.
     */
    private <T> IHiAIVisionCallback getCallback(final VideoAnalyzeResult bundleResult, final AnalyzerCallback<T> callback,
        final Lock callbackLock, final Condition condition) {
        return new IHiAIVisionCallback.Stub() {
            @Override
            public void onResult(@NonNull final Bundle bundle) throws RemoteException {
                // Reset to idle so that later stop or decrease calls report 101 until a new detect
                // starts.
                currentType = 0;
                HiAILog.i(TAG, "onResult currentType: " + currentType);
                SparseArray<Object> result = getObjectSparseArray(bundle);
                bundleResult.setResultMap(result);
                // Marks success in the shared slot, which detect checks after the wait.
                callback.getResultCode()[0] = 0;

                callback.onResult(new VideoAnalyzeResult(result));
                clearMemberCallback();
                if (!callback.getAsync()) {
                    // Only blocking callers wait on the condition; async callers get everything
                    // through the callback.
                    signal(callbackLock, condition);
                }
            }

            @Override
            public void onError(int i) throws RemoteException {
                currentType = 0;
                HiAILog.e(TAG, "videoAnalyser: onError" + ",currentType: " + currentType);
                callback.onError(i);
                clearMemberCallback();
                if (!callback.getAsync()) {
                    signal(callbackLock, condition);
                }
            }

            @Override
            public void onInfo(@NonNull final Bundle bundle) throws RemoteException {
                HiAILog.d(TAG, "videoAnalyser: onInfo");
                // Falls back to 1.0 when the service omits the progress key.
                float progress = bundle.getFloat("progress_callback", DEFAULT_PROCESS);
                callback.onProcessing(progress);
            }
        };
    }

    // 检查输入参数是否正确
    private <T> int getCheckCode(Video video, AnalyzerCallback<T> callback) {
        // Returns 0 only when the video is valid (checkVideoValid returns 210), the detect list is
        // non-empty, no request is outstanding and prepare succeeds. Each failure is reported
        // through callback.onError and returned: 200 for bad input, -7 while busy, or the code
        // from prepare.
        HiAILog.e(TAG, "getCheckCode");
        if (video == null || video.checkVideoValid(getContext(), VIDEO_LENGTH_LIMIT_MAX, VIDEO_LENGTH_LIMIT_MIN)
            != 210
            || mVisionConfiguration.getDetectTypeList() == null || mVisionConfiguration.getDetectTypeList().isEmpty()) {
            HiAILog.e(TAG, "input error!");
            callback.onError(200);
            return 200;
        }
        if (mCvCallback.isPresent()) {
            HiAILog.e(TAG, "isPresent error!");
            callback.onError(-7);
            return -7;
        }
        int res = this.prepare();
        if (res != 0) {
            HiAILog.e(TAG, "prepare error!");
            callback.onError(res);
            return res;
        }
        return 0;
    }

    private <T> boolean getInputBundle(Video param, AnalyzerCallback<T> callback, Bundle input) {
        // Returns true when the request must be rejected, which happens when a continuation is
        // asked for while a continuation is already active; in that case it reports 101. Otherwise
        // it sets currentType and writes the request keys. The continuation parameters go into
        // input before the check.
        if (callback.getOnContinue()) {
            input.putBundle("video_analyze", callback.getVideoParameter());
            HiAILog.i(TAG, "continue begin currentType:" + currentType);
            // Example: the first continuing detect sets currentType to 2; a second one before its
            // result or error sees 2 and gets 101.
            if (currentType == CONTINUE_TYPE) {
                callback.onError(101);
                return true;
            }
            currentType = CONTINUE_TYPE;
        } else {
            currentType = DETECT_TYPE;
        }
        input.putBoolean("video_continue_type", callback.getOnContinue());
        input.putString("video_input", param.getPath());
        input.putInt("video_parsing_type", callback.getVideoType());
        return false;
    }

    /**
     * Keys the result map by detect type: 1 maps to VideoSemantic from "video_semantic" and 2 to
     * VideoParsing from "video_parsing". A missing bundle stores null under that key, and unknown
     * types are logged and skipped.
     */
    private SparseArray<Object> getObjectSparseArray(@NonNull Bundle bundle) {
        SparseArray<Object> sparseMap = new SparseArray<>();
        List<Integer> detectTypeList = mVisionConfiguration.getDetectTypeList();
        HiAILog.d(TAG, "detectTypeList-" + detectTypeList.toString());
        for (Integer visionType : detectTypeList) {
            switch (visionType) {

                case 1:
                    HiAILog.d(TAG, "mCvCallback set null now!VideoAnalysisConstraint.VIDEO_SEMANTIC:"
                        + (bundle.getBundle("video_semantic") == null));
                    if (bundle.getBundle("video_semantic") == null) {
                        sparseMap.put(1, null);
                    } else {
                        sparseMap.put(1,
                            VideoSemantic.fromBundle(bundle.getBundle("video_semantic")));
                    }
                    break;
                case 2:
                    HiAILog.d(TAG, "mCvCallback set null now!VideoAnalysisConstraint.VIDEO_PARSING:"
                        + (bundle.getBundle("video_parsing") == null));
                    if (bundle.getBundle("video_parsing") == null) {
                        sparseMap.put(2, null);
                    } else {
                        sparseMap.put(2,
                            VideoParsing.fromBundle(bundle.getBundle("video_parsing")));
                    }
                    break;

                default:
                    HiAILog.e(TAG, "getObjectSparseArray error:" + visionType);
                    break;
            }
        }
        return sparseMap;
    }

    /**
     * @param video      video
     * @param visionCallback visionCallback
     * @param <T>        Type
     * @return status
     */
    public <T> int decreaseDetect(Video video, AnalyzerCallback<T> visionCallback) {
        // Sends a stop request with "video_decrease" true for the active run. The returned code
        // comes from the binder callback, not from super.stop.
        if (video.checkVideoValid(getContext(), VIDEO_LENGTH_LIMIT_MAX, VIDEO_LENGTH_LIMIT_MIN)
            != 210
            || mVisionConfiguration.getDetectTypeList() == null || mVisionConfiguration.getDetectTypeList().isEmpty()) {
            visionCallback.onError(200);
            return 200;
        }
        HiAILog.i(TAG, "decreaseDetect currentType:" + currentType);
        // Requires an active detect or continuation; when idle it reports 101.
        if (currentType != DETECT_TYPE && currentType != CONTINUE_TYPE) {
            visionCallback.onError(101);
            return 101;
        }

        Bundle input = mVisionConfiguration.getParam();
        input.putString("video_input", video.getPath());
        input.putInt("stop_type", DETECT_TYPE);
        input.putBoolean("video_decrease", true);
        input.putBoolean("video_decrease_type", video.isDecrease());
        // Stays -1 unless one of the callbacks fires during the stop call, and -1 is then reported
        // as an error.
        int[] resultCode = {-1};
        int res = super.stop(input, new IHiAIVisionCallback.Stub() {
            @Override
            public void onError(int i) throws RemoteException {
                resultCode[0] = i;
                HiAILog.i(TAG, "decreaseDetect:onError");
            }

            @Override
            public void onResult(@NonNull Bundle bundle) throws RemoteException {
                resultCode[0] = 0;
                visionCallback.onResult(null);
                HiAILog.i(TAG, "decreaseDetect:onResult");
            }

            @Override
            public void onInfo(@NonNull Bundle execGetInfo) throws RemoteException {
                /*Useless*/
            }
        });
        if (resultCode[0] != 0) {
            HiAILog.i(TAG, "decreaseDetect error:" + res + " resultCode:" + resultCode[0]);
            visionCallback.onError(resultCode[0]);
        }
        // Returns the code recorded by the callback; res from stop is only logged.
        return resultCode[0];
    }

    /**
     * video detection
     *
     * @param param param
     * @param <T>   T
     * @return status
     */
    public <T> int detect(Video param, AnalyzerCallback<T> callback) {
        HiAILog.e(TAG, "VideoAnalyzer detect");
        // Any nonzero check code has already been reported to the callback by getCheckCode.
        int checkCode = getCheckCode(param, callback);
        if (checkCode != 0) {
           return checkCode;
        }

        VideoAnalyzeResult bundleResult = new VideoAnalyzeResult();
        Lock callbackLock = new ReentrantLock();
        Condition condition = callbackLock.newCondition();
        // Installed before getInputBundle so that the busy check holds for this run; it is cleared
        // again if the input is rejected.
        mCvCallback = Optional.ofNullable(getCallback(bundleResult, callback, callbackLock, condition));

        Bundle input = mVisionConfiguration.getParam();
        input.putBoolean("video_decrease_type", param.isDecrease());
        boolean inputBundle = getInputBundle(param, callback, input);

        if (inputBundle) {
            HiAILog.e(TAG, "getInputBundle == true");
            clearMemberCallback();
            return 101;
        }

        // A blocking call waits up to VIDEO_MAX_TIME minutes on this lock and condition.
        VisionParam visionParam = new VisionParam(callbackLock, condition, VIDEO_MAX_TIME, TimeUnit.MINUTES);
        int resultCode =
            getResult(callback.getAsync(), input, mVisionConfiguration.getProcessMode(), mCvCallback.get(), visionParam);
        int[] cbResultCode = callback.getResultCode();

        // 在有返回值并且返回值不为VISION_CODE_OK的情况下，返回cbResultCode中的错误码
        if (resultCode == 0 && cbResultCode[0] != 0) {
            HiAILog.e(TAG, "final result");
            currentType = 0;
            clearMemberCallback();
            callback.onError(cbResultCode[0]);
            return cbResultCode[0];
        }

        // A code of 700 is returned without resetting currentType or clearing mCvCallback, so the
        // run stays registered; any other nonzero code resets both and is reported.
        if (resultCode != 0 && resultCode != 700) {
            currentType = 0;
            clearMemberCallback();
            HiAILog.e(TAG, "onResultCode final result");
            callback.onError(resultCode);
        }
        return resultCode;
    }

    @Override
    public VisionConfiguration getConfiguration() {
        return mVisionConfiguration;
    }

    /**
     * Services need
     */
    @Override
    public List<PluginRequest> getPluginRequest() {
        // Asks for a single plugin, identified by PLUGIN_ID.
        PluginRequest request = new PluginRequest(PLUGIN_ID);
        List<PluginRequest> requests = new ArrayList<>(1);
        requests.add(request);
        return requests;
    }

    /**
     * get Engine type
     *
     * @return Engine type
     */
    @Override
    public int getEngineType() {
        return -2;
    }

    /**
     * @return APIId
     */
    @Override
    public int getAPIID() {
        return PLUGIN_ID;
    }

    /**
     * set Visionconfiguration
     *
     * @param visionConfiguration Visionconfiguration
     */
    public void setVideoConfiguration(VideoAnalysisConfiguration visionConfiguration) {
        // A null configuration is replaced by one built with the builder's defaults, so later
        // reads of mVisionConfiguration do not hit null.
        if (visionConfiguration == null) {
            HiAILog.d(TAG, "setVideoConfiguration configuration is null ");
            mVisionConfiguration = new VideoAnalysisConfiguration.Builder().build();
        } else {
            mVisionConfiguration = visionConfiguration;
        }
    }

    /**
     * @param video   video
     * @param visionCallback visionCallback
     * @param <T>     Type
     * @return status
     */
    public <T> int stopDetect(Video video, AnalyzerCallback<T> visionCallback) {
        // Sends a stop request with "video_decrease" false for the active run, after the same
        // input and state checks as decreaseDetect. The returned code is slot 0 of the caller's
        // array, so it keeps its earlier value if stop never calls back.
        if (video.checkVideoValid(getContext(), VIDEO_LENGTH_LIMIT_MAX, VIDEO_LENGTH_LIMIT_MIN)
            != 210
            || mVisionConfiguration.getDetectTypeList() == null || mVisionConfiguration.getDetectTypeList().isEmpty()) {

            visionCallback.onError(200);
            return 200;
        }

        HiAILog.i(TAG, "stopDetect currentType:" + currentType);
        if (currentType != DETECT_TYPE && currentType != CONTINUE_TYPE) {
            visionCallback.onError(101);
            return 101;
        }

        Bundle input = mVisionConfiguration.getParam();
        input.putString("video_input", video.getPath());
        input.putInt("stop_type", DETECT_TYPE);
        input.putBoolean("video_decrease", false);

        VideoAnalyzeResult bundleResult = new VideoAnalyzeResult();
        int[] resultCode = visionCallback.getResultCode();
        // Replaces any callback left from detect with one bound to visionCallback, with no lock or
        // condition.
        mCvCallback = Optional.ofNullable(getCallback(bundleResult, visionCallback, null, null));

        int res = super.stop(input, mCvCallback.get());
        if (resultCode[0] != 0) {
            HiAILog.i(TAG, "stopDetect error:" + res + " resultCode:" + resultCode[0]);
            visionCallback.onError(resultCode[0]);
        }
        return resultCode[0];
    }
}
