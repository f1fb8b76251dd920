/*
 * Runs image classification on a remote engine that is reached through reflection, using a class
 * loader and a context obtained from the bound service. The static initImageClassifier binds the
 * service and passes connect and disconnect events on to queued callbacks. After that,
 * getAvailability runs these steps in order: base availability, base prepare, build the shared
 * static Reflect handle, parse the model into mModelBundle, and ask the remote side about the
 * model version. prepare builds on getAvailability and loads the sub model. Detection calls the
 * remote run and returns labels sorted by score, either to a list or to a callback. release frees
 * the sub model, and frees the whole engine when the remote side reports 100.
 */
package com.huawei.hiai.vision.image.detector.imageclassifier;

import android.content.Context;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.IInterface;
import android.os.RemoteException;
import android.util.Log;

import com.google.gson.JsonSyntaxException;
import com.huawei.hiai.pdk.pluginservice.PluginRequest;
import com.huawei.hiai.pdk.utils.GsonUtil;
import com.huawei.hiai.pdk.utils.HiAILog;
import com.huawei.hiai.pdk.utils.Reflect;
import com.huawei.hiai.vision.common.ConnectionCallback;
import com.huawei.hiai.vision.common.VisionBase;
import com.huawei.hiai.vision.common.VisionCallback;
import com.huawei.hiai.vision.common.VisionImage;
import com.huawei.hiai.vision.visionkit.common.VisionConfiguration;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.List;
import java.util.concurrent.ArrayBlockingQueue;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

import org.json.JSONArray;
import org.json.JSONException;

/**
 * <p> The class is used to perform the task of image classifier. The ImageClassifierDetector
 *  will connect to the image classifier service at init phase. If successfully,
 *  ImageClassifierDetector can start image classification tasks.
 * 图片分类Detector子类，根据输入建立检测实例，实现模型的检测及相关检测能力
 */

public class ImageClassifierDetector extends VisionBase {
    private static final String TAG = "ImageClassifierDetector";
    /**
     * Holds callbacks registered through initImageClassifier. ArrayBlockingQueue.add throws
     * IllegalStateException once 100 callbacks are queued. Entries leave the queue only when a
     * disconnect drains it.
     */
    private static final ArrayBlockingQueue<ConnectionCallback> OUTSIDE_CONNECT_CALLBACK_QUEUE = new ArrayBlockingQueue<>(100);
    /**
     * There are separate locks for getAvailability (LOCK1), prepare (LOCK2) and release (LOCK3).
     * prepare calls getAvailability, so it holds LOCK2 and then takes LOCK1.
     */
    private static final Object LOCK1 = new Object();
    private static final Object LOCK2 = new Object();
    private static final Object LOCK3 = new Object();

    /**
     * This field is static, so every instance shares one remote handle. Once it is set,
     * isOkCreateReflect returns at once. It is reset to null when remote init fails or when
     * release gets 100.
     */
    private static Reflect mImageClassifierReflect = null;
    private Context mContext;
    private Uri mModelUri;
    private ImageClassifierConfiguration mVisionConfiguration;
    /**
     * The remote parseModel fills this bundle in place. The code later reads the keys version,
     * sub_model_buffer, sub_model_verify_info, label_count and labels from it. A non-empty bundle
     * counts as already parsed.
     */
    private final Bundle mModelBundle = new Bundle();
    private static final String KEY_SOFTMAX_RESULT = "softmax_result";
    private ClassLoader remoteClassLoader;
    /**
     * Set to true only when the remote prepare returns 0. release sets it back to false.
     */
    private boolean isDetectorPrepared = false;
    private static final int QUEUE_CAPACITY = 100;
    
    /**
     * Constructor for ImageClassifierDetector Only Detect Type can be used
     * ImageClassifierConfiguration
     * @param context context
     * @param modelUri model uri
     */
    public ImageClassifierDetector(Context context, Uri modelUri) {
        super(context);
        this.mContext = context;
        this.mModelUri = modelUri;
        // Without a configuration argument, the default built configuration is used.
        this.mVisionConfiguration = new ImageClassifierConfiguration.Builder().build();
    }

