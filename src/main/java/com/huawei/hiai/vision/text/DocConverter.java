/*
 * Sends one image to a vision engine for document conversion and reports what comes back through a
 * SlideCallback, without waiting for it. detectSlide checks the callback and the image, prepares
 * the engine, and adds the target bitmap and its size to the configuration bundle. It then runs
 * the engine with a binder stub. The stub passes each result bundle to callBackResult, which
 * either reports a nonzero result_code as an error or uses convert_state to pick one SlideCallback
 * method. A configuration given to setVisionConfiguration is read by the next detectSlide call.
 */
package com.huawei.hiai.vision.text;

import android.content.Context;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.os.RemoteException;

import com.huawei.hiai.pdk.pluginservice.PluginRequest;
import com.huawei.hiai.pdk.utils.HiAILog;
import com.huawei.hiai.vision.common.IHiAIVisionCallback;
import com.huawei.hiai.vision.common.VisionBase;
import com.huawei.hiai.vision.common.VisionImage;
import com.huawei.hiai.vision.visionkit.common.VisionConfiguration;
import com.huawei.hiai.vision.visionkit.image.detector.DocCoordinates;
import com.huawei.hiai.vision.visionkit.text.Text;
import com.huawei.hiai.vision.visionkit.text.config.DocConverterConfiguration;

import java.util.ArrayList;
import java.util.List;

/**
 * 文档转换插件
 *
 */
public class DocConverter extends VisionBase {
    private static final String TAG = "DocConverter";

    /**
     * Starts as a configuration built with the builder's defaults. getConfiguration returns it,
     * and detectSlide reads its parameters on each call.
     */
    private DocConverterConfiguration mVisionConfiguration = new DocConverterConfiguration.Builder().build();

    /**
     * 构造函数
     *
     * @param context app上下文
     */
    public DocConverter(Context context) {
        super(context);
    }

    /**
     * The SlideCallback is copied out of the holder into a final local when the stub is created,
     * so the stub keeps using that callback even if the holder is changed later.
     */
    private IHiAIVisionCallback getDocConverterCallback(InputParametersForCvCallback inputParam) {
        final SlideCallback callback = inputParam.getCallback();

        return new IHiAIVisionCallback.Stub() {
            @Override
            public void onResult(Bundle output) throws RemoteException {
                // A null bundle is reported as 200 here, so callBackResult never receives null.
                if (output == null) {
                    HiAILog.e(TAG, "bundle from engine is null!");
                    callback.onError(200);
                    return;
                }
                callBackResult(output, callback);
            }

            @Override
            public void onError(int errorCode) throws RemoteException {
                HiAILog.e(TAG, "onError: " + errorCode);
                callback.onError(errorCode);
            }

            @Override
            public void onInfo(Bundle info) throws RemoteException {
                // Info messages are only logged and are never forwarded to the SlideCallback.
                HiAILog.e(TAG, "onInfo");
            }
        };
    }

    /**
     * A missing key reads as 0 through Bundle.getInt, so a bundle without result_code counts as
     * success. One without convert_state falls to the default branch, and nothing is delivered.
     * For example, result_code 0 with convert_state 3 calls onSuperResolution with the bitmap
     * stored under bitmap_output.
     */
    private void callBackResult(Bundle output, SlideCallback callback) {
        int state = output.getInt("convert_state");
        int resultCode = output.getInt("result_code");
        if (resultCode != 0) {
            HiAILog.e(TAG, "Docconvert failed: " + resultCode + ", state: " + state);
            callback.onError(resultCode);
            return;
        }
        // State 4 delivers recognized text, 3 a super-resolution bitmap, 2 a refined document
        // bitmap and 1 detected document corners.
        switch (state) {
            case 4:
                Text text = Text.fromBundle(output);
                callback.onTextRecognition(text);
                break;
            case 3:
                Bitmap bitmap = output.getParcelable("bitmap_output");
                callback.onSuperResolution(bitmap);
                break;
            case 2:
                Bitmap refineBitmap = output.getParcelable("docrefine_refine");
                callback.onDocRefine(refineBitmap);
                break;
            case 1:
                try {
                    ArrayList<Integer> coordinates = output.getIntegerArrayList("docrefine_detect");
                    // A missing or empty coordinate list goes to onError with resultCode, which is
                    // 0 at this point because nonzero codes returned earlier.
                    if ((coordinates == null) || (coordinates.size() == 0)) {
                        callback.onError(resultCode);
                    } else {
                        DocCoordinates docCoordinates = DocCoordinates.toCoordinates(coordinates);
                        callback.onDocDetect(docCoordinates);
                    }
                } catch (IndexOutOfBoundsException e) {
                    HiAILog.e(TAG, "callBackResult IndexOutOfBoundsException.");
                    break;
                }
                break;
            // Any other state is ignored without notifying the callback.
            default:
                break;
        }
    }

