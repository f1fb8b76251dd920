/*
 * Runs text recognition on a bitmap through one of three routes: a cloud detector, an older direct
 * service call, or the plugin's asynchronous interface. Public detect first validates the input,
 * then useCloudEngine may send the work to the cloud. Otherwise sPluginServiceFlag chooses between
 * detectOldApi, which falls back to the cloud on failure, and the plugin route. On the plugin
 * route a call with no callback blocks on a lock and condition that the callback from
 * getVisionCallback signals. A call with a callback returns 700 and gets its result later. The two
 * configuration fields describe the same settings, and each setter rebuilds one from the other.
 */
package com.huawei.hiai.vision.text;

import android.content.Context;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.os.RemoteException;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.huawei.hiai.ocrcommon.logs.ArTranslateLog;
import com.huawei.hiai.pdk.pluginservice.ILoadPluginCallback;
import com.huawei.hiai.pdk.pluginservice.PluginRequest;
import com.huawei.hiai.vision.common.IHiAIVisionCallback;
import com.huawei.hiai.vision.common.VisionBase;
import com.huawei.hiai.vision.common.VisionCallback;
import com.huawei.hiai.vision.common.VisionImage;
import com.huawei.hiai.vision.text.cloud.TextDetectorCloud;
import com.huawei.hiai.vision.text.utils.ChipSetPlatformUtil;
import com.huawei.hiai.vision.visionkit.IVisionCallback;
import com.huawei.hiai.vision.visionkit.common.Frame;
import com.huawei.hiai.vision.visionkit.common.VisionConfiguration;
import com.huawei.hiai.vision.visionkit.internal.AnnotateResult;
import com.huawei.hiai.vision.visionkit.internal.Feature;
import com.huawei.hiai.vision.visionkit.text.Text;
import com.huawei.hiai.vision.visionkit.text.config.TextConfiguration;
import com.huawei.hiai.vision.visionkit.text.config.VisionTextConfiguration;

import java.lang.reflect.Type;
import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.TimeUnit;
import java.util.concurrent.locks.Condition;
import java.util.concurrent.locks.Lock;
import java.util.concurrent.locks.ReentrantLock;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 文本检测类
 */
public class OCRDetector extends VisionBase {
    /**
     * Returned by getEngineVersion when neither engine info nor the ability bundle exists; being
     * 0, it is below ENGINE_VERSION, so a lite chipset with an unknown engine goes to the cloud in
     * useCloudEngine.
     */
    private static final int DEFAULT_VERSION = 0;

    /**
     * Width limit shared by checkImage (detect type 196609) and checkFrame (engine types 196609
     * and 196610); for example, a 2201-pixel-wide bitmap fails both.
     */
    private static final int DETECT_SCREEN_SHOT_MAXW = 2200;

    /**
     * Height limit paired with the 2200 width for type 196609; a 1080x15210 image passes,
     * 1080x15211 fails.
     */
    private static final int DETECT_SCREEN_SHOT_MAXH = 15210;

    /**
     * Height limit for engine type 196610 in checkFrame, so a 1080x3000 frame of that type gets
     * 200.
     */
    private static final int DETECT_SCREEN_SHOT_MAX_GENERAL_H = 2560;

    /**
     * Plugin version asked for in getPluginRequest, and the threshold below which a lite chipset
     * uses the cloud engine.
     */
    private static final int ENGINE_VERSION = 1000006200;

    private static final String TAG = "OCRDetector";

    /**
     * Milliseconds a blocking plugin detect waits for its callback before returning 102.
     */
    private static final int MAX_DETECT_TIME = 5000;
    /**
     * Only sets the initial capacity of the empty list from getTrackingPluginRequest.
     */
    private static final int ARRAY_LIST_INIT_SIZE = 10;

    /**
     * Supplies detect type, process mode, the parameter bundle and the settings passed to the
     * cloud detector.
     */
    private VisionTextConfiguration mVisionConfiguration;

    /**
     * Supplies the engine type and the parameters serialized into the Feature; checkFrame also
     * writes the original image size into it.
     */
    private TextConfiguration mTextConfiguration;

    /**
     * Used when useCloudEngine picks the cloud, by detectWithCloud, and as the fallback in
     * detectOldApi.
     */
    private TextDetectorCloud mTextDetectorCloud;