    /**
     * Constructor for ImageClassifierDetector.
     * @param context context
     * @param modelUri model uri
     * @param configuration configuration
     */
    public ImageClassifierDetector(Context context, Uri modelUri, ImageClassifierConfiguration configuration) {
        super(context);
        this.mContext = context;
        this.mModelUri = modelUri;
        if (configuration == null) {
            this.mVisionConfiguration = new ImageClassifierConfiguration.Builder().build();
        } else {
            this.mVisionConfiguration = configuration;
        }
    }


    /**
     * Implement onServiceConnect and onServiceDisconnect with ConnectionCallback.
     *
     * @param context App context.
     * @param callback ConnectionCallback.
     *
     * @return The result of binding remote service result.  true is success and false is unAvailable.
     */
    public static synchronized boolean initImageClassifier(Context context, ConnectionCallback callback) {
        // API level 28 (P) or lower is refused before any binding happens, and the callback is
        // told about a disconnect instead.
        if (getCurrnetMoblieSdkVersion() <= Build.VERSION_CODES.P) {
            HiAILog.e(TAG, "ImageClassifier only support android sdk 29 or higher, current is " + getCurrnetMoblieSdkVersion());
            if (null != callback) {
                callback.onServiceDisconnect();
            }
            return false;
        }
        // The caller's callback is queued before init, so the bridging callback below can reach it
        // once the connection arrives.
        if (callback != null) {
            OUTSIDE_CONNECT_CALLBACK_QUEUE.add(callback);
        }

        return init(context, new ConnectionCallback() {
            @Override
            public void onServiceConnect() {
                HiAILog.d(TAG, "ImageClassifier Detector onServiceConnect ok");
                // Callbacks are called here but stay in the queue, so a later connect notifies
                // each of them again.
                for (ConnectionCallback callback : OUTSIDE_CONNECT_CALLBACK_QUEUE) {
                    callback.onServiceConnect();
                }
            }

            @Override
            public void onServiceDisconnect() {
                HiAILog.d(TAG, "ImageClassifier Detector onServiceDisconnect ok");
                // A disconnect drains the queue, so each callback gets one disconnect and must
                // register again to hear about later connects.
                while (!OUTSIDE_CONNECT_CALLBACK_QUEUE.isEmpty()) {
                    OUTSIDE_CONNECT_CALLBACK_QUEUE.poll().onServiceDisconnect();
                }
            }
        });
    }

    /**
     * Set image classifier configuration
     * @param configuration image classifier configuration
     */
    public void setConfiguration(ImageClassifierConfiguration configuration) {
        // A null argument resets to the default configuration. The client_version is read only
        // when the shared Reflect is first created, so a later change here does not reach an
        // engine that is already initialized.
        if (configuration != null) {
            mVisionConfiguration = configuration;
        } else {
            mVisionConfiguration = new ImageClassifierConfiguration.Builder().build();
        }
    }

    /**
     * are there available abilities
     *
     * @return 0 if detector available.
     */
    @Override
    public int getAvailability() {
        synchronized (LOCK1) {
            // Returns -2 on API level 28 or lower without touching the service.
            if (getCurrnetMoblieSdkVersion() <= Build.VERSION_CODES.P) {
                return -2;
            }
            
            long startTime = System.currentTimeMillis();
            // Each stage below returns its own non-zero code as soon as it fails, so a failure
            // code points to the first stage that failed.
            int retValue = super.getAvailability();
            printTimeSpan("getAvailability-getAvailability_in_VisionBase", startTime);
            if (retValue != 0) {
                return retValue;
            }

            startTime = System.currentTimeMillis();
            retValue = super.prepare();
            printTimeSpan("prepare-superPrepare", startTime);
            if (retValue != 0) {
                return retValue;
            }

            // The Reflect handle must exist before parsing, because parseModel is a method of the
            // remote class.
            if (!isOkCreateReflect()) {
                HiAILog.e(TAG, "ImageClassifier init reflect failed");
                return -1;
            }

            startTime = System.currentTimeMillis();
            // Returns 600 when the model cannot be parsed.
            if (!isOkParseModel()) {
                HiAILog.e(TAG, "ImageClassifier parse model failed");
                return 600;
            }
            printTimeSpan("getAvailability-parseModelInreflect_all", startTime);
            
            if (null == mImageClassifierReflect) {
                return -1;
            }
            try {
                startTime = System.currentTimeMillis();
                // Returns 101 when the parsed bundle has no version. The remote availability check
                // is keyed on that version.
                if (mModelBundle.getString("version") == null) {
                    HiAILog.e(TAG, "ImageClassifier model version is null!");
                    return 101;
                }
                // The remote side decides availability for this model version, and its Integer
                // result is returned as it stands.
                retValue =
                        (Integer) mImageClassifierReflect.call("getAvailability", String.class)
                        .invoke(mModelBundle.getString("version"));
                printTimeSpan("getAvailability-isAvailable_in_reflect", startTime);
            } catch (ReflectiveOperationException e) {
                HiAILog.e(TAG, "imageclassifier ability is not available, exception: " + Log.getStackTraceString(e));
                retValue = -1;
            }
            return retValue;
        }
    }
    
