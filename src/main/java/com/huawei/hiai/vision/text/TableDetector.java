/*
 * Runs table recognition on a bitmap through the vision service and hands back the result in one
 * of three ways: as JSON, by filling a caller's Table, or through a callback. Two settings
 * objects, mTableConfiguration and mVisionConfiguration, are kept in step, because each
 * constructor and setter builds one from the other. sPluginServiceFlag picks the backend, and the
 * two detect entry points bridge to each other: the Frame version calls detectNew when the flag is
 * set, and the VisionImage version calls detectOld when it is not. In synchronous use, the
 * callback from getVisionCallback signals a Condition, and that Condition is handed to getResult
 * with a 60-second limit.
 */
package com.huawei.hiai.vision.text;

import android.content.Context;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.os.RemoteException;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.huawei.hiai.pdk.pluginservice.PluginRequest;
import com.huawei.hiai.pdk.utils.GsonUtil;
import com.huawei.hiai.pdk.utils.HiAILog;
import com.huawei.hiai.vision.common.IHiAIVisionCallback;
import com.huawei.hiai.vision.common.VisionBase;
import com.huawei.hiai.vision.common.VisionCallback;
import com.huawei.hiai.vision.common.VisionImage;
import com.huawei.hiai.vision.visionkit.IVisionCallback;
import com.huawei.hiai.vision.visionkit.common.Frame;
import com.huawei.hiai.vision.visionkit.common.VisionConfiguration;
import com.huawei.hiai.vision.visionkit.common.VisionParam;
import com.huawei.hiai.vision.visionkit.internal.AnnotateResult;
import com.huawei.hiai.vision.visionkit.internal.Feature;
import com.huawei.hiai.vision.visionkit.text.config.TableConfiguration;
import com.huawei.hiai.vision.visionkit.text.config.VisionTableConfiguration;
import com.huawei.hiai.vision.visionkit.text.table.Table;

import java.util.ArrayList;
import java.util.List;
import java.util.Optional;
import java.util.concurrent.TimeUnit;
import java.util.concurrent.locks.Condition;
import java.util.concurrent.locks.Lock;
import java.util.concurrent.locks.ReentrantLock;

import org.json.JSONException;
import org.json.JSONObject;

public class TableDetector extends VisionBase {
    private static final String TAG = TableDetector.class.getSimpleName();

    /**
     * Wait limit for the plugin path: 60 * 1000 = 60000, paired with TimeUnit.MILLISECONDS in
     * VisionParam, which gives 60 seconds.
     */
    private static final int MAX_DETECT_TIME = 60 * 1000;

    /**
     * Settings form sent to the legacy service and read by getEngineType; every constructor and
     * setter replaces it together with mVisionConfiguration.
     */
    private TableConfiguration mTableConfiguration;

    /**
     * Settings form whose Bundle and process mode drive the plugin path; getConfiguration also
     * returns it to the base class.
     */
    private VisionTableConfiguration mVisionConfiguration;

    /**
     * Shrink factors written only by getTableBitmap. After a shrink both hold the same value, and
     * a later call on an image within the limits leaves them unchanged.
     */
    private float mScaleX = 1.0f;

    private float mScaleY = 1.0f;

    /**
     * a constructor of TableDetector.
     *
     * @param context The APP Context.
     */
    public TableDetector(Context context) {
        super(context);
        mTableConfiguration = new TableConfiguration();
        mVisionConfiguration = new VisionTableConfiguration.Builder().build();
    }

    /**
     * a constructor of TableDetector.
     *
     * @param context The APP Context.
     */
    public TableDetector(Context context, VisionTableConfiguration configuration) {
        super(context);
        // mTableConfiguration is derived from the given configuration, so getEngineType and the
        // legacy path use the same settings.
        mVisionConfiguration = configuration;
        mTableConfiguration = VisionTableConfiguration.toTableConfiguration(configuration);
    }

