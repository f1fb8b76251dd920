/*
 * Sends one text-tracking request per track call to the vision engine through VisionBase and
 * returns the engine's result code. track checks the image unless the configuration's control info
 * is a release or stop-recording request. It then calls prepare, builds a per-call lock, condition
 * and holder object, fills the configuration's param bundle and calls getResult in async mode when
 * a callback is given and in sync mode otherwise. The Binder callback copies the reply into the
 * holder and then either forwards it or signals the condition. The instance fields
 * isResultAlreadyReturned and syncErrorCode are shared by every call on the instance, and track
 * resets them before each request.
 */
package com.huawei.hiai.vision.text.tracking;

import android.content.Context;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.os.RemoteException;

import com.huawei.hiai.pdk.pluginservice.PluginRequest;
import com.huawei.hiai.pdk.utils.HiAILog;
import com.huawei.hiai.vision.common.IHiAIVisionCallback;
import com.huawei.hiai.vision.common.VisionBase;
import com.huawei.hiai.vision.common.VisionCallback;
import com.huawei.hiai.vision.common.VisionImage;
import com.huawei.hiai.vision.visionkit.common.VisionConfiguration;
import com.huawei.hiai.vision.visionkit.common.VisionParam;
import com.huawei.hiai.vision.visionkit.text.tracking.TrackerState;
import com.huawei.hiai.vision.visionkit.text.tracking.TrackingConfiguration;
import com.huawei.hiai.vision.visionkit.text.tracking.TrackingResult;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.TimeUnit;
import java.util.concurrent.locks.Condition;
import java.util.concurrent.locks.Lock;
import java.util.concurrent.locks.ReentrantLock;

/**
 * engine of screen translation video recognizing
 *
 */
public class OcrTracker extends VisionBase {
    private static final String TAG = OcrTracker.class.getSimpleName();

    /**
     * engine version
     */
    private static final int ENGINE_VERSION = 1000006200;

    /**
     * Wait bound in milliseconds that handelResultCode uses for any control other than
     * tracker_release.
     */
    private static final int MAX_TRACKING_TIME = 100;

    /**
     * Longer wait bound in milliseconds that handelResultCode uses when the control is
     * tracker_release.
     */
    private static final int MAX_RELEASE_TIME = 250;

    /**
     * Read afresh on every track call: its control info decides whether an image is required, its
     * param bundle carries the inputs and its process mode picks the bitmap to send.
     */
    private TrackingConfiguration mVisionConfiguration;

    /**
     * Set by the callback in sync mode and reset by track before each request; handelResultCode
     * checks it before waiting, so a result that arrived before the wait began is not missed.
     */
    private volatile boolean isResultAlreadyReturned = false;

    /**
     * Error code reported through onError in sync mode, 0 when none was reported.
     */
    private volatile int syncErrorCode = 0;

    /**
     * constructor
     *
     * @param context context
     */
    public OcrTracker(Context context) {
        // Falls back to a default-built configuration so track always has one to read.
        super(context);
        mVisionConfiguration = new TrackingConfiguration.Builder().build();
    }

    /**
     * constructor
     *
     * @param context context
     * @param configuration configurate information
     */
    public OcrTracker(Context context, TrackingConfiguration configuration) {
        super(context);
        // Stored as given; track dereferences it at its first step, so a null configuration fails
        // there.
        mVisionConfiguration = configuration;
    }

    /**
     * get configuration of engine
     *
     * @return TrackingConfiguration configurate information
     */
    @Override
    protected VisionConfiguration getConfiguration() {
        return mVisionConfiguration;
    }

    /**
     * set configuration of engine
     *
     * @param visionConfiguration TrackingConfiguration OCR tracking configuration
     */
    public void setConfiguration(TrackingConfiguration visionConfiguration) {
        // Takes effect on the next track call, because track reads the field each time.
        mVisionConfiguration = visionConfiguration;
    }