    /**
     * The remote class loader is fetched once per instance. The engine is then asked, through an
     * OP_TYPE request, for the path of the class to reflect on. That class is created with the
     * loader and given init with the local context, the remote context and client_version. If the
     * remote context is missing or init fails, the shared field is reset to null, so the next call
     * builds the handle again. Reflection or remote exceptions also end in false.
     */
    private boolean isOkCreateReflect() {
        try {
            if (mImageClassifierReflect != null) {
                return true;
            }
            if (remoteClassLoader == null) {
                long startTime = System.currentTimeMillis();
                remoteClassLoader = getRemoteClassLoader(getAPIID());
                printTimeSpan("isOkCreateReflect-get_remoteLoader", startTime);
            }

            // Without an engine there is nothing to ask for the reflect path, so the method
            // returns false.
            if (mEngine == null) {
                HiAILog.e(TAG, "ImageClassifier prepare failed");
                return false;
            }
            Bundle bundle = new Bundle();
            bundle.putString("OP_TYPE", "get_reflect_package_path");
            Bundle reflectOutBundle = mEngine.process(bundle);
            if (reflectOutBundle == null) {
                HiAILog.e(TAG, "ImageClassifier get reflect package path failed");
                return false;
            }
            mImageClassifierReflect = Reflect.Builder.on(
                    reflectOutBundle.getString("get_reflect_package_path"), remoteClassLoader).create();
            if (mImageClassifierReflect != null) {
                HiAILog.d(TAG, "ImageClassifier mVisionConfiguration.getParam().getString(BundleKey.CLIENT_VERSION): " + mVisionConfiguration.getParam().getString("client_version"));
                Context remoteContext = getRemoteContext(getAPIID());
                if (remoteContext == null) {
                    HiAILog.e(TAG, "ImageClassifier remote context is null");
                    mImageClassifierReflect = null;
                    return false;
                }
                boolean isInitOk = (Boolean) mImageClassifierReflect.call("init", Context.class, Context.class, String.class)
                        .invoke(mContext, remoteContext, mVisionConfiguration.getParam().getString("client_version"));
                if (!isInitOk) {
                    mImageClassifierReflect = null;
                }
                return isInitOk;
            }
        } catch (ReflectiveOperationException e) {
            HiAILog.e(TAG, "ImageClassifier can not access imageclassifer, please update hiaiengine apk, exception: " + Log.getStackTraceString(e));
        } catch (RemoteException e) {
            HiAILog.e(TAG, "ImageClassifier get reflect pa" + Log.getStackTraceString(e));
        }

        HiAILog.e(TAG, "ImageClassifier create reflect failed");
        return false;
    }
    
    /**
     * Parsing happens once per instance: any non-empty bundle returns true at once. A false result
     * from the remote parseModel, or a reflection error, makes getAvailability return 600.
     */
    private boolean isOkParseModel() {
        if (!mModelBundle.isEmpty()) {
            return true;
        }
        if (null == mImageClassifierReflect) {
            return false;
        }
        try {
            return (Boolean) mImageClassifierReflect.call("parseModel", Uri.class, Bundle.class).invoke(mModelUri, mModelBundle);
        } catch (ReflectiveOperationException e) {
            HiAILog.e(TAG, "ImageClassifier parse model failed, exception: " + Log.getStackTraceString(e));
            return false;
        }
    }

