/*
 * Runs text recognition through a cloud OCR engine and hands the result back to callers. The newer
 * detect copies the input bitmap and queues the engine run on a single-thread executor. It then
 * either forwards the outcome to the caller's VisionCallback or blocks the caller on a per-call
 * lock and condition until CloudOcrCallback signals or 8000 ms pass. The deprecated detect instead
 * runs the engine on the calling thread and packs the code and Gson-serialized Text into a
 * JSONObject. It also notifies an optional IVisionCallback and recycles the caller's bitmap. Both
 * paths share one engine instance.
 */
package com.huawei.hiai.vision.text.cloud;

import android.content.Context;
import android.graphics.Bitmap;
import android.os.RemoteException;

import com.google.gson.Gson;
import com.huawei.hiai.ocrcommon.logs.ArTranslateLog;
import com.huawei.hiai.ocrcommon.utils.EnvironmentUtil;
import com.huawei.hiai.vision.common.VisionCallback;
import com.huawei.hiai.vision.common.VisionImage;
import com.huawei.hiai.vision.text.cloud.engine.FocusOCRCloudEngine;
import com.huawei.hiai.vision.visionkit.IVisionCallback;
import com.huawei.hiai.vision.visionkit.internal.AnnotateResult;
import com.huawei.hiai.vision.visionkit.internal.ErrorResult;
import com.huawei.hiai.vision.visionkit.text.Text;
import com.huawei.hiai.vision.visionkit.text.config.TextConfiguration;
import com.huawei.hiai.vision.visionkit.text.config.VisionTextConfiguration;

import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.concurrent.TimeUnit;
import java.util.concurrent.locks.Condition;
import java.util.concurrent.locks.Lock;
import java.util.concurrent.locks.ReadWriteLock;
import java.util.concurrent.locks.ReentrantLock;
import java.util.concurrent.locks.ReentrantReadWriteLock;

import org.json.JSONException;
import org.json.JSONObject;

public class TextDetectorCloud {
    private static final String TAG = TextDetectorCloud.class.getSimpleName();

    /**
     * Upper bound in milliseconds for the synchronous wait; if no signal arrives by then, the
     * result code stays at its initial 1401 and is returned.
     */
    private static final int MAX_DETECT_TIME = 8000;

    private FocusOCRCloudEngine mEngine;

    /**
     * With a single worker thread, queued engine runs execute one at a time in submission order.
     */
    private ExecutorService mExecutorService;

    private Gson mGson = new Gson();

    /**
     * Only its read lock is taken, once around each queued task in run.
     */
    private ReadWriteLock readWriteLock = new ReentrantReadWriteLock();

    /**
     * Routes one engine outcome either to the caller's async callback or, for synchronous calls,
     * records it and wakes the thread waiting on condition.
     */
    public class CloudOcrCallback implements ICloudOCRCallback {
        public Lock callbackLock;

        public Condition condition;

        public VisionCallback<Text> visionCallback;

        public boolean isAsync;

        public Text result = new Text();

        /**
         * Starts at 1401 and keeps that value when neither onError nor onResult has run before the
         * waiting caller resumes.
         */
        public int resultCode = 1401;

        public CloudOcrCallback(VisionCallback<Text> visionCallback, Lock callbackLock, Condition condition) {
            this.visionCallback = visionCallback;
            this.callbackLock = callbackLock;
            this.condition = condition;
            // The mode is fixed at construction: a non-null visionCallback means async delivery,
            // null means a blocked caller must be signalled.
            isAsync = visionCallback != null;
        }

        public Text getResult() {
            return result;
        }

        public int getResultCode() {
            return resultCode;
        }

        @Override
        public void onError(int errorCode) {
            // Written before taking the lock, so the waiting thread sees it after it reacquires
            // the lock on waking.
            resultCode = errorCode;
            if (isAsync) {
                visionCallback.onError(errorCode);
            } else {
                // signalAll requires holding the lock the condition belongs to, otherwise it
                // throws IllegalMonitorStateException.
                callbackLock.lock();
                try {
                    condition.signalAll();
                } finally {
                    callbackLock.unlock();
                }
            }
        }