    /**
     * OCRDetector
     *
     * @param context context
     */
    public OCRDetector(Context context) {
        super(context);
        // Both configurations are built fresh here rather than converted from one another, unlike
        // in the other constructor and the setters.
        mVisionConfiguration = new VisionTextConfiguration.Builder().build();
        mTextConfiguration = new TextConfiguration();
        mTextDetectorCloud = new TextDetectorCloud(context);
        ArTranslateLog.debug(TAG, "OCRDetector init with context");
    }

    /**
     * OCRDetector
     *
     * @param context context
     * @param configuration 文本检测的配置
     */
    public OCRDetector(Context context, VisionTextConfiguration configuration) {
        super(context);
        mVisionConfiguration = configuration;
        // Deriving the text configuration from the given one keeps engine type and parameters
        // consistent with it.
        mTextConfiguration = VisionTextConfiguration.toTextConfiguration(configuration);
        mTextDetectorCloud = new TextDetectorCloud(context);

        ArTranslateLog.debug(TAG, "OCRDetector init with context and Configuration");
    }

    /**
     * Old service route: takes the bitmap chosen by checkFrame, calls prepare, and sends the
     * bitmap plus a Feature to service.visionDetectTexts. It returns the service's JSON on
     * success, or a code-only JSON: 200 for an unusable frame, the prepare status, 500 with no
     * service, or 101 for a null result or exception. Once a bitmap is obtained, each exit
     * recycles it.
     */
    private JSONObject detect(Frame bitmapFrame, IVisionCallback callback) {
        int status;
        ArTranslateLog.debug(TAG, "Text detect");
        Bitmap bitmap = getBitmapFromFrame(bitmapFrame);

        // Null also covers a frame that checkFrame rejects, such as an oversized one returning
        // 200.
        if (bitmap == null) {
            return assemblerResultCode(200);
        }

        status = prepare();
        if (status != 0) {
            //重启APP 就可以解决
            ArTranslateLog.error(TAG, "Can't start engine, try restart app, status " + status);
            recyclerBitmap(bitmapFrame, bitmap);
            return assemblerResultCode(status);
        }

        if (service == null) {
            ArTranslateLog.error(TAG, "srevice == null");
            recyclerBitmap(bitmapFrame, bitmap);
            return assemblerResultCode(500);
        }
        try {
            Feature feature = new Feature();
            // The Feature carries the engine type and the whole text configuration as JSON.
            // Because getBitmapFromFrame ran checkFrame first, that JSON already holds the
            // original size for types 196611 and 196612.
            int type = mTextConfiguration.getEngineType();

            feature.addDetectType(type);
            Gson gson = getGson();
            feature.setParameters(gson.toJson(mTextConfiguration));
            //去插件侧识别文字
            AnnotateResult result = service.visionDetectTexts(bitmap, feature, callback);

            // A null result falls through to the shared 101 exit, as do both caught exceptions.
            if (result != null) {
                recyclerBitmap(bitmapFrame, bitmap);
                return new JSONObject(result.getResult());
            }
        } catch (RemoteException e) {
            ArTranslateLog.error(TAG, "OCRDetector detect error. ");
        } catch (JSONException e) {
            ArTranslateLog.error(TAG, "OCRDetector convert json error.");
        }
        recyclerBitmap(bitmapFrame, bitmap);
        return assemblerResultCode(101);
    }

    /**
     * Maps checkFrame's code to a bitmap: 211 gives the frame's target bitmap, 210 its plain
     * bitmap, and any other code null.
     */
    private Bitmap getBitmapFromFrame(Frame bitmapFrame) {
        if (bitmapFrame == null) {
            ArTranslateLog.error(TAG, "Input frame is null");
            return null;
        }
        Bitmap bitmap = null;
        int checkRet = checkFrame(bitmapFrame);

        if (checkRet == 211) {
            bitmap = bitmapFrame.getTargetBitmap();
        } else if (checkRet == 210) {
            bitmap = bitmapFrame.getBitmap();
        }
        return bitmap;
    }

    /**
     * Prefers the inherited engine info, then the "engine_version" int in the ability bundle, else
     * 0; only useCloudEngine reads it.
     */
    private int getEngineVersion() {
        int engineVersion;

        //apk侧引擎的版本号
        if (mEngineInfo != null) {
            engineVersion = mEngineInfo.getVersion();
            ArTranslateLog.debug(TAG, "Engine version is = " + engineVersion);
            return engineVersion;
        }
        if (mAbility != null) {
            engineVersion = mAbility.getInt("engine_version");
            ArTranslateLog.debug(TAG, "mAbility is not null ," + "Engine version is = " + engineVersion);
            return engineVersion;
        }
        ArTranslateLog.debug(TAG, "get Engine Version fail");
        return DEFAULT_VERSION;
    }