    /**
     * 文档翻译+超分识别+二次提取
     *
     * @param image    图像数据
     * @param callback 识别的回调函数，参考{@link SlideCallback}
     * @return 错误码
     */
    public int detectSlide(VisionImage image, SlideCallback callback) {
        // Starts the conversion and returns without waiting, so results arrive only through the
        // callback. A null callback returns 200 and nothing else happens. Other failures before
        // the request is sent are both passed to onError and returned. If mEngine.run throws
        // RemoteException, 200 is passed to onError and returned; otherwise the return value is 0.
        HiAILog.d(TAG, "convert doc");
        if (callback == null) {
            HiAILog.e(TAG, "input is invalid");
            return 200;
        }

        // checkVisionImage reports a valid image with 210
        int errorCode = checkVisionImage(image);
        if (errorCode != 210) {
            HiAILog.e(TAG, "image is null!");
            callback.onError(errorCode);
            return errorCode;
        }

        errorCode = prepare();
        if (errorCode != 0) {
            HiAILog.e(TAG, "Can't start engine, try restart app, status " + errorCode);
            callback.onError(errorCode);
            return errorCode;
        }

        InputParametersForCvCallback inputParam = new InputParametersForCvCallback();
        inputParam.setCallback(callback);
        IHiAIVisionCallback convertCallback = getDocConverterCallback(inputParam);

        // The width and height sent as fix_width and fix_height come from the bitmap that
        // getTargetBitmap returns.
        Bitmap bitmap = getTargetBitmap(image);
        Bundle config = mVisionConfiguration.getParam();
        config.putParcelable("bitmap_input", bitmap);
        config.putInt("fix_width", bitmap.getWidth());
        config.putInt("fix_height", bitmap.getHeight());

        try {
            // run returns before the engine answers, and results or errors reach the SlideCallback
            // later through convertCallback.
            mEngine.run(config, convertCallback);
        } catch (RemoteException e) {
            HiAILog.e(TAG, "out-built run error: RemoteException");
            callback.onError(200);
            return 200;
        }

        return 0;
    }

    @Override
    protected VisionConfiguration getConfiguration() {
        return mVisionConfiguration;
    }

    @Override
    protected List<PluginRequest> getPluginRequest() {
        // A single plugin request is built, keyed by the same id that getAPIID returns.
        PluginRequest visionPluginRequest = new PluginRequest(getAPIID());
        List<PluginRequest> pluginRequests = new ArrayList<PluginRequest>(1);
        pluginRequests.add(visionPluginRequest);
        return pluginRequests;
    }

    /**
     * 设置文档转换插件的配置类
     *
     * @param configuration 文档转换配置类
     */
    public void setVisionConfiguration(DocConverterConfiguration configuration) {
        // The new configuration replaces the default and is read by later detectSlide and
        // getConfiguration calls.
        this.mVisionConfiguration = configuration;
    }

    @Override
    protected int getAPIID() {
        return 656465;
    }

    @Override
    public int getEngineType() {
        return 196615;
    }

    /**
     * Holds the caller's SlideCallback so that getDocConverterCallback can read it when it builds
     * the stub.
     */
    private class InputParametersForCvCallback {
        private SlideCallback mCallback;

        public void setCallback(SlideCallback callback) {
            this.mCallback = callback;
        }

        public SlideCallback getCallback() {
            return mCallback;
        }
    }
}