    /**
     * Builds the Binder callback for one track call; the reply fields are written into
     * asyncTrackingResult, and isAsync chooses between forwarding to the caller's callback and
     * waking the sync waiter.
     */
    private IHiAIVisionCallback createVisionCallback(boolean isAsync, Lock lock, Condition condition,
            final TrackingResult asyncTrackingResult, final VisionCallback<TrackingResult> callback) {
        return new IHiAIVisionCallback.Stub() {
            @Override
            public void onResult(Bundle result) throws RemoteException {
                HiAILog.d(TAG, "onResult on mCvCallback");
                // A null bundle only logs: no callback is invoked, the flag stays false and the
                // condition is not signalled.
                if (result == null) {
                    HiAILog.e(TAG, "result is null");
                    return;
                }

                // A missing boolean key reads as false and a missing bundle key as null, following
                // Bundle's defaults.
                asyncTrackingResult.setResultAvailable(result.getBoolean("tracking_ocr_result_available"));
                asyncTrackingResult.setTrackingObject(result.getBundle("tracking_object"));
                asyncTrackingResult
                        .setTrackerState(TrackerState.parseTrackerState(result.getString("tracking_ocr_state")));
                if (isAsync) {
                    HiAILog.d(TAG, "onResult in Async");
                    callback.onResult(asyncTrackingResult);
                } else {
                    HiAILog.d(TAG, "lock onResult");
                    // Flag and signal are done under the same lock the waiter holds, so the change
                    // cannot fall between the waiter's flag check and its await.
                    lock.lock();
                    try {
                        isResultAlreadyReturned = true;
                        condition.signalAll();
                    } finally {
                        HiAILog.d(TAG, "unlock onResult");
                        lock.unlock();
                    }
                }
            }

            @Override
            public void onError(int code) throws RemoteException {
                HiAILog.d(TAG, "onError on mCvCallback");
                // Errors follow the same async/sync split as results, via
                // handelVisionCallbackError.
                handelVisionCallbackError(isAsync, lock, condition, code, callback);
            }

            @Override
            public void onInfo(Bundle info) throws RemoteException {
            }
        };
    }

    /**
     * In sync mode the error code is stored before the waiter is woken, and the holder keeps
     * the fields it already had.
     */
    private void handelVisionCallbackError(boolean isAsync, Lock lock, Condition condition, int code,
            VisionCallback<TrackingResult> callback) {
        // In async mode the code goes straight to the caller's callback and no shared field
        // changes.
        if (isAsync) {
            callback.onError(code);
        } else {
            lock.lock();
            try {
                // The code is stored before the flag and the signal, so the woken thread already
                // sees it; track then returns it in place of getResult's 0, e.g. onError(7) makes
                // track return 7.
                syncErrorCode = code;
                isResultAlreadyReturned = true;
                condition.signalAll();
            } finally {
                lock.unlock();
            }
        }
    }

    /**
     * engine start detect
     *
     * @param inputImage the image need to detect
     * @param result detect result
     * @param callback result callback function
     * @return error code
     */
    public int track(VisionImage inputImage, TrackingResult result, VisionCallback<TrackingResult> callback) {
        // Release and stop-recording requests carry no image, so only other controls require
        // checkVisionImage to return 210.
        String control = mVisionConfiguration.getTrackingControlInfo();
        boolean noImageInfo = control.equals("tracker_release")
                || control.equals("tracker_stop_recording");
        if (!noImageInfo) {
            // check input image
            if (checkVisionImage(inputImage) != 210) {
                HiAILog.e(TAG, "image input error");
                // Any other image check result is rejected as 200 before the engine is touched.
                return 200;
            }
        }

        // check async interface, "result" and "callback" can't be null
        // at the same time
        if (result == null && callback == null) {
            // Both null leaves no way to deliver a result, so this returns before prepare.
            return 200;
        }
        HiAILog.d(TAG, "start Tracking in plugin apk");

        int checkResult = prepare();
        if (checkResult != 0) {
            // A non-zero code from prepare is passed back unchanged.
            return checkResult;
        }

        // select async or sync
        boolean asyncValue = callback != null;
        // A new lock, condition and holder per call, so a reply fills only this call's holder and
        // signals only this call's condition.
        Lock lock = new ReentrantLock();
        Condition condition = lock.newCondition();
        TrackingResult asyncResult = new TrackingResult();
        IHiAIVisionCallback visionCallback = createVisionCallback(asyncValue, lock, condition, asyncResult, callback);

        // get API param
        Bundle requestCvParam = mVisionConfiguration.getParam();
        // Adds the image keys to the bundle returned by getParam; without a bitmap no image keys
        // are added.
        createInputBundle(inputImage, requestCvParam);
        // Reset just before getResult, so only a callback for this request can set them.
        isResultAlreadyReturned = false;
        syncErrorCode = 0;
        // The sync wait settings handed to getResult: this call's lock and condition with a 5000
        // ms timeout.
        VisionParam visionParam = new VisionParam(lock, condition, 5000, TimeUnit.MILLISECONDS);

        // run core Plugin
        checkResult = getResult(asyncValue, requestCvParam, mVisionConfiguration.getProcessMode(), visionCallback,
                visionParam);
        // In sync mode an error from onError turns a 0 from getResult into that error code.
        if (checkResult == 0 && !asyncValue && syncErrorCode != 0) {
            checkResult = syncErrorCode;
        }
        // The caller's holder is changed only on success; on any failure it keeps its previous
        // fields.
        if (checkResult == 0 && result != null) {
            result.setResultAvailable(asyncResult.getResultAvailable());
            result.setTrackingObject(asyncResult.getTrackingObject());
            result.setTrackerState(asyncResult.getTrackerState());
        }
        return checkResult;
    }