    @Override
    public VisionConfiguration getConfiguration() {
        return mVisionConfiguration;
    }

    /**
     * setVisionConfiguration
     *
     * @param configuration 文本检测的配置
     */
    public void setVisionConfiguration(VisionTextConfiguration configuration) {
        mVisionConfiguration = configuration;
        // Rebuilding the text configuration keeps engine type and serialized parameters in step
        // with the new settings.
        mTextConfiguration = VisionTextConfiguration.toTextConfiguration(mVisionConfiguration);
    }

    /**
     * setTextConfiguration
     *
     * @param configuration 文本检测的配置
     */
    public void setTextConfiguration(TextConfiguration configuration) {
        // A null argument leaves both configurations unchanged.
        if (configuration == null) {
            ArTranslateLog.error(TAG, "setTextConfiguration textConfiguration == null");
            return;
        }
        mTextConfiguration = configuration;
        mVisionConfiguration = VisionTextConfiguration.fromTextConfiguration(mTextConfiguration);
    }

    /**
     * convertResult，transfer JSONObject to Text
     *
     * @param visionResult visionResult
     * @return Text
     */
    public Text convertResult(JSONObject visionResult) {
        // Reads the string under COMMON_TEXT and deserializes it with Gson into a Text. It returns
        // null for null input, a missing key or a JSON read error.
        if (visionResult == null) {
            ArTranslateLog.error(TAG, "JSONObject is null");
            return null;
        }
        if (!visionResult.has(OCRResultCode.COMMON_TEXT)) {
            ArTranslateLog.error(TAG, "convertResult no common text result ");
            return null;
        }
        String textInfo;
        // The anonymous TypeToken subclass captures Text as the target type for Gson.
        Type type = new TypeToken<Text>() {}.getType();
        Gson gson = getGson();
        try {
            textInfo = visionResult.getString(OCRResultCode.COMMON_TEXT);
            if (textInfo != null) {
                return gson.fromJson(textInfo, type);
            }
            ArTranslateLog.debug(TAG, "There is no text in the object(result)");
            return null;
        } catch (JSONException e) {
            ArTranslateLog.error(TAG, "get json string error");
            return null;
        }
    }

    /**
     * detect
     *
     * @param image image
     * @param result result
     * @param callback callback
     * @return int
     */
    public int detect(VisionImage image, Text result, VisionCallback<Text> callback) {
        // Checks run in order: parameters (200), cloud choice, old API, prepare, then the plugin
        // call. It returns 0 on blocking success, an error code, 102 on timeout, or 700 when a
        // callback will receive the result. Nonzero early codes also reach the callback through
        // assemberRet.
        ArTranslateLog.debug(TAG, "detect text in plugin");
        //检验接口入参
        if (!checkParam(image, result, callback)) {
            return assemberRet(200, callback);
        }

        // Only engine types 196611 and 196612 can be routed here; see useCloudEngine.
        if (useCloudEngine()) {
            return mTextDetectorCloud.detect(image, mVisionConfiguration, result, callback);
        }

        //是否支持新接口
        if (!sPluginServiceFlag) {
            // The old route retries in the cloud on any failure.
            return detectOldApi(image, result, callback);
        }

        int status = prepare();

        if (status != 0) {
            ArTranslateLog.error(TAG, "prepare fail, status " + status);
            return assemberRet(status, callback);
        }

        //同步模式判断
        Lock lock = new ReentrantLock();
        Condition condition = lock.newCondition();
        // This is a two-element array (the code, then a done flag) so the anonymous callback can
        // write back to this frame.
        int[] resultCode = new int[2];
        Text ocrResult = new Text();
        // This bundle carries the original size and the input bitmap to getAsyncResult.
        Bundle bundle = mVisionConfiguration.getParam();

        setWidthAndHeight(image, bundle);

        Bitmap bitmap = null;

        // Process mode 1 sends the inherited getTargetBitmap result; other modes send the raw
        // bitmap. A null from either gives 200.
        if (mVisionConfiguration.getProcessMode() == 1) {
            bitmap = getTargetBitmap(image);
        } else {
            bitmap = image.getBitmap();
        }

        if (bitmap == null) {
            ArTranslateLog.error(TAG, "target bitmap is null!");
            return assemberRet(200, callback);
        }

        bundle.putParcelable("bitmap_input", bitmap);
        ArTranslateLog
            .debug(TAG, "target bitmap is " + bitmap.getWidth() + " * " + bitmap.getHeight());
        //调用新的异步接口，同步调用时在下面等待结果
        getAsyncResult(bundle, mVisionConfiguration.getProcessMode(),
            getVisionCallback(ocrResult, resultCode, callback, lock, condition));

        // Blocking mode needs no callback, and checkParam then guarantees result is non-null.
        if (callback == null) {
            lock.lock();
            try {
                // Waits until the callback marks the result done; 102 is returned once the time
                // runs out.
                long remaining = TimeUnit.MILLISECONDS.toNanos(MAX_DETECT_TIME);
                // The flag is read under the lock the callback also takes. A callback that
                // finished before this point leaves the flag at 1, so the loop is skipped, and
                // spurious wakeups loop again.
                while (resultCode[1] == 0) {
                    if (remaining <= 0) {
                        ArTranslateLog.error(TAG, "time out for running");
                        return 102;
                    }
                    // awaitNanos returns the time left; waking after 1200 ms leaves about 3800 ms
                    // for the next wait.
                    remaining = condition.awaitNanos(remaining);
                }
            } catch (InterruptedException e) {
                ArTranslateLog.error(TAG, "time out for running");
                return 102;
            } finally {
                lock.unlock();
            }
            // onError stores its code in slot 0, while onResult sets it to 0.
            if (resultCode[0] != 0) {
                return resultCode[0];
            }
            result.setText(ocrResult);
            return 0;
        }
        // 700 is OCRResultCode.AIRESULT_ASYNC_MODE; the text arrives later through the callback.
        return 700;
    }