        @Override
        public void onResult(Text annotateResult) {
            resultCode = 0;
            // Copies the engine's text into this holder's own Text, which detect later copies into
            // the caller's object.
            result.setText(annotateResult);
            if (isAsync) {
                visionCallback.onResult(annotateResult);
            } else {
                callbackLock.lock();
                try {
                    condition.signalAll();
                } finally {
                    callbackLock.unlock();
                }
            }
        }
    }


    public TextDetectorCloud(Context context) {
        // The application context is stored globally before the engine is built.
        EnvironmentUtil.setAppContext(context);
        this.mEngine = new FocusOCRCloudEngine(context);
        this.mExecutorService = Executors.newSingleThreadExecutor();
    }

    /**
     * Synchronous interface when visionCallback is null, asynchronous otherwise
     *
     * @param image          input image
     * @param config         detect config
     * @param text           detect result
     * @param visionCallback async result callback
     * @return errorCode
     */
    public int detect(VisionImage image, VisionTextConfiguration config, Text text,
                      VisionCallback<Text> visionCallback) {
        ArTranslateLog.debug(TAG, "Text detect");
        // A missing or already recycled bitmap is rejected up front with 201.
        if (image == null || image.getBitmap() == null || image.getBitmap().isRecycled()) {
            ArTranslateLog.error(TAG, "Input VisionImage is null");
            return 201;
        }

        Bitmap bitmap;
        try {
            // The engine works on a mutable ARGB_8888 copy rather than the caller's bitmap; a
            // NullPointerException during the copy is also mapped to 201.
            bitmap = image.getBitmap().copy(Bitmap.Config.ARGB_8888, true);
        } catch (NullPointerException e) {
            ArTranslateLog.error(TAG, "bitmap copy error");
            return 201;
        }

        // A fresh lock and condition per call keep concurrent synchronous callers from waking each
        // other.
        Lock callbackLock = new ReentrantLock();
        Condition condition = callbackLock.newCondition();

        ICloudOCRCallback cloudCallBack = new CloudOcrCallback(visionCallback, callbackLock, condition);
        // Held before submitting so the engine's signal cannot arrive before the wait starts.
        if (visionCallback == null) {
            callbackLock.lock();
        }
        // Only queues the engine run on the executor and returns at once.
        getCloudResult(bitmap, config, cloudCallBack);

        if (visionCallback == null) {
            try {
                // await releases callbackLock while waiting so the worker thread can acquire it to
                // signal; its boolean result is ignored, and a timeout shows up as resultCode
                // still being 1401.
                condition.await(MAX_DETECT_TIME, TimeUnit.MILLISECONDS);
            } catch (InterruptedException e) {
                ArTranslateLog.error(TAG, "time out for running");
                // An interrupt yields 1402; the finally block still releases the lock.
                return 1402;
            } finally {
                callbackLock.unlock();
            }
            // Any nonzero code, whether from the engine or the untouched 1401, is returned as is
            // and text is left unchanged.
            if (((CloudOcrCallback) cloudCallBack).getResultCode() != 0) {
                return ((CloudOcrCallback) cloudCallBack).getResultCode();
            }
            text.setText(((CloudOcrCallback) cloudCallBack).getResult());
            return 0;
        }
        // Async calls return 700 immediately; the real outcome arrives later through
        // visionCallback on the executor thread.
        return 700;
    }