    /**
     * To obtain the type of a selected engine.
     *
     * @return the table engine type.
     */
    @Override
    public int getEngineType() {
        // Read from the legacy settings, which every path that changes mVisionConfiguration also
        // rebuilds.
        return mTableConfiguration.getEngineType();
    }

    /**
     * Note: This Api is only used by component, the outside is forbid to use it directly.
     * this method is used to convert detection results to table instances.
     *
     * @param object The identification result to be transferred.
     * @return A table.
     */
    public Table convertResult(JSONObject object) {
        // Each failure path yields null, since Optional.empty().orElse(null) evaluates to null;
        // detectOld passes that null on to the caller.
        if (object == null) {
            HiAILog.e(TAG, "JSONObject is null");
            return (Table) Optional.empty().orElse(null);
        }
        if (!object.has("table_content")) {
            HiAILog.e(TAG, "convertResult no common text result ");
            return (Table) Optional.empty().orElse(null);
        }
        Gson gson = getGson();
        try {
            String tableStr = object.getString("table_content");
            if (tableStr != null) {
                // The value under table_content is itself a JSON string, which Gson parses into a
                // Table. detectNew writes this key with a Gson-serialized Table, so the two form a
                // round trip.
                Table table = gson.fromJson(tableStr, new TypeToken<Table>() {
                }.getType());
                return table;
            } else {
                HiAILog.d(TAG, "There is no table in the object(result)");
                return (Table) Optional.empty().orElse(null);
            }
        } catch (JSONException e) {
            // A JSONException from getString is logged and turned into a null result rather than
            // thrown.
            HiAILog.e(TAG, "get json string error: " + e.getMessage());
            return (Table) Optional.empty().orElse(null);
        }
    }

    @Deprecated
    public void setTableConfiguration(TableConfiguration cardConfiguration) {
        // A null argument is ignored and leaves both settings as they were; otherwise the vision
        // settings are rebuilt from the given legacy ones.
        if (null == cardConfiguration) {
            HiAILog.e(TAG, "setCardConfiguration null == cardConfiguration");
            return;
        }
        mTableConfiguration = cardConfiguration;
        mVisionConfiguration = VisionTableConfiguration.fromTableConfiguration(cardConfiguration);
    }

    public void setVisionConfiguration(VisionTableConfiguration cardConfiguration) {
        // Replacing the vision settings also rebuilds the legacy form, so getEngineType and the
        // legacy path follow the new value.
        mVisionConfiguration = cardConfiguration;
        mTableConfiguration = VisionTableConfiguration.toTableConfiguration(cardConfiguration);
    }


    /**
     * This Api is only used by component, the outside is forbid to use it directly.
     * To recognize a table.
     *
     * @param frame A frame which contains a table.
     * @return A table.
     */
    @Deprecated
    public JSONObject detect(Frame frame, IVisionCallback callback) {
        HiAILog.d(TAG, "Table detect");
        // A missing frame or bitmap returns code 200 before the engine is started.
        if (frame == null || frame.getBitmap() == null) {
            HiAILog.e(TAG, "Input frame is null");
            return assemblerResultCode(200);
        }
        //frame param check
        int checkValue = checkFrame(frame);
        Bitmap targetBitmap;
        // checkFrame steers the bitmap choice: 211 takes frame.getTargetBitmap(), 210 keeps
        // frame.getBitmap(), and any other value is returned at once as the result code.
        if (checkValue == 211) {
            targetBitmap = frame.getTargetBitmap();
        } else if (checkValue != 210) {
            return assemblerResultCode(checkValue);
        } else {
            targetBitmap = frame.getBitmap();
        }
        // Start Engine And Bind AIDL Service
        checkValue = prepare();
        // The engine must start, with prepare returning 0, before either backend is used. On
        // failure the bitmaps go to recyclerBitmap and the status is returned as JSON.
        if (checkValue != 0) {
            // 未能启动引擎及绑定引擎服务，回收
            HiAILog.e(TAG, "Can't start engine, try restart app, status " + checkValue);
            recyclerBitmap(frame, targetBitmap);
            return assemblerResultCode(checkValue);
        }
        if (sPluginServiceFlag) {
            // The plugin path builds a VisionImage from frame.getBitmap() and returns detectNew's
            // JSON; targetBitmap plays no part there.
            return detectNew(frame);
        }
        try {
            // Feature
            Gson gson = getGson();
            Feature feature = new Feature();
            // The request names the engine type and carries the whole legacy settings object,
            // serialized by Gson, as its parameters.
            feature.addDetectType(mTableConfiguration.getEngineType());
            feature.setParameters(gson.toJson(mTableConfiguration));
            // sevice接口visionDetectTexts
            AnnotateResult annotateResult = service.visionDetectTexts(targetBitmap, feature, callback);
            // The service's result string is parsed directly into the returned JSONObject; bitmaps
            // are recycled only after the remote call has returned.
            if (annotateResult != null) {
                // 对象回收
                recyclerBitmap(frame, targetBitmap);
                return new JSONObject(annotateResult.getResult());
            }
        } catch (RemoteException e) {
            HiAILog.e(TAG, "detect error: RemoteException");
        } catch (JSONException e) {
            HiAILog.e(TAG, "convert json error: JSONException");
        }
        // 回收
        recyclerBitmap(frame, targetBitmap);
        // Reached when the service returns null or throws: the bitmaps are recycled and code 101
        // is returned as JSON.
        return assemblerResultCode(101);
    }