    @Override
    public int getEngineType() {
        return mTextConfiguration.getEngineType();
    }

    @Override
    public int getAPIID() {
        // Detect type 196609 maps to 659457, and every other type to 659468; getPluginRequest uses
        // this id.
        int detectType = mVisionConfiguration.getDetectType();

        if (detectType == 196609) {
            return 659457;
        }
        return 659468;
    }

    @Override
    public List<PluginRequest> getPluginRequest() {
        ArTranslateLog.debug(TAG, "get ocr Plugin Request, request version is :" + ENGINE_VERSION);
        List<PluginRequest> requests = new ArrayList<PluginRequest>(1);

        // Exactly one request: this detector's API id at ENGINE_VERSION.
        requests.add(new PluginRequest(getAPIID(), ENGINE_VERSION));
        return requests;
    }

    @Deprecated
    public List<PluginRequest> getTrackingPluginRequest() {
        ArTranslateLog.debug(TAG, "get out-of-date tracker plugin request");
        // Always an empty list.
        return new ArrayList<PluginRequest>(ARRAY_LIST_INIT_SIZE);
    }

    /**
     * getOcrPluginRequest
     *
     * @return List<PluginRequest>
     */
    public List<PluginRequest> getOcrPluginRequest() {
        ArTranslateLog.debug(TAG, "getOcrPluginRequest");
        return getPluginRequest();
    }

    @Override
    public int getAvailability() {
        // Kirin 970 or 980 and lite chipsets report 0 without the base availability check.
        if (ChipSetPlatformUtil.isKirin970() || ChipSetPlatformUtil.isKirin980()) {
            ArTranslateLog.debug(TAG, "getAvailability is kirin970 or kirin980, do not need trigger update");
            return 0;
        }

        if (ChipSetPlatformUtil.isLite()) {
            ArTranslateLog.debug(TAG, "getAvailability this is lite phone, do not need trigger update");
            return 0;
        }

        int ret = super.getAvailability();
        ArTranslateLog.debug(TAG, "get ocr Engine Availability = " + ret);
        return ret;
    }

    @Deprecated
    public int getTrackAvailability() {
        ArTranslateLog.info(TAG, "get out-of-date tracker plugin availability");
        // Always reports 0.
        return 0;
    }

    @Override
    public void loadPlugin(ILoadPluginCallback pluginCallback) {
        ArTranslateLog.debug(TAG, "load ocr Plugin");
        super.loadPlugin(pluginCallback);
    }