    /**
     * Synchronous Interface
     *
     * @param bitmap   input bitmap
     * @param config   detect config
     * @param callBack result callback
     * @return error message
     * @deprecated see detect(VisionImage image, VisionTextConfiguration config, Text text,
     * VisionCallback<Text> visionCallback)
     */
    public JSONObject detect(Bitmap bitmap, TextConfiguration config, IVisionCallback callBack) {
        ArTranslateLog.debug(TAG, "Text detect with old interface");
        // A null config is reported with the same code 201 as a null bitmap.
        if (bitmap == null || config == null) {
            ArTranslateLog.error(TAG, "Input Bitmap is null");
            return assemblerResultCode(201);
        }
        // Only the language is carried over from the old configuration type.
        VisionTextConfiguration tempConfig = new VisionTextConfiguration.Builder()
            .setLanguage(config.getLanguage()).build();
        try {
            Text text = new Text();
            // Runs on the calling thread, bypassing the executor and the read lock.
            int ret = mEngine.run(bitmap, text, tempConfig);
            JSONObject resObj = new JSONObject();
            resObj.put("resultCode", ret);
            // The Text is stored as a Gson JSON string under "common_text" beside the engine's
            // resultCode, even when that code is nonzero.
            resObj.put("common_text", mGson.toJson(text));
            if (callBack != null) {
                AnnotateResult result = new AnnotateResult(resObj.toString());
                callBack.onDetectedResult(result);
            }
            // Recycles the caller's bitmap, so the caller must not use it after this call.
            recyclerBitmap(bitmap);
            // Returns a re-parsed copy of resObj.
            return new JSONObject(resObj.toString());
        } catch (JSONException e) {
            ArTranslateLog.error(TAG, "convert json error.");
        } catch (RemoteException e) {
            ArTranslateLog.error(TAG, "result not null, but RemoteException error. ");
        }
        // Reached only after a JSON or remote failure; the bitmap is recycled here as well.
        recyclerBitmap(bitmap);
        // 兜底的委提示错误码
        if (callBack != null) {
            try {
                // Reports 101 as the generic fallback error to the callback.
                callBack.onDetectedError(new ErrorResult(101));
            } catch (RemoteException e) {
                ArTranslateLog.error(TAG, "RemoteException error.");
            }
        }
        return assemblerResultCode(101);
    }

    private void recyclerBitmap(Bitmap bitmap) {
        if (bitmap != null && !bitmap.isRecycled()) {
            bitmap.recycle();
        }
    }

    /**
     * Builds an object holding only {"resultCode": retCode}.
     */
    private JSONObject assemblerResultCode(int retCode) {
        JSONObject results = new JSONObject();
        try {
            results.put("resultCode", retCode);
        } catch (JSONException e) {
            ArTranslateLog.error(TAG, "assemblerResultCode setResultErrorCode JSONException. ");
        }
        return results;
    }

    private void getCloudResult(final Bitmap bitmap, final VisionTextConfiguration config,
                                final ICloudOCRCallback callBack) {
        // Wraps the engine call in an IRunnable whose returned 0 is discarded by run.
        run(new IRunnable() {
            @Override
            public int run() {
                runCloudEngine(bitmap, config, callBack);
                return 0;
            }
        });
    }

    private void runCloudEngine(Bitmap bitmap, VisionTextConfiguration config, ICloudOCRCallback cloudCallBack) {
        Text resultText = new Text();
        // The engine fills resultText and returns a code; only 0 is treated as success, and any
        // other value goes to onError.
        int ret = mEngine.run(bitmap, resultText, config);
        if (cloudCallBack != null) {
            if (ret == 0) {
                cloudCallBack.onResult(resultText);
            } else {
                cloudCallBack.onError(ret);
            }
        } else {
            ArTranslateLog.error(TAG, "cloudCallBack is null");
        }
    }

    /**
     * Task type accepted by run; its int return value is not used there.
     */
    public interface IRunnable {
        int run();
    }

    private void run(final IRunnable runnable) {
        mExecutorService.execute(new Runnable() {
            @Override
            public void run() {
                // Holds the shared read lock while the task runs; because only read locks are
                // taken, tasks do not exclude each other through it.
                readWriteLock.readLock().lock();
                runnable.run();
                readWriteLock.readLock().unlock();
            }
        });
    }
}