    /**
     * prepare image classifier
     *
     * @return 0 if detector prepare successfully.
     */
    @Override
    public int prepare() {
        // A second prepare call returns 0 at once without reaching the remote side. Otherwise
        // getAvailability is run first, and its non-zero code is passed back unchanged.
        synchronized (LOCK2) {
            if (isDetectorPrepared) {
                return 0;
            }
            long startTime = System.currentTimeMillis();
            int retValue = getAvailability();
            printTimeSpan("prepare-isAvailable_all", startTime);
            if (retValue != 0) {
                HiAILog.e(TAG, "ImageClassifier getAvailability failed");
                return retValue;
            }
            if (null == mImageClassifierReflect) {
                return -1;
            }
            try {
                startTime = System.currentTimeMillis();
                // The remote prepare needs a non-empty version, a sub model buffer and non-empty
                // verify info. If any of these is missing, the method returns 101.
                if (mModelBundle != null && !mModelBundle.getString("version").isEmpty()
                        && mModelBundle.getByteArray("sub_model_buffer") != null && !mModelBundle.getString(
                        "sub_model_verify_info", "").isEmpty()) {
                    // The engine interface and the parsed model parts are passed to the remote
                    // side. Bundle.getInt gives 0 for label_count if that key is absent.
                    retValue = (Integer) mImageClassifierReflect.call(
                            "prepare",
                            IInterface.class,
                            String.class,
                            byte[].class,
                            String.class,
                            int.class).invoke(
                                    mEngine,
                                    mModelBundle.getString("version"),
                                    mModelBundle.getByteArray("sub_model_buffer"),
                                    mModelBundle.getString("sub_model_verify_info"),
                                    mModelBundle.getInt("label_count"));
                    printTimeSpan("prepare-prepareInreflect_all", startTime);
                    // Only a 0 result marks the detector as prepared. Any other code is returned,
                    // and prepare can be called again.
                    if (retValue == 0) {
                        isDetectorPrepared = true;
                    }
                    return retValue;
                } else {
                    HiAILog.e(TAG, "ImageClassifier model bundle is null!");
                    return 101;
                }
            } catch (ReflectiveOperationException e) {
                HiAILog.e(TAG, "ImageClassifier prepare detector failed, exception: " + Log.getStackTraceString(e));
                return -1;
            }
        }
    }
    
    private static int getCurrnetMoblieSdkVersion() {
        return Build.VERSION.SDK_INT;
    }

    /**
     * Detect image and return prediction info list.
     *
     * @param image image
     * @param labels used to fill predictions, if null, the result is delivered through the callback
     * @param callback a VisionCallback
     *
     * @return 0 if detect success, else operation unsuccessfully
     */
    private int detect(final VisionImage image, final ArrayList<Prediction> labels, VisionCallback<ArrayList<Prediction>> callback) {
        // Detection goes on only when the image check yields 210. Any other result sends error 200
        // to the callback, if there is one, and returns the check's own code.
        int retValue = checkVisionImage(image, false);
        if (retValue != 210) {
            if (callback != null) {
                callback.onError(200);
            }
            return retValue;
        }
        // When not prepared, this prepares first and then goes on to run detection.
        if (!isDetectorPrepared) {
            HiAILog.e(TAG, "imageclassifier detector not prepared, please init first, then prepare");
            retValue = prepare();
            if (retValue != 0) {
                // A -6 from prepare is returned to the caller as 601. Other prepare failures are
                // returned as they are.
                if (retValue == -6) {
                    return 601;
                }
                return retValue;
            }
        }

        // Guards against the shared handle being cleared, for example by another instance's
        // release that got 100.
        if (null == mImageClassifierReflect) {
            return -1;
        }
        return invoke(image, labels, callback);
    }