    /**
     * Waits for the sync reply under the lock: returns 0 if the flag is already set or the
     * condition is signalled within 250 ms for tracker_release or 100 ms otherwise, 102 on timeout
     * and 101 if interrupted.
     */
    private int handelResultCode(String control, Condition condition, Lock lock) {
        // block thread until the result arrives or the wait times out
        int resultCode = 0;
        lock.lock();
        try {
            HiAILog.d(TAG, "start wait time out");
            // The flag is checked first, so no wait happens when the reply already arrived.
            if (!(isResultAlreadyReturned || condition
                    .await(control.equals("tracker_release") ? MAX_RELEASE_TIME : MAX_TRACKING_TIME,
                            TimeUnit.MILLISECONDS))) {
                HiAILog.e(TAG, "time out for running");
                resultCode = 102;
            }
        } catch (InterruptedException e) {
            HiAILog.e(TAG, "thread interrupted");
            resultCode = 101;
        } finally {
            HiAILog.d(TAG, "unlock in Sync mod");
            lock.unlock();
        }
        return resultCode;
    }

    /**
     * get Plugin request
     *
     * @return Plugin request
     */
    @Override
    public List<PluginRequest> getPluginRequest() {
        HiAILog.d(TAG, "get ocrTracker pln Request");
        // One request that pairs this engine's API id with its engine version.
        List<PluginRequest> pluginRequests = new ArrayList<>(1);
        pluginRequests.add(new PluginRequest(getAPIID(), ENGINE_VERSION));
        return pluginRequests;
    }

    /**
     * Writes the original size and the bitmap into the bundle; with no image or bitmap it writes
     * nothing.
     */
    private void createInputBundle(VisionImage inputImage, Bundle cvParam) {
        if (inputImage != null && inputImage.getBitmap() != null) {
            setWidthAndHeight(inputImage, cvParam);

            Bitmap targetBitmap;
            // In process mode 1 the bitmap comes from getTargetBitmap; in other modes the caller's
            // bitmap is sent as is, while origin_width and origin_height always hold the caller's
            // bitmap size.
            if (mVisionConfiguration.getProcessMode() == 1) {
                targetBitmap = getTargetBitmap(inputImage);
            } else {
                targetBitmap = inputImage.getBitmap();
            }

            cvParam.putParcelable("bitmap_input", targetBitmap);
            HiAILog.d(TAG, "target bitmap is " + targetBitmap.getWidth() + " * " + targetBitmap.getHeight());
        }
    }

    /**
     * Records the caller's bitmap size, or 0 for both when there is no bitmap.
     */
    private void setWidthAndHeight(VisionImage inputImage, Bundle cvParam) {
        if (inputImage != null && inputImage.getBitmap() != null) {
            cvParam.putInt("origin_width", inputImage.getBitmap().getWidth());
            cvParam.putInt("origin_height", inputImage.getBitmap().getHeight());
        } else {
            cvParam.putInt("origin_width", 0);
            cvParam.putInt("origin_height", 0);
        }
    }

    /**
     * engine type
     *
     * @return engine type
     */
    @Override
    public int getEngineType() {
        return -2;
    }

    @Override
    protected int getAPIID() {
        return 656475;
    }
}