    /**
     * 云侧检测
     *
     * @param image 输入的文本识别的图片
     * @param result 输出结果实例指针
     * @param callback 异步调用时接收识别结果
     * @return 如果同步成功，返回0， 失败返回错误码
     */
    public int detectWithCloud(VisionImage image, Text result, VisionCallback<Text> callback) {
        // Unlike detect, the only check is on the parameters, so the cloud runs whatever the
        // chipset or engine type.
        ArTranslateLog.debug(TAG, "cloud detect text in plugin");
        //检验接口入参
        if (!checkParam(image, result, callback)) {
            return assemberRet(200, callback);
        }

        //识别结果返回
        return mTextDetectorCloud.detect(image, mVisionConfiguration, result, callback);
    }

    @Override
    public int release() {
        ArTranslateLog.debug(TAG, "release!");
        // Clears the prepared flag, then returns the base class's release code.
        mIsPrepared = false;
        return super.release();
    }

    /**
     * Any nonzero code is also passed to the callback's onError, so both callers and callbacks see
     * failures; 0 never reaches the callback.
     */
    private int assemberRet(int ret, VisionCallback<Text> callback) {
        if (callback != null && ret != 0) {
            callback.onError(ret);
        }
        return ret;
    }

    /**
     * Rejects a missing or recycled bitmap or a null configuration. Only detect type 196609 has a
     * size limit here: 2200x15210 passes, 2201x100 fails.
     */
    private boolean checkImage(VisionImage image) {
        if (image == null || image.getBitmap() == null || image.getBitmap().isRecycled()
            || mVisionConfiguration == null) {
            ArTranslateLog.error(TAG, "checkImage fail");
            return false;
        }

        int imageH = image.getBitmap().getHeight();
        int imageW = image.getBitmap().getWidth();

        if (mVisionConfiguration.getDetectType() == 196609) {
            return imageW <= DETECT_SCREEN_SHOT_MAXW && imageH <= DETECT_SCREEN_SHOT_MAXH;
        }

        return true;
    }

    private boolean checkParam(VisionImage image, Text result, VisionCallback<Text> callback) {
        // An image is required, plus at least one way to deliver the result: result or callback.
        if (image == null || (result == null && callback == null)) {
            ArTranslateLog.error(TAG, "checkParam fail");
            return false;
        }

        return checkImage(image);
    }

    /**
     * Stores the input's original size, or 0x0 when there is no bitmap.
     */
    private void setWidthAndHeight(VisionImage image, Bundle bundle) {
        if (image != null && image.getBitmap() != null) {
            bundle.putInt("origin_width", image.getBitmap().getWidth());
            bundle.putInt("origin_height", image.getBitmap().getHeight());
        } else {
            bundle.putInt("origin_width", 0);
            bundle.putInt("origin_height", 0);
        }
    }

    /**
     * Bridges the plugin's callback. With a caller callback it forwards the result or error.
     * Otherwise it writes the result, the code and the done flag, all under the shared lock, and
     * signalAll wakes the thread blocked in detect.
     */
    private IHiAIVisionCallback getVisionCallback(final Text asyncResult, final int[] resultCodeArr,
        final VisionCallback<Text> visionCallBack, final Lock callbackLock, final Condition condition) {
        final boolean isAsync = visionCallBack != null;
        ArTranslateLog.debug(TAG, "getVisionCallback is start");
        return new IHiAIVisionCallback.Stub() {
            @Override
            public void onResult(Bundle bundle) throws RemoteException {
                ArTranslateLog.debug(TAG, "onResult");
                if (resultCodeArr != null && resultCodeArr.length > 0) {
                    // Slot 0 is reset to 0 before the flag is raised, so the waiting thread reads
                    // success.
                    resultCodeArr[0] = 0;
                }
                // The Text is filled before the done flag is set, so detect copies a complete
                // result after waking.
                asyncResult.setText(Text.fromBundle(bundle));
                if (isAsync) {
                    visionCallBack.onResult(asyncResult);
                } else {
                    callbackLock.lock();
                    try {
                        if (resultCodeArr != null && resultCodeArr.length > 1) {
                            resultCodeArr[1] = 1;
                        }
                        condition.signalAll();
                    } finally {
                        callbackLock.unlock();
                    }
                }
            }

            @Override
            public void onError(int error) throws RemoteException {
                ArTranslateLog.debug(TAG, "onError");
                if (isAsync) {
                    visionCallBack.onError(error);
                } else {
                    if (resultCodeArr != null && resultCodeArr.length > 0) {
                        // The error code is written before the flag, so the woken thread returns
                        // it.
                        resultCodeArr[0] = error;
                    }
                    callbackLock.lock();
                    try {
                        if (resultCodeArr != null && resultCodeArr.length > 1) {
                            resultCodeArr[1] = 1;
                        }
                        condition.signalAll();
                    } finally {
                        callbackLock.unlock();
                    }
                }
            }

            @Override
            public void onInfo(Bundle bundle) throws RemoteException {

            }
        };
    }

