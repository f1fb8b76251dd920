/*
 * Sends one hyperspectral sample, 301 raw readings and 301 matching wavelengths, to a vision
 * plugin and returns the processed spectrum and wavelengths. mapping validates the two input lists
 * and calls prepare. It then builds a binder callback that shares a lock, condition, result object
 * and one-slot code array with it, puts both arrays into the configuration's Bundle and hands
 * everything to getResult. With a VisionCallback the call is asynchronous and results go to that
 * callback; without one, results are copied into outHyperspectral. Code 200 reports bad input
 * throughout.
 */
package com.huawei.hiai.vision.hyperspectral;

import android.content.Context;
import android.os.Bundle;
import android.os.RemoteException;

import com.huawei.hiai.pdk.pluginservice.PluginRequest;
import com.huawei.hiai.pdk.utils.HiAILog;
import com.huawei.hiai.vision.common.IHiAIVisionCallback;
import com.huawei.hiai.vision.common.VisionBase;
import com.huawei.hiai.vision.common.VisionCallback;
import com.huawei.hiai.vision.common.VisionData;
import com.huawei.hiai.vision.visionkit.common.VisionParam;
import com.huawei.hiai.vision.visionkit.hyperspectral.HyperspectralConfiguration;
import com.huawei.hiai.vision.visionkit.hyperspectral.HyperspectralResult;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.TimeUnit;
import java.util.concurrent.locks.Condition;
import java.util.concurrent.locks.Lock;
import java.util.concurrent.locks.ReentrantLock;

/**
 * Hyperspectrum
 *
 */
public class Hyperspectrum extends VisionBase {
    private static final String TAG = "Hyperspectrum";

    /**
     * Each of the two input lists must hold exactly this many values.
     */
    private static final int MODEL_INPUT_SIZE = 301;

    /**
     * Minimum number of VisionData entries: raw data at index 0 and wavelengths at index 1.
     */
    private static final int DATA_ARRAY_SIZE = 2;

    private static final int RAW_DATA_POS = 0;

    private static final int WAVE_LENGTH_POS = 1;

    /**
     * Wait limit in milliseconds, passed to VisionParam together with the shared lock and
     * condition.
     */
    private static final int MAX_DETECT_TIME = 1000;

    private HyperspectralConfiguration mVisionConfiguration;

    /**
     * Construct method of Hyperspectral class
     *
     * @param context Context information from the upper layer, which is used to determine the program status
     */
    public Hyperspectrum(Context context) {
        super(context);
        // Without a configuration argument, the builder's defaults are used.
        mVisionConfiguration = new HyperspectralConfiguration.Builder().build();
    }

    /**
     * Construct method of Hyperspectral class
     *
     * @param context Context information from the upper layer, which is used to determine the program status
     * @param vc      vc
     */
    public Hyperspectrum(Context context, HyperspectralConfiguration vc) {
        super(context);
        mVisionConfiguration = vc;
    }

    /**
     * To mapping a spectral array to the reference spectral of correspongding material
     *
     * @param inputData       one hyperspectral unpack data with wavelength, in the format of array
     * @param outHyperspectral processable hyperspectral result data, in the format of array
     * @param visionCallback  a callback witch client user generate, could overwrites onError or onResult
     * @return error code for sync or async scene
     */
    public int mapping(
            List<VisionData> inputData,
            HyperspectralResult outHyperspectral,
            VisionCallback<HyperspectralResult> visionCallback) {

        // With neither an output object nor a callback there is nowhere to deliver a result, so
        // 200 is returned without any callback. Every other check failure also calls onError(200)
        // when a callback exists.
        if (!checkInput(inputData, outHyperspectral, visionCallback)) {
            return 200;
        }
        // If the first element of either list is not a Float, the helper returns an empty list.
        // That list fails the size check below and yields 200.
        List<Float> rawDataList = prepareRawData(inputData);
        List<Float> waveLengthList = prepareWaveLength(inputData);

        if (rawDataList == null || waveLengthList == null || rawDataList.size() != MODEL_INPUT_SIZE
            || waveLengthList.size() != MODEL_INPUT_SIZE) {
            if (visionCallback != null) {
                visionCallback.onError(200);
            }
            return 200;
        }

        // prepare comes from VisionBase. Any nonzero code is passed to the callback and returned
        // unchanged.
        int prepareCode = prepare();
        if (prepareCode != 0) {
            if (visionCallback != null) {
                visionCallback.onError(prepareCode);
            }
            return prepareCode;
        }

        // Whether a callback was given alone selects asynchronous mode.
        boolean isAsync = visionCallback != null;

        Lock callbackLock = new ReentrantLock();
        Condition condition = callbackLock.newCondition();
        HyperspectralResult asyncHyperspectralResult = new HyperspectralResult();
        // A one-element array lets the anonymous callback write a code that this method reads
        // after getResult. 0 means no error was reported.
        int[] resultCodeArr = {0};

        InputParametersForVisionCallback inputParams = new InputParametersForVisionCallback();
        inputParams.setAsync(isAsync);
        inputParams.setCallbackLock(callbackLock);
        inputParams.setCondition(condition);
        inputParams.setAsyncResult(asyncHyperspectralResult);
        inputParams.setResultCodeArr(resultCodeArr);
        inputParams.setVisionCallBack(visionCallback);
        IHiAIVisionCallback iHiAIVisionCallback = createVisionCallback(inputParams);

        // The two arrays go into the configuration's Bundle under fixed input keys. The matching
        // result keys are read in createVisionCallback.
        Bundle param = mVisionConfiguration.getParam();
        float[] rawData = convertFloatArray(rawDataList);
        param.putFloatArray("hyperspectral_rawdata_input", rawData);
        float[] wavelengthData = convertFloatArray(waveLengthList);
        param.putFloatArray("hyperspectral_wavelength_input", wavelengthData);
        // These are the same lock and condition the callback signals, so the waiting side and the
        // binder side coordinate on one pair.
        VisionParam visionParam = new VisionParam(callbackLock, condition, MAX_DETECT_TIME, TimeUnit.MILLISECONDS);

        int ret = getResult(
                isAsync, param, mVisionConfiguration.getProcessMode(), iHiAIVisionCallback, visionParam);
        // When getResult returns 0 and no error code was recorded, both result arrays are copied
        // into the caller's object. A nonzero code set by onError is returned in place of ret.
        if (ret == 0) {
            if (resultCodeArr[0] == 0) {
                outHyperspectral.setHyperspectralResult(asyncHyperspectralResult.getHyperspectralResult());
                outHyperspectral.setHyperspectralWavelength(asyncHyperspectralResult.getHyperspectralWavelength());
            } else {
                return resultCodeArr[0];
            }
        }
        return ret;
    }