    /**
     * <h3>检测表格并识别结果</h3>
     * 该接口为方舟表格识别统一检测接口，集成了异步回调和插件服务功能。
     *
     * @param visionImage 方舟视觉图像。参数不能为{@code null}
     * @param table       表格识别结果，同步模式下该参数不能为{@code null}
     * @param callback    异步回调接口，{@code null}则接口为同步阻塞模式；不为{@code null}则接口为异步非阻塞模式
     * @return 接口调用结果
     */
    public int detect(VisionImage visionImage, final Table table, final VisionCallback<Table> callback) {
        HiAILog.d(TAG, "detect text in plugin");
        // Either a Table to fill or a callback is required; with neither, 200 is returned and
        // nothing starts. This also guarantees that table is non-null whenever callback is null.
        if (table == null && callback == null) {
            return 200;
        }
        // The lock, condition, one-slot code array and asyncResult are shared with the anonymous
        // callback. The array lets the callback write an error code back, since captured locals
        // must be effectively final.
        final Lock callbackLock = new ReentrantLock();
        final Condition condition = callbackLock.newCondition();
        final int[] resultCodeArr = new int[1];
        final Table asyncResult = new Table();
        final IHiAIVisionCallback visionCallback = getVisionCallback(asyncResult, callback, callbackLock, condition, resultCodeArr);
        try {
            int detectCheckResult = checkVisionImage(visionImage);
            // Only 210 passes the image check. Any other code goes to visionCallback.onError,
            // which forwards it in async mode or stores it in resultCodeArr, and the code is also
            // returned.
            if (detectCheckResult != 210) {
                visionCallback.onError(detectCheckResult);
                return detectCheckResult;
            }
            int result;
            if (!sPluginServiceFlag) {
                // Without the plugin service, detectOld routes the call through the Frame-based
                // detect, and the lock and callback built above go unused.
                return detectOld(visionImage, table, callback);
            } else {
                result = prepare();
                if (result != 0) {
                    HiAILog.e(TAG, "table detect can't start engine, try restart app, status " + result);
                    visionCallback.onError(result);
                    return result;
                }
            }
        } catch (RemoteException e) {
            HiAILog.e(TAG, "onError exception: " + e.getMessage());
        }
        // The Bundle from the vision settings carries the original size and the input bitmap.
        // origin_width and origin_height come from the unscaled image, even when mode 1 shrinks
        // it.
        Bundle bundle = mVisionConfiguration.getParam();
        setWidthAndHeight(visionImage, bundle);
        Bitmap bitmap;
        // Process mode 1 shrinks the image to the service's limits; other modes send the bitmap
        // unchanged.
        if (mVisionConfiguration.getProcessMode() == 1) {
            bitmap = getTableBitmap(visionImage);
        } else {
            bitmap = visionImage.getBitmap();
        }
        bundle.putParcelable("bitmap_input", bitmap);
        HiAILog.d(TAG, "target bitmap is " + bitmap.getWidth() + " * " + bitmap.getHeight());

        boolean asyncFlag = callback != null;
        VisionParam visionParam = new VisionParam(callbackLock, condition, MAX_DETECT_TIME, TimeUnit.MILLISECONDS);
        // visionParam passes the shared lock, the condition and the 60-second limit to getResult,
        // while asyncFlag tells it which mode the caller chose.
        int result = getResult(asyncFlag, bundle, mVisionConfiguration.getProcessMode(), visionCallback, visionParam);

        if (result == 0) {
            // A 0 from getResult can still carry a failure that onError reported in synchronous
            // mode and stored in resultCodeArr, and that stored code wins. Otherwise the
            // recognized table is copied into the caller's Table.
            if (resultCodeArr[0] != 0) {
                return resultCodeArr[0];
            } else if (table != null) {
                table.setTable(asyncResult);
            }
        }
        return result;
    }