    /**
     * Wraps the raw bitmap in a Frame, runs the service route with no remote callback and reads
     * its code. On success it fills result when blocking, or hands the converted Text to the
     * callback; either way it returns 0.
     */
    private int detectV1(VisionImage image, Text result, VisionCallback<Text> callback) {
        ArTranslateLog.debug(TAG, "detect with detectV1");

        Frame frame = new Frame();
        frame.setBitmap(image.getBitmap());

        JSONObject ret = detect(frame, null);
        int status = getResultCode(ret);

        if (status != 0) {
            ArTranslateLog.error(TAG, "detect from non-plugin interface failed. result: " + status);
            // The caller is not told here; detectOldApi reports through the cloud fallback.
            return status;
        }

        ArTranslateLog.info(TAG, "detect from non-plugin interface successfully");
        if (callback == null) {
            result.setText(convertResult(ret));
            return status;
        }
        //如果是异步调用，需要回调，并把结果返给客户
        callback.onResult(convertResult(ret));
        return 0;
    }

    private int detectOldApi(VisionImage image, Text result, VisionCallback<Text> callback) {
        // A nonzero code from the service route triggers one cloud attempt with the same
        // arguments, and the cloud's code is returned as is.
        int ret = detectV1(image, result, callback);

        ArTranslateLog.debug(TAG, "detect with old api, ret = " + ret);
        if (ret != 0) {
            // 降级发起cloud ocr请求
            ArTranslateLog.info(TAG, "old Api detect fail, try detect with cloud ocr");
            // 转发cloud ocr请求
            ret = mTextDetectorCloud.detect(image, mVisionConfiguration, result, callback);
            ArTranslateLog.info(TAG, "old Api detect fail, try detect with cloud ocr, ret = " + ret);
        }
        return ret;
    }

    private boolean useCloudEngine() {
        // Only engine types 196611 and 196612 may use the cloud. Kirin 970 or 980 always do, and
        // lite chipsets do when the engine version is below ENGINE_VERSION; for example, a version
        // of 0 means the cloud.
        int engineType = mTextConfiguration.getEngineType();

        if (engineType == 196611 || engineType == 196612) {
            if (ChipSetPlatformUtil.isKirin970() || ChipSetPlatformUtil.isKirin980()) {
                ArTranslateLog.debug(TAG, "chipset is 970 or 980,use cloud engine");
                return true;
            }
            if (ChipSetPlatformUtil.isLite() && getEngineVersion() < ENGINE_VERSION) {
                ArTranslateLog.debug(TAG, "use ocr clould engine");
                return true;
            }
            ArTranslateLog.debug(TAG, "use ocr plugin engine");
            return false;
        }
        ArTranslateLog.debug(TAG, "type is not focus ocr text");
        return false;
    }

    @Override
    public int checkFrame(Frame frame) {
        // Codes used here: 201 from the base check or a null bitmap. Type 196609 gives 210 inside
        // 2200x15210, type 196610 gives 210 inside 2200x2560, and both give 200 otherwise. Types
        // 196611 and 196612 record the size and keep the base code, as do all other types.
        int ret = super.checkFrame(frame);

        if (ret == 201) {
            return ret;
        }

        Bitmap inputBitmap = frame.getBitmap();

        if (inputBitmap == null) {
            ArTranslateLog.error(TAG, "bitmap is null");
            return 201;
        }
        int width = inputBitmap.getWidth();
        int height = inputBitmap.getHeight();

        switch (mTextConfiguration.getEngineType()) {
            case 196609:
                if (!(width <= DETECT_SCREEN_SHOT_MAXW && height <= DETECT_SCREEN_SHOT_MAXH)) {
                    return 200;
                }
                return 210;

            case 196610:
                if (width <= DETECT_SCREEN_SHOT_MAXW && height <= DETECT_SCREEN_SHOT_MAX_GENERAL_H) {
                    return 210;
                }
                return 200;

            case 196611:
            case 196612:
                // This size is then serialized into the Feature parameters in detect(Frame),
                // because checkFrame runs before the Gson call.
                mTextConfiguration.setOriImageWidth(width);
                mTextConfiguration.setOriImageHeight(height);
                break;
            default:
                break;
        }
        return ret;
    }
}