    private List<Float> prepareRawData(List<VisionData> inputData) {
        // Only the first element's type is checked; the whole list is then cast to List<Float>.
        VisionData visionData = inputData.get(RAW_DATA_POS);
        List<Float> inputArray = new ArrayList<>();
        if (visionData.getArray().get(RAW_DATA_POS) instanceof Float) {
            inputArray = (List<Float>) visionData.getArray();
        }
        return inputArray;
    }

    private List<Float> prepareWaveLength(List<VisionData> inputData) {
        VisionData visionData = inputData.get(WAVE_LENGTH_POS);
        List<Float> inputArray = new ArrayList<>();
        // RAW_DATA_POS is 0 and serves here as an element index, so this checks the first element
        // of the wavelength list.
        if (visionData.getArray().get(RAW_DATA_POS) instanceof Float) {
            inputArray = (List<Float>) visionData.getArray();
        }
        return inputArray;
    }

    private boolean checkInput(
            List<VisionData> inputData,
            HyperspectralResult outHyperspectral,
            VisionCallback<HyperspectralResult> visionCallback) {

        if (outHyperspectral == null && visionCallback == null) {
            return false;
        }

        // The checks run in order so that each later one can index the list and read the arrays:
        // the list is non-empty, it has at least two entries, both entries and their arrays are
        // non-null, and both arrays hold 301 values.
        if (inputData == null || inputData.isEmpty()) {
            HiAILog.e(TAG, "input data is empty");
            if (visionCallback != null) {
                visionCallback.onError(200);
            }
            return false;
        }

        if (inputData.size() < DATA_ARRAY_SIZE) {
            HiAILog.e(TAG, "out of bounds");
            if (visionCallback != null) {
                visionCallback.onError(200);
            }
            return false;
        }
        VisionData rawData = inputData.get(RAW_DATA_POS);
        VisionData waveLength = inputData.get(WAVE_LENGTH_POS);

        if (rawData == null || waveLength == null || rawData.getArray() == null || waveLength.getArray() == null) {
            if (visionCallback != null) {
                visionCallback.onError(200);
            }
            return false;
        }

        if (rawData.getArray().size() != MODEL_INPUT_SIZE || waveLength.getArray().size() != MODEL_INPUT_SIZE) {
            if (visionCallback != null) {
                visionCallback.onError(200);
            }
            return false;
        }
        return true;
    }

    /**
     * SetConfiguration, set configuration for VisionBase
     *
     * @param configuration currentConfiguration
     */
    public void setConfiguration(HyperspectralConfiguration configuration) {
        // mapping calls getParam and getProcessMode on this object, so it must be non-null before
        // the next mapping call.
        mVisionConfiguration = configuration;
    }

    /**
     * GetConfiguration, get configuration in VisionBase
     *
     * @return mVisionConfiguration VisionConfiguration
     */
    @Override
    public HyperspectralConfiguration getConfiguration() {
        return mVisionConfiguration;
    }