    @Override
    protected List<PluginRequest> getPluginRequest() {
        // A single request keyed by getAPIID() makes up the whole plugin request list.
        PluginRequest request = new PluginRequest(getAPIID());
        List<PluginRequest> pluginRequestList = new ArrayList<>(1);
        pluginRequestList.add(request);
        return pluginRequestList;
    }

    @Override
    protected int getAPIID() {
        return 659496;
    }

    @Override
    protected VisionConfiguration getConfiguration() {
        // Lets the base class read the current vision settings; setVisionConfiguration changes
        // what it returns.
        return mVisionConfiguration;
    }

    private IHiAIVisionCallback getVisionCallback(final Table asyncResult, final VisionCallback<Table> visionCallBack,
                                                  final Lock callbackLock, final Condition condition,
                                                  final int[] resultCodeArr) {
        // Async mode forwards results to the caller's VisionCallback, while sync mode wakes the
        // waiting thread instead. signalAll runs while callbackLock is held because only the
        // lock's owner may signal a Condition, and unlock sits in finally so an exception cannot
        // leave the lock held.
        final boolean isAsync = visionCallBack != null;
        return new IHiAIVisionCallback.Stub() {
            @Override
            public void onResult(Bundle info) throws RemoteException {
                HiAILog.d(TAG, "onResult");
                // Success clears the shared code and fills asyncResult before forwarding or
                // signalling, so a woken thread finds the table already set.
                resultCodeArr[0] = 0;
                asyncResult.setTable(Table.fromBundle(info));
                if (isAsync) {
                    visionCallBack.onResult(asyncResult);
                } else {
                    callbackLock.lock();
                    try {
                        condition.signalAll();
                    } finally {
                        HiAILog.d(TAG, "tableDetect callback unlock onResult");
                        callbackLock.unlock();
                    }
                }
            }

            @Override
            public void onInfo(Bundle info) throws RemoteException {

            }

            @Override
            public void onError(int error) throws RemoteException {
                HiAILog.d(TAG, "tableDetect visionCallback onError");
                if (isAsync) {
                    visionCallBack.onError(error);
                } else {
                    // In sync mode the error is stored before signalling, so detect can return it
                    // after waking; in async mode resultCodeArr is left untouched.
                    resultCodeArr[0] = error;
                    callbackLock.lock();
                    try {
                        condition.signalAll();
                    } finally {
                        HiAILog.d(TAG, "tableDetect callback unlock onError");
                        callbackLock.unlock();
                    }
                }
            }
        };
    }

