/*
 * Recognizes handwriting from a group of point coordinates, either returning the result
 * synchronously in a caller-supplied Text or delivering it to a VisionCallback. detect checks the
 * configuration, prepares the engine, and uses checkPointGroup to trim the points to limits read
 * from mAbility. It then passes the configuration bundle and points to getResult, together with a
 * per-call lock, condition and 20000 ms limit. In synchronous mode the binder stub stores the text
 * and error code in objects shared with detect, then signals the condition. In asynchronous mode
 * it forwards to the callback. convertResult separately turns a JSON result into a Text with Gson.
 */
package com.huawei.hiai.vision.text;

import android.content.Context;
import android.os.Bundle;
import android.os.RemoteException;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.huawei.hiai.pdk.pluginservice.PluginRequest;
import com.huawei.hiai.pdk.utils.HiAILog;
import com.huawei.hiai.vision.common.IHiAIVisionCallback;
import com.huawei.hiai.vision.common.VisionBase;
import com.huawei.hiai.vision.common.VisionCallback;
import com.huawei.hiai.vision.visionkit.common.VisionConfiguration;
import com.huawei.hiai.vision.visionkit.common.VisionParam;
import com.huawei.hiai.vision.visionkit.text.Text;
import com.huawei.hiai.vision.visionkit.text.config.HandwrittenConfiguration;
import com.huawei.hiai.vision.visionkit.text.handwritten.HandwrittenPointGroup;
import com.huawei.hiai.vision.visionkit.text.handwritten.PointInfo;

import java.lang.reflect.Type;
import java.util.ArrayList;
import java.util.List;
import java.util.Optional;
import java.util.concurrent.TimeUnit;
import java.util.concurrent.locks.Condition;
import java.util.concurrent.locks.Lock;
import java.util.concurrent.locks.ReentrantLock;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 书写识别功能
 *
 */
public class HandWrittenDetector extends VisionBase {
    /**
     * The limit is 20 * 1000 = 20000, and detect passes it to VisionParam as milliseconds.
     */
    private static final int MAX_DETECT_TIME = 20 * 1000;
    private static final String TAG = "HandWrittenDetector";
    /**
     * Either constructor or the setter can set this to null, which is why detect checks it before
     * use.
     */
    private HandwrittenConfiguration mHandwrittenConfiguration;

    /**
     * 构造函数
     *
     * @param context APP的上下文
     */
    public HandWrittenDetector(Context context) {
        super(context);
        mHandwrittenConfiguration = new HandwrittenConfiguration.Builder().build();
    }

    /**
     * 构造函数
     *
     * @param context APP的上下文
     * @param configuration 配置类
     */
    public HandWrittenDetector(Context context, HandwrittenConfiguration configuration) {
        super(context);
        mHandwrittenConfiguration = configuration;
    }

    /**
     * Returns 200 for a null group or list, -2 when mAbility is null, and 0 otherwise. On success
     * it replaces the caller's list with a filtered copy. Only the first maxPointNum entries are
     * examined, and null or out-of-range points are dropped from them. For example, with a limit
     * of 3 and 5 points, only the first 3 are checked, and one with x equal to maxWidth is
     * dropped, leaving 2. A missing ability key reads as 0, which leaves the list empty.
     */
    private int checkPointGroup(HandwrittenPointGroup pointGroup) {
        if ((pointGroup == null) || (pointGroup.getPointList() == null)) {
            HiAILog.e(TAG, "input point is null!");
            return 200;
        }

        if (mAbility == null) {
            HiAILog.e(TAG, "mAbility is null!");
            return -2;
        }

        int maxWidth = mAbility.getInt("handwritten_support_max_width",0);
        int maxHeight = mAbility.getInt("handwritten_support_max_height",0);

        int maxPointNum = mAbility.getInt("handwritten_support_max_point_num",0);
        // process mode 1 runs out of process and has its own point limit
        if (mHandwrittenConfiguration.getProcessMode() == 1) {
            maxPointNum =  mAbility.getInt(
                    "handwritten_support_max_point_num_out_mode", 0);
        }

        List<PointInfo> dataList = pointGroup.getPointList();
        int curPointNum = dataList.size();
        // This is the smaller of the list size and the point limit, so the loop never reads past
        // either.
        int maxNum = curPointNum > maxPointNum ? maxPointNum : curPointNum;

        ArrayList<PointInfo> newList = new ArrayList<>(maxNum);

        for (int i = 0; i < maxNum; i++) {
            PointInfo point = dataList.get(i);
            if (point == null) {
                continue;
            }
            // The bounds are half-open: coordinates must lie in [0, maxWidth) and [0, maxHeight).
            if ((point.getPointX() >= 0) && (point.getPointX() < maxWidth) && (point.getPointY() >= 0)
                    && (point.getPointY() < maxHeight)) {
                newList.add(point);
            }
        }
        pointGroup.setPointList(newList);

        return 0;
    }