    /**
     * get the plugin requests
     *
     * @return List<PluginRequest>, plugin requests
     */
    @Override
    protected List<PluginRequest> getPluginRequest() {
        // The same id that getAPIID returns; the list holds this single plugin request.
        int pluginId = 663553;

        PluginRequest pluginRequest = new PluginRequest(pluginId);

        List<PluginRequest> pluginRequestList = new ArrayList<>(1);
        pluginRequestList.add(pluginRequest);

        return pluginRequestList;
    }

    /**
     * get the engine id
     *
     * @return api id 663553
     */
    @Override
    protected int getAPIID() {
        HiAILog.d(TAG, "get api id is " + 663553);
        return 663553;
    }

    private float[] convertFloatArray(List<Float> list) {
        // Each Float is unboxed, so a null element throws NullPointerException here.
        float[] array = new float[list.size()];
        for (int i = 0; i < list.size(); i++) {
            array[i] = list.get(i);
        }
        return array;
    }

    private IHiAIVisionCallback createVisionCallback(InputParametersForVisionCallback visionCallBackParams) {
        boolean isAsync = visionCallBackParams.getIsAsync();
        Lock callbackLock = visionCallBackParams.getCallbackLock();
        int[] resultCodeArr = visionCallBackParams.getResultCodeArr();
        Condition condition = visionCallBackParams.getCondition();
        HyperspectralResult asyncHyperspectralResult = visionCallBackParams.getAsyncResult();
        VisionCallback<HyperspectralResult> visionCallback = visionCallBackParams.getVisionCallBack();

        // The same binder stub serves both modes. The captured locals are the objects mapping
        // reads after getResult returns.
        return new IHiAIVisionCallback.Stub() {
            @Override
            public void onResult(Bundle bundle) throws RemoteException {
                HiAILog.d(TAG, "onResult");
                // A missing key gives a null array, which is stored as it is.
                float[] result = bundle.getFloatArray("hyperspectral_detect_result");
                asyncHyperspectralResult.setHyperspectralResult(result);
                float[] resultTemp = bundle.getFloatArray("hyperspectral_wavelength_result");
                asyncHyperspectralResult.setHyperspectralWavelength(resultTemp);
                resultCodeArr[0] = 0;
                if (isAsync) {
                    // In asynchronous mode the result goes straight to the caller's callback, and
                    // mapping does not wait for it.
                    visionCallback.onResult(asyncHyperspectralResult);
                } else {
                    // In synchronous mode, wakes the thread waiting on callbackLock and
                    // condition.
                    Hyperspectrum.this.signal(callbackLock, condition);
                }
            }

            @Override
            public void onError(int errorCode) throws RemoteException {
                HiAILog.d(TAG, "onError");
                // The code goes into the shared array, which mapping returns, and also into
                // VisionBase's syncResultCode.
                resultCodeArr[0] = errorCode;
                Hyperspectrum.this.syncResultCode = errorCode;
                if (isAsync) {
                    visionCallback.onError(errorCode);
                } else {
                    Hyperspectrum.this.signal(callbackLock, condition);
                }
            }

            @Override
            public void onInfo(Bundle bundle) throws RemoteException {
            }
        };
    }

    @Override
    protected int getEngineType() {
        return -2;
    }

    /**
     * Carries the locals created in mapping into createVisionCallback. The stub and mapping then
     * work on the same lock, condition, result object and code array.
     */
    private class InputParametersForVisionCallback {
        private boolean mIsAsync;

        private Lock mCallbackLock;

        private Condition mCondition;

        private VisionCallback<HyperspectralResult> mVisionCallback;

        private HyperspectralResult asyncHyperspectralResult;

        private int[] mResultCodeArr;

        public void setAsync(boolean isAsync) {
            this.mIsAsync = isAsync;
        }

        public void setCallbackLock(Lock callbackLock) {
            mCallbackLock = callbackLock;
        }

        public void setCondition(Condition condition) {
            mCondition = condition;
        }

        public void setVisionCallBack(VisionCallback<HyperspectralResult> visionCallback) {
            mVisionCallback = visionCallback;
        }

        public void setAsyncResult(HyperspectralResult AsyncResult) {
            this.asyncHyperspectralResult = AsyncResult;
        }

        public void setResultCodeArr(int[] resultCodeArr) {
            mResultCodeArr = resultCodeArr;
        }

        public boolean getIsAsync() {
            return mIsAsync;
        }

        public Lock getCallbackLock() {
            return mCallbackLock;
        }

        public Condition getCondition() {
            return mCondition;
        }

        public VisionCallback<HyperspectralResult> getVisionCallBack() {
            return mVisionCallback;
        }

        public HyperspectralResult getAsyncResult() {
            return asyncHyperspectralResult;
        }

        public int[] getResultCodeArr() {
            return mResultCodeArr;
        }
    }
}