    /**
     * invoke the remote run function to launch the detecting  process
     * @param image image
     * @param labels used to fill predictions, if null, the result is delivered through the callback
     * @param callback a VisionCallback
     * @return the result of detectiong
     */
    public int invoke(final VisionImage image, final ArrayList<Prediction> labels, VisionCallback<ArrayList<Prediction>> callback) {
        // Whether the call is synchronous depends on labels. A non-null list is filled directly;
        // otherwise the callback gets the result or the error. The remote run fills outBundle with
        // softmax scores. In synchronous mode, a non-zero code is only returned, and the caller's
        // list stays untouched.
        Bundle outBundle = new Bundle();
        try {
            // Returns 101 when the version or verify info is missing, because the remote run is
            // keyed on both.
            if (mModelBundle.getString("version") == null
                    || mModelBundle.getString("sub_model_verify_info") == null) {
                HiAILog.e(TAG, "ImageClassifier model bundle is null!");
                return 101;
            }

            int retValue = (Integer) mImageClassifierReflect.call("run",
                    Object.class, String.class, String.class, Bundle.class, Object.class)
                    .invoke(image, mModelBundle.getString("version"),
                            mModelBundle.getString("sub_model_verify_info"), outBundle, callback);

            boolean sync = labels == null ? false : true;

            if (retValue == 0) {
                // Both the model's label names and the softmax output are needed to build
                // predictions. If either is missing, the method returns 101 even though the run
                // itself succeeded.
                if (mModelBundle.getStringArray("labels") == null || outBundle.getFloatArray(KEY_SOFTMAX_RESULT) == null) {
                    HiAILog.e(TAG, "ImageClassifier model output bundle is null!");
                    return 101;
                }

                float[] softmax = outBundle.getFloatArray(KEY_SOFTMAX_RESULT);
                // The scores are paired with the labels by index and sorted so the highest
                // confidence comes first.
                List<Prediction> tempLabels = sortSoftmaxAndMapToLabels(softmax, mModelBundle.getStringArray("labels"));
                if (sync) {
                    labels.addAll(tempLabels);
                } else {
                    callback.onResult((ArrayList<Prediction>) tempLabels);
                }
            } else if (!sync) {
                // On a remote failure in callback mode, the error is reported through the callback
                // as well as returned.
                callback.onError(retValue);
            }

            return retValue;
        } catch (ReflectiveOperationException e) {
            HiAILog.e(TAG, "ImageClassifier detect image meet unkown exception: " + Log.getStackTraceString(e));
        }
        return -1;
    }

    /**
     * A non-blocking Api to detect image and return prediction info list through the callback.
     *
     * @param visionImage on which the detector runs
     * @param cb a VisionCallback
     *
     * @return 700 once the detection task is submitted, 200 if the callback is null.
     */
    public int detect(final VisionImage visionImage, final VisionCallback<ArrayList<Prediction>> cb) {
        // A null callback is refused with 200, and no task is started.
        if(cb == null) {
            return 200;
        }
        // Each call creates its own single-thread executor. Calling shutdown after submit lets the
        // queued task finish and then ends the thread. The method returns 700 before detection
        // runs, and the result or error reaches the callback on that worker thread.
        ExecutorService executorService = Executors.newSingleThreadExecutor();
        executorService.submit(new Runnable() {
            @Override
            public void run() {
                detect(visionImage, null, cb);
            }
        });
        executorService.shutdown();
        return 700;
    }

    /**
     * Detect image and return prediction info list.
     *
     * @param image image
     * @param labels used to fill predictions
     *
     * @return 0 if detect success, else operation unsuccessfully
     */
    public int detect(final VisionImage image, final ArrayList<Prediction> labels) {
        // Refuses a null list with 200. Clearing the list first means it holds only this run's
        // predictions, and it stays empty if detection fails.
        if(labels == null) {
            return 200;
        }
        labels.clear();
        // A null callback selects the synchronous path, so the list itself receives the
        // predictions.
        return detect(image, labels, null);
    }

    /**
     * Each label is paired with the score at the same index. The loop runs over labels.length, so
     * softmaxResult must have at least that many entries. For example, labels {cat, dog, car} with
     * scores {0.1, 0.7, 0.2} give dog 0.7, car 0.2, cat 0.1. Null or empty input gives an
     * immutable empty list.
     */
    private List<Prediction> sortSoftmaxAndMapToLabels(float[] softmaxResult, String[] labels) {
        if (softmaxResult == null || softmaxResult.length == 0 || labels == null || labels.length == 0) {
            return Collections.emptyList();
        }
        List<Prediction> resultList = new ArrayList<>(labels.length);
        for (int i = 0; i < labels.length; i++) {
            resultList.add(new Prediction(labels[i], softmaxResult[i]));
        }
        Collections.sort(resultList, new MyComparator());
        return resultList;
    }