    private int detectOld(VisionImage visionImage, Table table, VisionCallback<Table> callback) {
        // Wraps the image's bitmap in a Frame, runs the legacy detect with no service callback,
        // then maps the JSON to a code with getResultCode.
        Frame frame = new Frame();
        frame.setBitmap(visionImage.getBitmap());
        JSONObject jsonResult = detect(frame, null);
        int result = getResultCode(jsonResult);
        if (result != 0) {
            HiAILog.e(TAG, "table detect from non-plugin interface failed. result: " + result);
            if (callback == null) {
                return result;
            } else {
                callback.onError(result);
                return result;
            }
        }
        HiAILog.i(TAG, "detect from non-plugin interface successfully");
        // With no callback, table is non-null because of the check at the top of detect, and it is
        // filled from convertResult. With a callback, the converted Table, which may be null, is
        // delivered there instead.
        if (callback == null) {
            table.setTable(convertResult(jsonResult));
            return result;
        } else {
            callback.onResult(convertResult(jsonResult));
            return 0;
        }
    }

    private JSONObject detectNew(Frame frame) {
        Table table = new Table();
        // Runs the plugin path synchronously, with a null callback, into a fresh Table. It then
        // packs the result as resultCode 0 plus a Gson string under table_content, the layout that
        // convertResult reads back.
        int result = detect(VisionImage.fromBitmap(frame.getBitmap()), table, null);
        if (result == 0) {
            JSONObject jsonObject = new JSONObject();
            try {
                jsonObject.put("resultCode", 0);
                jsonObject.put("table_content", GsonUtil.getGson().toJson(table).toString());
                return jsonObject;
            } catch (JSONException e) {
                HiAILog.e(TAG, "detectNew interface convert result to json object error");
                return assemblerResultCode(result);
            }
        } else {
            return assemblerResultCode(result);
        }
    }

    private void setWidthAndHeight(VisionImage visionImage, Bundle bundle) {
        bundle.putInt("origin_width", visionImage.getBitmap().getWidth());
        bundle.putInt("origin_height", visionImage.getBitmap().getHeight());
    }

    private Bitmap getTableBitmap(VisionImage visionImage) {
        Bitmap target = visionImage.getBitmap();
        // Without an ability bundle from the service, the bitmap is returned as is; max_height and
        // max_width are read from that bundle.
        if (mAbility != null) {
            int maxHeight = mAbility.getInt("max_height");
            int maxWidth = mAbility.getInt("max_width");
            // Scaling happens only when the image exceeds a positive limit. A zero limit is unset
            // and gives scale 1.0. Example: 4000x3000 with limits 2000x2000 gives scales 0.5 and 0.667. The
            // smaller, 0.5, is used for both axes, giving 2000x1500 with the aspect ratio kept.
            if ((maxHeight > 0 && target.getHeight() > maxHeight) || (maxWidth > 0 && target.getWidth() > maxWidth)) {
                // A positive limit larger than the image gives a factor above 1. For example,
                // 4000x1000 with limits 2000x2000 gives 0.5 and 2.0, and taking the smaller keeps
                // both at 0.5, so one axis is never enlarged.
                mScaleX = maxWidth > 0 ? (float) maxWidth / (float) target.getWidth() : 1.0f;
                mScaleY = maxHeight > 0 ? (float) maxHeight / (float) target.getHeight() : 1.0f;

                if (mScaleX > mScaleY) {
                    mScaleX = mScaleY;
                } else {
                    mScaleY = mScaleX;
                }
                int newWidth = (int) ((float) target.getWidth() * mScaleX);
                // Very thin images can round to 0 after scaling, which Bitmap.createScaledBitmap
                // rejects. For example, 10000x1 at scale 0.2 gives height (int) 0.2 = 0, which is
                // raised to 1.
                if (newWidth <= 0) {
                    newWidth = 1;
                }
                int newHeight = (int) ((float) target.getHeight() * mScaleY);
                if (newHeight <= 0) {
                    newHeight = 1;
                }
                target = Bitmap.createScaledBitmap(target, newWidth, newHeight, true);
            }
        }
        return target;
    }
}