    /**
     * 书写识别
     *
     * @param pointGroup 点坐标信息
     * @param text 返回结果。如果设置callback，返回为空。无callback，返回text非空
     * @param callback 识别的回调函数，参考{@link VisionCallback}
     * @return 识别错误码
     */
    public int detect(HandwrittenPointGroup pointGroup, final Text text,
                                 final VisionCallback<Text> callback) {
        HiAILog.d(TAG, "detect hand write ocr in plugin");
        // At least one of text or callback is needed, since one is how the result comes back.
        if ((text == null) && (callback == null)) {
            return 200;
        }

        // Each call gets its own lock and condition, so concurrent calls do not signal each
        // other's waiters.
        Lock lock = new ReentrantLock();
        Condition syncCondition = lock.newCondition();
        // These are final containers that the anonymous stub can write into and detect reads after
        // getResult returns.
        final int[] resultCodeArr = new int[1];
        final Text asyncResult = new Text();

        IHiAIVisionCallback visionCallback = getVisionCallback(asyncResult, callback, lock, syncCondition,
                resultCodeArr);

        try {
            if (mHandwrittenConfiguration == null) {
                // The error goes through the stub, so an asynchronous caller's onError sees it as
                // well as the return value.
                visionCallback.onError(200);
                return 200;
            }

            int errorCode = prepare();
            if (errorCode != 0) {
                HiAILog.e(TAG, "Can't start engine, try restart app, status " + errorCode);
                visionCallback.onError(errorCode);
                return errorCode;
            }

            errorCode = checkPointGroup(pointGroup);
            if (errorCode != 0) {
                visionCallback.onError(errorCode);
                return errorCode;
            }
        } catch (RemoteException e) {
            HiAILog.e(TAG, "onError exception: RemoteException");
        }

        Bundle params = mHandwrittenConfiguration.toBundle();
        params.putBundle("handwritten_point_object", pointGroup.toBundle());

        // Whether a callback was supplied decides between the asynchronous and synchronous paths.
        boolean isAsync = (callback != null);
        VisionParam visionParam = new VisionParam(lock, syncCondition, MAX_DETECT_TIME, TimeUnit.MILLISECONDS);
        int errorCode = getResult(isAsync, params, mHandwrittenConfiguration.getProcessMode(),
                visionCallback, visionParam);
        // The code stored by the stub is checked only when getResult itself reported 0. A nonzero
        // stored code then replaces that 0 as the result.
        if (errorCode == 0) {
            if (resultCodeArr[0] != 0) {
                return resultCodeArr[0];
            }
            // The recognized content is copied into the caller's Text instead of replacing the
            // reference.
            if (text != null) {
                text.setText(asyncResult);
            }
        }

        return errorCode;
    }

    /**
     * 设置书写识别插件的配置类
     *
     * @param configuration 书写识别配置类
     */
    public void setVisionConfiguration(HandwrittenConfiguration configuration) {
        this.mHandwrittenConfiguration = configuration;
    }

    @Override
    protected List<PluginRequest> getPluginRequest() {
        PluginRequest visionPluginRequest = new PluginRequest(getAPIID());
        List<PluginRequest> pluginRequests = new ArrayList<PluginRequest>(1);
        pluginRequests.add(visionPluginRequest);
        return pluginRequests;
    }

    @Override
    protected VisionConfiguration getConfiguration() {
        return mHandwrittenConfiguration;
    }

    private IHiAIVisionCallback getVisionCallback(final Text asyncResult, final VisionCallback<Text> inVisionCallBack,
            final Lock syncLock, final Condition syncCondition, final int[] resultCodeArr) {
        final boolean isAsync = (inVisionCallBack != null);

        return new IHiAIVisionCallback.Stub() {
            @Override
            public void onResult(Bundle output) throws RemoteException {
                HiAILog.d(TAG, "onResult");
                // On success the stored code is cleared to 0 before the parsed text is kept for
                // detect to copy.
                resultCodeArr[0] = 0;
                asyncResult.setText(Text.fromBundle(output));
                if (isAsync) {
                    inVisionCallBack.onResult(asyncResult);
                } else {
                    // The lock is taken around signalAll because a Condition may only be signalled
                    // while its lock is held.
                    syncLock.lock();
                    try {
                        syncCondition.signalAll();
                    } finally {
                        HiAILog.d(TAG, "handWritten callback unlock onResult");
                        syncLock.unlock();
                    }
                }
            }

            @Override
            public void onError(int errorCode) throws RemoteException {
                HiAILog.d(TAG, "handWritten visionCallback onError");
                if (isAsync) {
                    inVisionCallBack.onError(errorCode);
                } else {
                    // Only the synchronous path records the code for detect. On the asynchronous
                    // path the error goes straight to the callback.
                    resultCodeArr[0] = errorCode;
                    syncLock.lock();
                    try {
                        syncCondition.signalAll();
                    } finally {
                        HiAILog.d(TAG, "handWritten callback unlock onError");
                        syncLock.unlock();
                    }
                }
            }

            @Override
            public void onInfo(Bundle info) throws RemoteException {
            }
        };
    }

    /**
     * 解析识别结果
     *
     * @param result 引擎识别的结果
     * @return 识别结果，参考{@link Text}
     */
    public Optional<Text> convertResult(JSONObject result) {
        if (result == null) {
            HiAILog.e(TAG, "JSONObject is null");
            return Optional.empty();
        }

        if (!result.has("common_text")) {
            HiAILog.e(TAG, "convertResult no common text result ");
            return Optional.empty();
        }

        Gson gson = getGson();
        try {
            String textString = result.getString("common_text");
            if (textString != null) {
                Type listType = new TypeToken<Text>() {}.getType();
                return Optional.ofNullable(gson.fromJson(textString, listType));
            }
            HiAILog.d(TAG, "There is no text in the object(result)");
            return Optional.empty();
        } catch (JSONException e) {
            HiAILog.e(TAG, "get json string error");
            return Optional.empty();
        }
    }

    @Override
    protected int getAPIID() {
        // A fixed id that getPluginRequest uses to build its single request.
        return 659515;
    }

    @Override
    protected int getEngineType() {
        // A fixed engine type reported to the base class.
        return 196617;
    }
}