    /**
     * Release image classifier
     *
     * @return 0 if detector release successfully.
     */
    @Override
    public int release() {
        // Releasing a detector that is not prepared returns 0 without contacting the remote side.
        synchronized (LOCK3) {
            if (!isDetectorPrepared) {
                return 0;
            }

            if (null == mImageClassifierReflect) {
                return -1;
            }
            try {
                // Returns 101 when the version or verify info is missing, because the remote
                // release is keyed on both.
                if (mModelBundle.getString("version") == null
                        || mModelBundle.getString("sub_model_verify_info") == null) {
                    HiAILog.e(TAG, "ImageClassifier model bundle is null!");
                    return 101;
                }

                int retValue = (Integer) mImageClassifierReflect.call("release", String.class, String.class)
                        .invoke(mModelBundle.getString("version"),
                        mModelBundle.getString("sub_model_verify_info"));

                // The prepared flag is cleared before the result is checked, so the instance
                // counts as unprepared even when the remote release fails.
                isDetectorPrepared = false;
                // 100 means the last sub model was released, so the whole engine can be released
                if (retValue == 0 || retValue ==
                        100) {
                    HiAILog.i(TAG, "ImageClassifier current model released");
                    if (retValue == 100) {
                        // The handle is static, so after the last sub model is released, every
                        // instance needs getAvailability to build it again before it can use the
                        // engine.
                        mImageClassifierReflect = null;
                        super.release();
                        HiAILog.i(TAG, "ImageClassifier all model released");
                    }
                } else {
                    HiAILog.e(TAG, "ImageClassifier model release failed");
                    return retValue;
                }
            } catch (ReflectiveOperationException e) {
                HiAILog.e(TAG, "ImageClassifier release failed, exception: " + Log.getStackTraceString(e));
                return -1;
            }

            return 0;
        }
    }

    @Override
    protected int getEngineType() {
        HiAILog.d(TAG, "ImageClassifierDetector getEngineType");
        return 0;
    }

    @Override
    protected VisionConfiguration getConfiguration() {
        HiAILog.d(TAG, "ImageClassifierDetector getConfiguration");
        return mVisionConfiguration;
    }

    @Override
    protected List<PluginRequest> getPluginRequest() {
        // Sends a single plugin request that uses the same id that getAPIID returns.
        PluginRequest request = new PluginRequest(661505, 1000012202);
        List<PluginRequest> list = new ArrayList<>(1);
        list.add(request);
        return list;
    }

    /**
     * convert prediction to json array
     *
     * @param predictions prediction list
     *
     * @return json data
     */
    public JSONArray convertResult(List<Prediction> predictions) {
        try {
            // Predictions are serialized to a JSON string with Gson and then parsed into a
            // JSONArray. The method returns null if either step fails.
            return new JSONArray(GsonUtil.getGson().toJson(predictions));
        } catch (JSONException | JsonSyntaxException e) {
            HiAILog.e(TAG, "ImageClassifier error convert result to JSONArray: " + e.getMessage());
            return null;
        }
    }

    private void printTimeSpan(String description, long startTime) {
        // Logs, at debug level, the milliseconds passed since startTime, tagged with the given
        // step name.
        HiAILog.d(TAG, description + " timeSpan: " + (System.currentTimeMillis() - startTime) + "ms");
    }

    @Override
    protected int getAPIID() {
        return 661505;
    }

    /**
     * Orders predictions by descending confidence: 0.7 against 0.2 returns -1, so 0.7 comes first.
     * Non-Prediction pairs compare as equal. Collections.sort is stable, so equal scores keep
     * their label order.
     */
    private class MyComparator implements Comparator {
        @Override
        public int compare(Object o1, Object o2) {
            if (o1 instanceof Prediction && o2 instanceof Prediction) {
                if (((Prediction) o1).getConfidence() < ((Prediction) o2).getConfidence()){
                    return 1;
                }
                if (((Prediction) o1).getConfidence()  > ((Prediction) o2).getConfidence()){
                    return -1;
                }
                return 0;
            }
            return 0;
        }
    }
}
