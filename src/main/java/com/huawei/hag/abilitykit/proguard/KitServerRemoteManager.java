/*
 * Sends JSON requests to a bound IJsDataService and turns its replies into callbacks for card
 * views, favorites, dispatch info, ability queries and recommendations. Most public request
 * methods check their arguments and canIUseApi, then on the PriorityThreadPoolUtil executor get
 * the binder from getManager, stamp the request with withKitSdkVersion and call dealJsData with a
 * request code and a ResultCallback. Replies are usually a JSON envelope of code, message and
 * data; a handle* method parses it and a notify* method posts the outcome to the main thread, then
 * calls scheduleUnbind. initSync must succeed first, since it fills the state that canIUseApi
 * reads.
 */
package com.huawei.hag.abilitykit.proguard;

import android.content.ActivityNotFoundException;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.ServiceConnection;
import android.text.TextUtils;

import ability.form.proxy.IntentLauncher;

import com.google.gson.Gson;
import com.google.gson.JsonSyntaxException;
import com.huawei.hag.abilitykit.dispatch.callback.AbilityInfosCallBack;
import com.huawei.hag.abilitykit.dispatch.callback.AddToFavoriteCallBack;
import com.huawei.hag.abilitykit.dispatch.callback.DispatchCallBack;
import com.huawei.hag.abilitykit.dispatch.callback.DispatchCommonCallBack;
import com.huawei.hag.abilitykit.dispatch.callback.QueryAbilityInfosCallBack;
import com.huawei.hag.abilitykit.dispatch.callback.QueryDispatchInfoCallBack;
import com.huawei.hag.abilitykit.dispatch.callback.RecommendCallBack;
import com.huawei.hag.abilitykit.dispatch.callback.StartAbilityCallBack;
import com.huawei.hag.abilitykit.dispatch.callback.TemplateFormInfoCallBack;
import com.huawei.hag.abilitykit.entities.AbilityBasicInfo;
import com.huawei.hag.abilitykit.entities.ApiSupport;
import com.huawei.hag.abilitykit.entities.CallerInfo;
import com.huawei.hag.abilitykit.entities.KitInfo;
import com.huawei.hag.abilitykit.entities.ReceiptMsg;
import com.huawei.hag.abilitykit.entities.ResponseAbilityInfo;
import com.huawei.hag.abilitykit.entities.VersionKitInfo;
import com.huawei.hag.abilitykit.rpc.IJsDataService;
import com.huawei.hag.abilitykit.ui.view.AbilityKitCardView;
import com.huawei.hag.abilitykit.ui.view.RecommendCardView;
import com.huawei.hag.abilitykit.utils.PriorityRunnable;
import com.huawei.hag.abilitykit.utils.PriorityThreadPoolUtil;

import java.util.ArrayList;
import java.util.List;
import java.util.Optional;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.CountDownLatch;
import java.util.concurrent.TimeUnit;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Kit认知服务能力管理
 *
 */
public class KitServerRemoteManager extends BaseServiceManager<IJsDataService> {
    private static final String TAG = "KitServerRemoteManager";

    /**
     * Returned by getAbilityName. It is paired with the package from getPackageName to name the
     * remote component that the base class connects to.
     */
    private static final String ABILITY_MANAGER = "com.huawei.hag.abilitykit.KitServerRemoteAbility";

    /**
     * Used in two places: getPackageName returns it, and addToFavorite uses it as the package of
     * the explicit activity component it starts.
     */
    private static final String FAMANAGER_PACKAGE_NAME = "com.huawei.ohos.famanager";

    /**
     * In putRecommendResults, only an entry whose app type equals this exactly gets an appRecInfo
     * block.
     */
    private static final String APP_TYPE_OHOS_APP = "OHOS_APP";

    /**
     * In putRecommendResults, this type, SUPPORTED_APP_TYPE_OHOS_TEMPLATE_SERVICE and
     * APP_TYPE_OHOS_SERVICE send an entry to putServiceRecInfo. Matching is exact and
     * case-sensitive.
     */
    private static final String SUPPORTED_APP_TYPE_OHOS_APP_SERVICE = "OHOS_APP_SERVICE";

    private static final String SUPPORTED_APP_TYPE_OHOS_TEMPLATE_SERVICE = "OHOS_TEMPLATE_SERVICE";

    private static final String APP_TYPE_OHOS_SERVICE = "OHOS_SERVICE";

    /**
     * canIUseApi rewrites this device type to PHONE before it checks the support map. As a result,
     * a support list that names only PHONE also admits tablets.
     */
    private static final String TABLET = "tablet";

    private static final String PHONE = "phone";

    /**
     * The value is in milliseconds and limits how long initSync waits.
     */
    private static final int BIND_SERVICE_TIME_OUT = 5000;

    /**
     * A device type equal to this makes canIUseApi skip the support map and allow the API once the
     * version range check has passed.
     */
    private static final String DEFAULT_TYPE = "default";

    /**
     * withKitSdkVersion adds this as "KitSdkVer" to each request it stamps. parseVersionKitInfo
     * parses it as a float and compares it with supportMinVer: a supportMinVer of "9.5" is larger
     * than 9.0 and fails initialization, while "9.0" passes.
     */
    private static final String KIT_SDK_VER = "9.0";

    /**
     * 错误码的默认值
     */
    private static final int RESULT_CODE_DEFAULT = -100;

    /**
     * Static and shared by every caller. parseVersionKitInfo sets it once supportMinVer and
     * kitAPILevel are non-empty version numbers, and this happens before the minimum-version
     * comparison. It can therefore hold kit info whose initialization still ended at -100, and
     * canIUseApi refuses in that state because of resultCode.
     */
    public static KitInfo sKitInfo;

    /**
     * 存放API 及其支持的设备列表
     */
    public static ConcurrentHashMap<String, List<String>> sApiSupportMap;

    /**
     * This stays at -100 until initSync succeeds. canIUseApi accepts only 0 or -101.
     */
    public int resultCode = RESULT_CODE_DEFAULT;

    /**
     * 单例对象
     */
    public static volatile KitServerRemoteManager sInstance;

    /**
     * DCL 获取单例对象
     *
     * @return 实例
     */
    public static KitServerRemoteManager getInstance() {
        // Double-checked locking. The outer check skips the lock once the instance exists. The
        // inner check stops two threads that both saw null from each creating an instance. The
        // volatile field lets other threads see the fully built object.
        if (sInstance == null) {
            synchronized (KitServerRemoteManager.class) {
                if (sInstance == null) {
                    sInstance = new KitServerRemoteManager();
                }
            }
        }
        return sInstance;
    }

    @Override
    public String getPackageName() {
        return FAMANAGER_PACKAGE_NAME;
    }

    @Override
    public String getAbilityName() {
        return ABILITY_MANAGER;
    }

    @Override
    public String getInterfaceName() {
        return IJsDataService.class.getName();
    }

    /**
     * Binds and unbinds through IntentLauncher with the context from AppContext, not a caller's
     * context. The same context is used on both sides of the connection.
     */
    @Override
    public void bindService(Intent intent, ServiceConnection conn) {
        IntentLauncher.bindService(AppContext.getContext(), intent, conn);
    }

    @Override
    public void unbindService(ServiceConnection conn) {
        IntentLauncher.unbindService(AppContext.getContext(), conn);
    }

    /**
     * 上报曝光点击信息
     *
     * @param receiptMsg 上报内容
     */
    public void exposureClickReport(ReceiptMsg receiptMsg) {
        // The lambda only routes the reply to onExposureClickResult. It is built here so the
        // pooled task and the reply handler share it.
        ResultCallback<String> callback = (data, retCode) -> onExposureClickResult(data, retCode);
        // The remote call runs on the PriorityThreadPoolUtil executor, so the caller returns at
        // once. getManager is also called on the worker thread, not on the caller's thread.
        PriorityThreadPoolUtil.executor(new PriorityRunnable(2) {
            @Override
            public void run() {
                AbilityKitUtil.logInfo(TAG, "exposureClickReport");
                IJsDataService binder = getManager();
                // When no binder is available, the request is dropped silently. The result
                // callback never runs, so no unbind is scheduled for it.
                if (binder != null) {
                    // The ReceiptMsg is serialized with Gson and then passed through
                    // withKitSdkVersion like the other requests. The caller gets no result: only
                    // logging and the unbind follow the reply.
                    String reportMsg = new Gson().toJson(receiptMsg);
                    binder.dealJsData(1013, withKitSdkVersion(KitServerRemoteManager.this, reportMsg), callback);
                }
            }
        });
    }

    /**
     * The reply data is ignored. Success and failure differ only in the log line, and both paths
     * end with scheduleUnbind.
     */
    private void onExposureClickResult(String data, int retCode) {
        if (retCode == 0) {
            AbilityKitUtil.logInfo(TAG, "exposureClickReport success");
        } else {
            AbilityKitUtil.logInfo(TAG, "exposureClickReport request fail");
        }
        scheduleUnbind();
    }

    /**
     * Forwards unchanged to handleResponseAbilityInfo. getCardViewByAbilityInfo uses it, and it
     * follows the same path as onCardViewByIntentResult.
     */
    private void handleCardViewResult(Context context, DispatchCallBack loadCallback, String data, int retCode) {
        handleResponseAbilityInfo(context, data, retCode, loadCallback);

    }

    /**
     * ResponseAbilityInfo转AbilityKitCardView并通过回调返回
     *
     * @param context  上下文信息
     * @param data     返回Json字符串
     * @param retCode  返回码
     * @param loadCallback 数据返回回调接口实体对象
     */
    public final void handleResponseAbilityInfo(Context context, String data, int retCode, DispatchCallBack loadCallback) {
        // JDP返回码
        if (retCode != 0) {
            // A non-zero transport code is passed through as the failure code, and the raw data
            // becomes the failure message. That message may be null, for example when the binder
            // was missing and -102 was reported.
            notifyDispatchResult(loadCallback, false, retCode, data, null);
            return;
        }
        // 空数据返回
        if (TextUtils.isEmpty(data)) {
            // A null or empty reply is reported as -1 with the message "network no data". The JSON
            // parser is not tried on it.
            notifyDispatchResult(loadCallback, false, -1, "network no data", null);
            return;
        }
        try {
            // The reply must be an object with an int "code" and a "message". If either is
            // missing, a JSONException is thrown and the catch below reports -3 "parse error". For
            // example, {"code":5,"message":"busy"} yields onLoadFailed(5, "busy").
            final JSONObject jsonObject = new JSONObject(data);
            final int code = jsonObject.getInt("code");
            // optString returns "" when "data" is absent. Gson then parses that "" to null, so a
            // code-0 reply without data ends in the null branch below as a failure that carries
            // code 0.
            String responseData = jsonObject.optString("data");
            String message = jsonObject.getString("message");
            // 无图标展示，非正常流程
            if (code != 0) {
                notifyDispatchResult(loadCallback, false, code, message, null);
                return;
            }
            // Malformed JSON in data makes Gson throw JsonSyntaxException. The catch below reports
            // it as -3, the same as an envelope error.
            ResponseAbilityInfo responseAbilityInfo = new Gson().fromJson(responseData, ResponseAbilityInfo.class);
            // 数据解析失败
            if (responseAbilityInfo == null) {
                notifyDispatchResult(loadCallback, false, code, message, null);
                return;
            }
            List<AbilityBasicInfo> abilityBasicInfo = responseAbilityInfo.getAbilityBasicInfo();
            // 数据解析内容为空
            if (abilityBasicInfo == null || abilityBasicInfo.size() == 0) {
                // An empty ability list is also a failure. It keeps the server's code, usually 0,
                // so a callback can receive onLoadFailed(0, message).
                notifyDispatchResult(loadCallback, false, code, message, null);
                return;
            }
            // 数据解析成功, UI在此处加载
            List<AbilityKitCardView> kitCardViews = new ArrayList<>();
            // The caller info is read once and shared by every card built below. Cards are added
            // in the same order as the reply's list.
            CallerInfo callerInfo = responseAbilityInfo.getCallerInfo();
            for (AbilityBasicInfo info : abilityBasicInfo) {
                kitCardViews.add(new AbilityKitCardView(context, info, callerInfo));
            }
            notifyDispatchResult(loadCallback, true, code, message, kitCardViews);
        } catch (JSONException | JsonSyntaxException e) {
            // Both parsers' failures map to -3 "parse error". Only the loop of view construction
            // runs outside these two exception types.
            notifyDispatchResult(loadCallback, false, -3, "parse error", null);
        }
    }

    /**
     * 回调给UI数据块
     *
     * @param loadCallback 数据返回回调接口实体对象
     * @param flag     处理结果，true成功，false失败
     * @param code     返回处理码
     * @param message  返回码解释
     * @param kitCardViews 能力列表UI
     */

    public final void notifyDispatchResult(DispatchCallBack loadCallback, boolean flag, int code, String message,
            List<AbilityKitCardView> kitCardViews) {
        // The callback is handed to AppContext.runOnMainThread. scheduleUnbind below then runs on
        // the current thread without waiting for the callback, so every outcome of a card request
        // ends in exactly one unbind request.
        AppContext.runOnMainThread(() -> {
            if (flag) {
                loadCallback.onLoadSucceed(code, kitCardViews);
            } else {
                loadCallback.onLoadFailed(code, message);
            }
        });
        scheduleUnbind();
    }

    /**
     * 通过addToFavoriteCallBack返回添加到收藏结果，不处理UI显示
     *
     * @param addToFavoriteCallBack 添加入收藏夹返回接口
     * @param flag         处理结果，true成功，false失败
     * @param code         返回处理码
     * @param message      返回码解释
     * @param data         保存abilityInfo等内容
     */
    public final void notifyAddToFavoriteResult(AddToFavoriteCallBack addToFavoriteCallBack, boolean flag, int code,
            String message, String data) {
        AppContext.runOnMainThread(() -> {
            if (flag) {
                addToFavoriteCallBack.onSuccess(code, data);
            } else {
                addToFavoriteCallBack.onFailed(code, message, data);
            }
        });
        scheduleUnbind();
    }

    /**
     * 将高级服务能力添加到收藏夹
     *
     * @param context 上下文信息
     * @param requestMsg 传输数据
     * @param addToFavoriteCallBack 返回结果
     */
    public void addToFavorite(Context context, String requestMsg, AddToFavoriteCallBack addToFavoriteCallBack) {
        // Bad arguments end the call silently. No callback fires, because the callback itself may
        // be the missing argument.
        if (context == null || TextUtils.isEmpty(requestMsg) || addToFavoriteCallBack == null) {
            AbilityKitUtil.logError(TAG, "context requestMsg dispatchCallBack one is null");
            return;
        }
        // A refused API is reported synchronously on the caller's thread with -103 and null data.
        // No remote request is made and no unbind is scheduled.
        if (!canIUseApi("addToFavorite")) {
            AbilityKitUtil.logError(TAG, "addToFavorite api do not use");
            addToFavoriteCallBack.onFailed(-103, "api do not use", null);
            return;
        }

        // The favorites activity is launched first, with the caller's context. A launch failure of
        // the four caught kinds is only logged, and the remote request below is still sent.
        try {
            Intent addtoFavoriteIntent = new Intent();
            addtoFavoriteIntent.setComponent(new ComponentName(FAMANAGER_PACKAGE_NAME,
                    "com.huawei.abilitygallery.ui.AbilityKitFormManagerActivity"));
            context.startActivity(addtoFavoriteIntent);
        } catch (ActivityNotFoundException e) {
            AbilityKitUtil.logError(TAG, "addToFavorite occur ActivityNotFoundException");
        } catch (SecurityException e) {
            AbilityKitUtil.logError(TAG, "addToFavorite occur SecurityException");
        } catch (IllegalStateException e) {
            AbilityKitUtil.logError(TAG, "addToFavorite occur IllegalStateException");
        } catch (IllegalArgumentException e) {
            AbilityKitUtil.logError(TAG, "addToFavorite occur IllegalArgumentException");
        }

        // The reply goes to handleAddToFavoriteResult, which reaches the caller only through
        // notifyAddToFavoriteResult.
        ResultCallback<String> resultCallback = (data, retCode) -> handleAddToFavoriteResult(addToFavoriteCallBack, data, retCode);
        PriorityThreadPoolUtil.executor(new PriorityRunnable(2) {
            @Override
            public void run() {
                AbilityKitUtil.logInfo(TAG, "addToFavorite");
                IJsDataService manager = getManager();
                if (manager != null) {
                    manager.dealJsData(1010, withKitSdkVersion(KitServerRemoteManager.this, requestMsg), resultCallback);
                } else {
                    // A missing binder follows the normal reply path as -102 with null data. The
                    // caller therefore gets onFailed(-102, null, null) and an unbind is scheduled.
                    resultCallback.onResult(null, -102);
                }
            }
        });
    }

    /**
     * 调用接口后进行相应的逻辑处理
     *
     * @param addToFavoriteCallBack 添加入收藏夹返回接口
     * @param data    保存abilityInfo等内容
     * @param retCode 接口返回码
     */
    private void handleAddToFavoriteResult(AddToFavoriteCallBack addToFavoriteCallBack, String data, int retCode) {
        // Unlike the card handlers, a server failure here still hands the data content to
        // onFailed. A transport failure passes the raw data as the message and null as the data.
        if (retCode == 0) {
            final String message;
            final int code;
            final String content;
            if (TextUtils.isEmpty(data)) {
                notifyAddToFavoriteResult(addToFavoriteCallBack, false, -1, "network no data", null);
                return;
            }
            try {
                JSONObject jsonObject = new JSONObject(data);
                code = jsonObject.getInt("code");
                content = jsonObject.optString("data");
                message = jsonObject.getString("message");
                if (code != 0) {
                    // A non-zero server code keeps the "data" content, so the caller sees
                    // abilityInfo details even on failure. That content is "" when the key is
                    // absent.
                    notifyAddToFavoriteResult(addToFavoriteCallBack, false, code, message, content);
                    return;
                }
                notifyAddToFavoriteResult(addToFavoriteCallBack, true, code, message, content);
            } catch (JSONException e) {
                // Only envelope errors reach here; "data" is passed on as a raw string without
                // being parsed. Data is null in this case.
                notifyAddToFavoriteResult(addToFavoriteCallBack, false, -3, "parse error", null);
            }
        } else {
            notifyAddToFavoriteResult(addToFavoriteCallBack, false, retCode, data, null);
        }
    }

    /**
     * 将用户通过UI感知发出的意图分发到具体的能力
     *
     * @param context 上下文信息
     * @param requestMsg 传入数据
     * @param loadCallback 返回数据
     */
    public void getCardViewByIntent(Context context, String requestMsg, DispatchCallBack loadCallback) {
        // Invalid arguments return with no callback. checkApiUsable then reports a refused API
        // through loadCallback.onLoadFailed(-103) on the caller's thread.
        if (!checkDispatchParams(context, requestMsg, loadCallback)) {
            return;
        }
        if (!checkApiUsable("getCardViewByIntent", loadCallback)) {
            return;
        }
        // Captures context and loadCallback so the reply can build AbilityKitCardView objects with
        // the caller's context.
        ResultCallback<String> callback = (data, retCode) -> onCardViewByIntentResult(context, loadCallback, data, retCode);
        PriorityThreadPoolUtil.executor(new PriorityRunnable(2) {
            @Override
            public void run() {
                AbilityKitUtil.logInfo(TAG, "getCardViewByIntents");
                IJsDataService binder = getManager();
                if (binder != null) {
                    binder.dealJsData(1006, withKitSdkVersion(KitServerRemoteManager.this, requestMsg), callback);
                } else {
                    callback.onResult(null, -102);
                }
            }
        });
    }

    /**
     * Json请求串增加KitSdkVer
     *
     * @param manager 管理器
     * @param requestMsg 传输数据
     * @return 新的JSON请求串
     */
    public static String withKitSdkVersion(KitServerRemoteManager manager, String requestMsg) {
        // Returns the input unchanged when it is not a JSON object. Otherwise it returns a copy
        // that has "KitSdkVer" set to "9.0" and "version" set to "2.0". For example,
        // {"version":"1.0","q":"x"} becomes an object with version "2.0", KitSdkVer "9.0" and q
        // "x".
        String versionMsg = requestMsg;
        try {
            final JSONObject json = new JSONObject(versionMsg);
            json.put("KitSdkVer", KIT_SDK_VER);
            versionMsg = json.toString();
            // getString throws when "version" is missing. This happens after versionMsg already
            // holds the KitSdkVer copy, so {"q":"x"} comes back with KitSdkVer added but no
            // version key.
            final String jsonVersion = json.getString("version");
            // A version already equal to "2.0" skips the second serialization.
            if (!"2.0".equals(jsonVersion)) {
                json.put("version", "2.0");
                versionMsg = json.toString();
            }
        } catch (JSONException e) {
            AbilityKitUtil.logError(TAG, "json exception");
        }
        return versionMsg;
    }

    /**
     * 获取返回结果
     *
     * @param context 上下文信息
     * @param loadCallback 返回数据
     * @param data 返回Json字符串
     * @param retCode 返回码
     */
    private void onCardViewByIntentResult(Context context, DispatchCallBack loadCallback, String data, int retCode) {
        // Same path as handleCardViewResult: every parsing and notification rule of
        // handleResponseAbilityInfo applies.
        handleResponseAbilityInfo(context, data, retCode, loadCallback);
    }

    /**
     * 上报反馈信息
     *
     * @param reportMsg 反馈信息
     */
    public void reportFeedbackInfo(String reportMsg) {
        // This call has no caller callback. Empty input, a refused API and remote failures can
        // only be seen in the log.
        if (TextUtils.isEmpty(reportMsg)) {
            AbilityKitUtil.logError(TAG, "feedbackMsg is empty in reportFeedbackInfo");
            return;
        }
        if (!canIUseApi("reportFeedbackInfo")) {
            AbilityKitUtil.logError(TAG, "reportFeedbackInfo api do not use");
            return;
        }

        ResultCallback<String> callback = (data, retCode) -> onReportFeedbackResult(data, retCode);
        // The task receives this manager, the message and the callback. The reply is handled by
        // onReportFeedbackResult, which logs and calls scheduleUnbind.
        PriorityThreadPoolUtil.executor(new ReportFeedbackTask(KitServerRemoteManager.this,
                0, reportMsg, callback));
    }

    /**
     * 反馈后的回调
     *
     * @param data    回调的反馈数据
     * @param retCode 回调结果
     */
    private void onReportFeedbackResult(String data, int retCode) {
        // The reply data is not read; only retCode decides which log line is written.
        if (retCode == 0) {
            AbilityKitUtil.logInfo(TAG, "reportFeedbackInfo request success");
        } else {
            AbilityKitUtil.logError(TAG, "reportFeedbackInfo request failure, code is:" + retCode);
        }
        scheduleUnbind();
    }

    /**
     * 删除数据.
     *
     * @param removeMsg 删除明细
     */
    public void removeFeedbackData(String removeMsg) {
        // Mirrors reportFeedbackInfo: empty input or a refused API only logs, and no result
        // reaches the caller.
        if (TextUtils.isEmpty(removeMsg)) {
            AbilityKitUtil.logError(TAG, "requestMsg is empty in removeFeedbackData");
            return;
        }
        if (!canIUseApi("removeFeedbackData")) {
            AbilityKitUtil.logError(TAG, "removeFeedbackData api do not use");
            return;
        }

        ResultCallback<String> callback = (data, retCode) -> onRemoveFeedbackResult(data, retCode);
        // The remove task gets its own constructor arguments. The reply goes to
        // onRemoveFeedbackResult.
        PriorityThreadPoolUtil.executor(new RemoveFeedbackTask(KitServerRemoteManager.this, 2, removeMsg, callback));
    }

    /**
     * 删除后的回调
     *
     * @param data    回调数据
     * @param retCode 回调结果
     */
    private void onRemoveFeedbackResult(String data, int retCode) {
        // Ignores the data. Logs by retCode, then calls scheduleUnbind.
        if (retCode == 0) {
            AbilityKitUtil.logInfo(TAG, "removeFeedbackData request success");
        } else {
            AbilityKitUtil.logError(TAG, "removeFeedbackData request failure, code is:" + retCode);
        }
        scheduleUnbind();
    }

    /**
     * 版本初始化，获取服务卡片版本号和版本支持的子功能api
     *
     * @return 返回码
     */
    public int initSync() {
        // Reset first. While the sync runs, and after a failed run, canIUseApi sees -100 and
        // refuses, so a previous success does not survive a failed refresh.
        resultCode = RESULT_CODE_DEFAULT;
        AbilityKitUtil.logInfo(TAG, "queryAbilityByKitinfo");
        // A count of one lets this thread block until parseVersionKitInfo counts down or the
        // timeout passes, whichever comes first.
        final CountDownLatch latch = new CountDownLatch(1);
        ResultCallback<String> callback = (data, retCode) -> parseVersionKitInfo(latch, data, retCode);
        // This method blocks the calling thread for up to BIND_SERVICE_TIME_OUT. Unlike the
        // request methods, it calls getManager on the caller's thread.
        IJsDataService binder = getManager();
        if (binder != null) {
            // The version query sends an empty payload and does not go through withKitSdkVersion.
            binder.dealJsData(1004, "", callback);
        } else {
            AbilityKitUtil.logError(TAG, "Binder is null");
            // A missing binder returns -102 at once, without waiting on the latch.
            resultCode = -102;
            return resultCode;
        }
        try {
            // The boolean from await is ignored. After a timeout, the method returns whatever
            // resultCode holds at that moment, which is still -100 if the reply has not been
            // handled. If dealJsData replies on this thread before returning, the latch is already
            // open and await returns immediately.
            latch.await(BIND_SERVICE_TIME_OUT, TimeUnit.MILLISECONDS);
        } catch (InterruptedException e) {
            // On interruption, the current resultCode is returned as it stands.
            AbilityKitUtil.logError(TAG, "getBinder InterruptedException");
        }
        return resultCode;
    }


    /**
     * 解析版本信息，保存kit信息和API支持的设备列表，并释放等待
     */
    private void parseVersionKitInfo(CountDownLatch latch, String data, int retCode) {
        // Each path leaves resultCode at 0, -100 or the transport code. Only the path that reaches
        // 0 replaces sApiSupportMap.
        if (retCode == 0) {
            // Gson returns null for null or empty data, which is handled in the branch below.
            VersionKitInfo versionKitInfo = new Gson().fromJson(data, VersionKitInfo.class);
            if (versionKitInfo == null) {
                AbilityKitUtil.logInfo(TAG, "versionKitInfo is null:");
                resultCode = RESULT_CODE_DEFAULT;
                latch.countDown();
            } else {
                // The checks run in order: kit info present, supportMinVer and kitAPILevel
                // non-empty, then both accepted by AbilityUtils.isVersionNumber. The first one
                // that fails decides the log line. The checks also guard the Float.parseFloat call
                // further down.
                final KitInfo kitInfo = versionKitInfo.getKitInfo();
                AbilityKitUtil.logInfo(TAG, "kitInfo is :" + new Gson().toJson(kitInfo));
                boolean kitInfoValid;
                if (kitInfo == null) {
                    AbilityKitUtil.logInfo(TAG, "kitInfo is null");
                    kitInfoValid = false;
                } else if (TextUtils.isEmpty(kitInfo.getSupportMinVer())) {
                    AbilityKitUtil.logInfo(TAG, "kitInfo.supportMinVer is empty");
                    kitInfoValid = false;
                } else if (TextUtils.isEmpty(kitInfo.getKitAPILevel())) {
                    AbilityKitUtil.logInfo(TAG, "kitInfo.kitAPILevel is empty");
                    kitInfoValid = false;
                } else if (!AbilityUtils.isVersionNumber(kitInfo.getSupportMinVer())) {
                    AbilityKitUtil.logInfo(TAG, "kitInfo.supportMinVer is not number");
                    kitInfoValid = false;
                } else if (AbilityUtils.isVersionNumber(kitInfo.getKitAPILevel())) {
                    kitInfoValid = true;
                } else {
                    AbilityKitUtil.logInfo(TAG, "kitInfo.kitAPILevel is not number");
                    kitInfoValid = false;
                }
                if (kitInfoValid) {
                    // Assigned before the minimum-version comparison, so a kit that is too new
                    // still replaces sKitInfo.
                    sKitInfo = kitInfo;
                    float kitSdkVersion = Float.parseFloat(KIT_SDK_VER);
                    // The strings are compared as floats, not segment by segment. A supportMinVer
                    // of "9.5" exceeds 9.0 and leaves resultCode at -100, while "8.0" or "9.0"
                    // continues.
                    if (Float.parseFloat(kitInfo.getSupportMinVer()) > kitSdkVersion) {
                        AbilityKitUtil.logError(TAG, "supportMinVer > kitSdkVersion is not available");
                        resultCode = RESULT_CODE_DEFAULT;
                        latch.countDown();
                    } else {
                        List<ApiSupport> apiSupportList = versionKitInfo.getApiSupportList();
                        AbilityKitUtil.logDebug(TAG, "apiSupportList is :" + new Gson().toJson(apiSupportList));
                        // A fresh map is filled and then swapped in as a whole, so canIUseApi sees
                        // either the old map or the complete new one. A later entry with the same
                        // API name replaces an earlier one. A null list gives an empty map, and
                        // canIUseApi treats an empty map as no device restriction.
                        ConcurrentHashMap<String, List<String>> apiSupportMap = new ConcurrentHashMap<>();
                        if (apiSupportList != null ) {
                            for (ApiSupport apiSupport: apiSupportList) {
                                apiSupportMap.put(apiSupport.getApiName(), apiSupport.getSupportDevices());
                            }
                        }
                        sApiSupportMap = apiSupportMap;
                        AbilityKitUtil.logDebug(TAG, "api support map: " + new Gson().toJson(sApiSupportMap));
                        // Zero is one of the two values that canIUseApi accepts, so it enables the
                        // API gates.
                        resultCode = 0;
                        latch.countDown();
                    }
                } else {
                    resultCode = RESULT_CODE_DEFAULT;
                    latch.countDown();
                }
            }
        } else {
            // The transport code is stored as it is. If it equals -101, canIUseApi accepts it and
            // relies on the sKitInfo and sApiSupportMap left from an earlier parse.
            resultCode = retCode;
        }
        // On the transport-failure path, this is the only countDown. On the other paths, the latch
        // is already at zero, and CountDownLatch ignores further countDown calls.
        latch.countDown();
    }


    /**
     * 查询设备分发信息
     *
     * @param requestMsg 请求数据
     * @param queryRequestCallBack 数据返回回调接口实体对象。
     */
    public void queryDeviceDispatchInfo(String requestMsg, QueryDispatchInfoCallBack queryRequestCallBack) {
        // Only null is rejected here, so an empty requestMsg is still sent, unlike addToFavorite
        // and startAbilityByAbilityInfo.
        if ((null == requestMsg) || (null == queryRequestCallBack)) {
            AbilityKitUtil.logError(TAG, "requestMsg dispatchCallBack one is null");
            return;
        }
        // The support check uses the key "getDeviceDispatchInfo", not this method's name. That key
        // is what the support map must list.
        if (!canIUseApi("getDeviceDispatchInfo")) {
            AbilityKitUtil.logError(TAG, "queryDeviceDispatchInfo api do not use");
            queryRequestCallBack.onQueryFailed(-103);
            return;
        }

        // The lambda ties the reply to this request's callback through handleDispatchInfoResult.
        ResultCallback<String> callback = (data, retCode) -> handleDispatchInfoResult(queryRequestCallBack, data, retCode);

        PriorityThreadPoolUtil.executor(new PriorityRunnable(2) {
            @Override
            public void run() {
                AbilityKitUtil.logInfo(TAG, "queryDeviceDispatchInfo");
                IJsDataService binder = getManager();
                if (binder != null) {
                    binder.dealJsData(1014, withKitSdkVersion(KitServerRemoteManager.this, requestMsg), callback);
                } else {
                    callback.onResult(null, -102);
                }
            }
        });
    }

    /**
     * 处理设备分发信息的查询结果
     *
     * @param queryRequestCallBack 数据返回回调接口实体对象。
     * @param data 返回Json字符串
     * @param retCode 返回码，为0表示请求成功
     */

    private void handleDispatchInfoResult(QueryDispatchInfoCallBack queryRequestCallBack, String data, int retCode) {
        // JDP返回码
        if (retCode == 0) {
            // The failure callback takes only a code, so "network no data" is reported as plain
            // -1.
            if (TextUtils.isEmpty(data)) {
                // 空数据返回
                notifyDispatchInfoResult(queryRequestCallBack, false, -1, null);
                return;
            }

            int code = -1;
            // The local named Gson holds the raw "data" string from the reply, not a parser.
            String Gson;
            String message;
            try {
                final JSONObject jsonObject = new JSONObject(data);
                code = jsonObject.getInt("code");
                Gson = jsonObject.optString("data");
                message = jsonObject.getString("message");
                // The message is only written to the debug log. Neither failure nor success passes
                // it on.
                AbilityKitUtil.logDebug(TAG, "message is " + message);
                if (code != 0) {
                    notifyDispatchInfoResult(queryRequestCallBack, false, code, null);
                    return;
                }
                // The "data" string is passed on unparsed. It is "" when the key is absent, so
                // code 0 with no data still counts as success.
                notifyDispatchInfoResult(queryRequestCallBack, true, code, Gson);
            } catch (JSONException e) {
                notifyDispatchInfoResult(queryRequestCallBack, false, -3, null);
            }
        } else {
            notifyDispatchInfoResult(queryRequestCallBack, false, retCode, null);
        }
    }

    /**
     * Posts onQuerySucceed or onQueryFailed to the main thread. It then calls scheduleUnbind on
     * the current thread without waiting for the callback.
     */
    public final void notifyDispatchInfoResult(QueryDispatchInfoCallBack queryRequestCallBack, boolean flag, int code, String Gson) {
        AppContext.runOnMainThread(() -> {
            if (flag) {
                queryRequestCallBack.onQuerySucceed(code, Gson);
            } else {
                queryRequestCallBack.onQueryFailed(code);
            }
        });
        scheduleUnbind();
    }


    /**
     * 打开高级服务能力模板卡片FA
     *
     * @param context 上下文信息
     * @param requestMsg 传入数据
     * @param loadCallback 返回数据
     */
    public void getCardViewByAbilityInfo(Context context, String requestMsg, DispatchCallBack loadCallback) {
        // Uses the same argument and API checks as getCardViewByIntent, with its own API key. The
        // reply follows the same card-building path.
        if (!checkDispatchParams(context, requestMsg, loadCallback)) {
            return;
        }

        if (!checkApiUsable("getCardViewByAbilityInfo", loadCallback)) {
            return;
        }
        ResultCallback<String> callback = (data, retCode) -> handleCardViewResult(context, loadCallback, data, retCode);
        PriorityThreadPoolUtil.executor(new PriorityRunnable(2) {
            @Override
            public void run() {
                AbilityKitUtil.logInfo(TAG, "getCardViewByAbilityInfo");
                IJsDataService binder = getManager();
                if (binder != null) {
                    binder.dealJsData(1008, withKitSdkVersion(KitServerRemoteManager.this, requestMsg), callback);
                } else {
                    callback.onResult(null, -102);
                }
            }
        });
    }

    /**
     * The anonymous implementation of {@link StartAbilityCallBack#onSuccess(int)}
     * and {@link StartAbilityCallBack#onFailed(int errorCode, String errorMsg)}
     * callback.
     */
    private void handleStartAbilityResult(StartAbilityCallBack startAbilityCallBack, String data, int retCode) {
        // retCode does not decide the outcome here; only the data is examined. A missing binder
        // delivers null data and becomes -1 "network no data". The callbacks run on the thread
        // that delivers the reply, not through runOnMainThread. Every path calls scheduleUnbind
        // exactly once.
        if (TextUtils.isEmpty(data)) {
            startAbilityCallBack.onFailed(-1, "network no data");
            AbilityKitUtil.logError(TAG, "startAbilityByAbilityInfo response data is null");
            scheduleUnbind();
            return;
        }
        int code = -1;
        String message;
        try {
            AbilityKitUtil.logDebug(TAG, "startAbilityByAbilityInfo data = " + data + " , retCode = " + retCode);
            // Only "code" and "message" are read. For example, {"code":0,"message":"ok"} calls
            // onSuccess(0), and any "data" is ignored.
            final JSONObject jsonObject = new JSONObject(data);
            code = jsonObject.getInt("code");
            message = jsonObject.getString("message");
            if (code != 0) {
                startAbilityCallBack.onFailed(code, message);
                scheduleUnbind();
                return;
            }
            startAbilityCallBack.onSuccess(code);
        } catch (JSONException e) {
            startAbilityCallBack.onFailed(-3, "parse error");
        }
        scheduleUnbind();
    }

    /**
     * 查询并校验目标高级服务能力，触发符合条件的高级服务能力。
     *
     * @param context 上下文信息
     * @param requestMsg 传入数据
     * @param startCallBack 返回数据
     */
    public void startAbilityByAbilityInfo(Context context, String requestMsg, StartAbilityCallBack startCallBack) {
        // Empty or null arguments return without a callback. A refused API is reported
        // synchronously as -103.
        if (context == null || TextUtils.isEmpty(requestMsg) || startCallBack == null) {
            AbilityKitUtil.logError(TAG, "startAbilityByAbilityInfo context, requestMsg, callBack one is null");
            return;
        }
        if (!canIUseApi("startAbilityByAbilityInfo")) {
            AbilityKitUtil.logError(TAG, "startAbilityByAbilityInfo api do not use");
            startCallBack.onFailed(-103, "api do not use");
            return;
        }
        ResultCallback<String> callback = (data, retCode) -> handleStartAbilityResult(startCallBack, data, retCode);
        PriorityThreadPoolUtil.executor(new PriorityRunnable(2) {
            @Override
            public void run() {
                AbilityKitUtil.logInfo(TAG, "startAbilityByAbilityInfo");
                IJsDataService binder = getManager();
                if (binder != null) {
                    binder.dealJsData(1011, withKitSdkVersion(KitServerRemoteManager.this, requestMsg), callback);
                } else {
                    callback.onResult(null, -102);
                }
            }
        });
    }

    /**
     * 按能力过滤并校验高级服务能力
     *
     * @param context 上下文信息
     * @param requestMsg 传入数据
     * @param abilityInfosCallBack 返回数据
     */
    public void filterAndCheckAbilityByCapability(Context context, String requestMsg, AbilityInfosCallBack abilityInfosCallBack) {
        if (context == null || TextUtils.isEmpty(requestMsg) || abilityInfosCallBack == null) {
            AbilityKitUtil.logError(TAG, "context requestMsg abilityInfosCallBack one is null");
            return;
        }
        if (!canIUseApi("filterAndCheckAbilityByCapability")) {
            AbilityKitUtil.logError(TAG, "filterAndCheckAbilityByCapability api do not use");
            abilityInfosCallBack.onFailed(-103, "api do not use");
            return;
        }
        // Routed to the static handleAbilityInfosResult.
        ResultCallback<String> callback = (data, retCode) -> handleAbilityInfosResult(abilityInfosCallBack, data, retCode);
        PriorityThreadPoolUtil.executor(new PriorityRunnable(2) {
            @Override
            public void run() {
                AbilityKitUtil.logInfo(TAG, "filterAndCheckAbilityByCapability");
                IJsDataService binder = getManager();
                if (binder != null) {
                    binder.dealJsData(1007, withKitSdkVersion(KitServerRemoteManager.this, requestMsg), callback);
                } else {
                    callback.onResult(null, -102);
                }
            }
        });
    }

    /**
     * 解析能力过滤校验的结果并回调
     *
     * @param abilityInfosCallBack 返回数据
     * @param data 返回Json字符串
     * @param retCode 返回码
     */
    public static void handleAbilityInfosResult(AbilityInfosCallBack abilityInfosCallBack, String data, int retCode) {
        // Results are delivered through AbilityKitUtil.notifyCallback. Being static, this handler
        // calls no scheduleUnbind of its own.
        if (retCode != 0) {
            AbilityKitUtil.notifyCallback(abilityInfosCallBack, false, retCode, data, null);
        } else if (TextUtils.isEmpty(data)) {
            AbilityKitUtil.notifyCallback(abilityInfosCallBack, false, -1, "network no data", null);
        } else {
            try {
                JSONObject jsonObject = new JSONObject(data);
                int code = jsonObject.getInt("code");
                String content = jsonObject.optString("data");
                String message = jsonObject.getString("message");
                if (code != 0) {
                    AbilityKitUtil.notifyCallback(abilityInfosCallBack, false, code, message, null);
                } else if (TextUtils.isEmpty(content)) {
                    AbilityKitUtil.notifyCallback(abilityInfosCallBack, false, code, message, null);
                } else {
                    AbilityKitUtil.notifyCallback(abilityInfosCallBack, true, code, message, content);
                }
            } catch (JSONException e) {
                AbilityKitUtil.notifyCallback(abilityInfosCallBack, false, -3, "parse error", null);
            }
        }
    }

    /**
     * 根据意图查询能力信息
     *
     * @param context 上下文信息
     * @param requestMsg 传入数据
     * @param abilityInfosCallBack 返回数据
     */
    public void getAbilitiesByIntents(Context context, String requestMsg, QueryAbilityInfosCallBack abilityInfosCallBack) {
        // requestMsg is only checked for null, so "" is sent. Support is checked under the key
        // "getAbilitiesByIntents".
        if (context == null || requestMsg == null || abilityInfosCallBack == null) {
            AbilityKitUtil.logError(TAG, "context or requestMsg or dispatchCallBack is null");
            return;
        }
        if (!canIUseApi("getAbilitiesByIntents")) {
            AbilityKitUtil.logError(TAG, "getCardViewByIntent api do not use");
            abilityInfosCallBack.onFailed(-103, "api do not use");
            return;
        }
        // The reply goes to handleAbilitiesResult, which reaches the caller through
        // notifyAbilityInfosResult.
        ResultCallback<String> callback = (data, retCode) -> handleAbilitiesResult(abilityInfosCallBack, data, retCode);
        PriorityThreadPoolUtil.executor(new PriorityRunnable(2) {
            @Override
            public void run() {
                AbilityKitUtil.logInfo(TAG, "getAbilitiesByIntents");
                IJsDataService binder = getManager();
                if (binder != null) {
                    binder.dealJsData(1009, withKitSdkVersion(KitServerRemoteManager.this, requestMsg), callback);
                } else {
                    callback.onResult(null, -102);
                }
            }
        });
    }

    /**
     * The anonymous implementation of {@link QueryAbilityInfosCallBack#onSuccess(int code, String data)}
     * and {@link QueryAbilityInfosCallBack#onFailed(int code, String error)} callback.
     */
    private void handleAbilitiesResult(QueryAbilityInfosCallBack abilityInfosCallBack, String data, int retCode) {
        // JDP返回码
        if (retCode == 0) {
            // Reports -1 for null or empty data, before any JSON parsing.
            if (TextUtils.isEmpty(data)) {
                // 空数据返回
                notifyAbilityInfosResult(abilityInfosCallBack, false, -1, "network no data", null);
                return;
            }
            final int code;
            final String content;
            final String message;
            try {
                final JSONObject jsonObject = new JSONObject(data);
                code = jsonObject.getInt("code");
                content = jsonObject.optString("data");
                message = jsonObject.getString("message");
                if (code != 0) {
                    notifyAbilityInfosResult(abilityInfosCallBack, false, code, message, null);
                } else {
                    // Unlike handleAbilityInfosResult, an empty "data" is still a success here,
                    // and onSuccess may receive "".
                    notifyAbilityInfosResult(abilityInfosCallBack, true, code, message, content);
                }
            } catch (JSONException e) {
                notifyAbilityInfosResult(abilityInfosCallBack, false, -3, "parse error", null);
            }
        } else {
            // On a transport failure, the raw data becomes the error string.
            notifyAbilityInfosResult(abilityInfosCallBack, false, retCode, data, null);
        }
    }
    /**
     * The implementation of {@link QueryAbilityInfosCallBack#onSuccess(int, String)}
     * callback.
     * @param flag true is success
     */
    public final void notifyAbilityInfosResult(QueryAbilityInfosCallBack abilityInfosCallBack, boolean flag, int code, String message, String data) {
        // The main-thread callback uses message on failure and data on success. scheduleUnbind
        // runs right after the hand-off.
        AppContext.runOnMainThread(() -> {
            if (flag) {
                abilityInfosCallBack.onSuccess(code, data);
            } else {
                abilityInfosCallBack.onFailed(code, message);
            }
        });
        scheduleUnbind();
    }

    /**
     * Validates and gates like the other card requests, with the key "getRecommendCardView". Its
     * reply becomes RecommendCardView objects delivered through a DispatchCommonCallBack.
     */
    public void getRecommendCardView(Context context, String requestMsg, DispatchCommonCallBack loadCallback) {
        if (context == null || TextUtils.isEmpty(requestMsg) || loadCallback == null) {
            AbilityKitUtil.logError(TAG, "context or requestMsg or dispatchCallBack is null");
            return;
        }
        if (!canIUseApi("getRecommendCardView")) {
            AbilityKitUtil.logError(TAG, "getRecommendCardView api do not use");
            loadCallback.onLoadFailed(-103, "api do not use");
            return;
        }
        ResultCallback<String> callback = (data, retCode) -> handleRecommendCardResult(context, loadCallback, data, retCode);
        PriorityThreadPoolUtil.executor(new PriorityRunnable(2) {
            @Override
            public void run() {
                AbilityKitUtil.logInfo(TAG, "getRecommendCardView");
                IJsDataService binder = getManager();
                if (binder != null) {
                    binder.dealJsData(1016, withKitSdkVersion(KitServerRemoteManager.this, requestMsg), callback);
                } else {
                    callback.onResult(null, -102);
                }
            }
        });
    }

    /**
     * change data to list, return {@link DispatchCommonCallBack#onLoadSucceed(int, List)} callback.
     * @param context context
     * @param loadCallback loadCallback
     * @param data data
     * @param retCode retCode
     */
    private void handleRecommendCardResult(Context context, DispatchCommonCallBack loadCallback, String data, int retCode) {
        // Same envelope rules as handleResponseAbilityInfo. A Gson failure is caught locally so it
        // gets its own log line before -3 is reported.
        if (retCode == 0) {
            if (TextUtils.isEmpty(data)) {
                notifyCommonResult(loadCallback, false, -1, "network no data", null);
                return;
            }
            try {
                final JSONObject jsonObject = new JSONObject(data);
                final int code = jsonObject.getInt("code");
                String cardData = jsonObject.optString("data");
                String message = jsonObject.getString("message");
                if (code != 0) {
                    notifyCommonResult(loadCallback, false, code, message, null);
                    return;
                }
                ResponseAbilityInfo responseAbilityInfo;
                try {
                    responseAbilityInfo = new Gson().fromJson(cardData, ResponseAbilityInfo.class);
                } catch (JsonSyntaxException e) {
                    AbilityKitUtil.logError(TAG, "queryRecommendAbilityInfos responseAbilityInfo JsonSyntaxException");
                    notifyCommonResult(loadCallback, false, -3, "parse error", null);
                    return;
                }
                // Gson returns null for an absent "data" (""), which makes the list null and turns
                // the reply into a failure with code 0.
                List<AbilityBasicInfo> abilityBasicInfoList = responseAbilityInfo == null ? null : responseAbilityInfo.getAbilityBasicInfo();
                if (abilityBasicInfoList == null || abilityBasicInfoList.size() == 0) {
                    notifyCommonResult(loadCallback, false, code, message, null);
                    return;
                }
                List<RecommendCardView> cardViews = new ArrayList<>();
                // Past the list check, responseAbilityInfo is known to be non-null, so reading the
                // caller info is safe. One CallerInfo is shared by all cards.
                CallerInfo callerInfo = responseAbilityInfo.getCallerInfo();
                for (AbilityBasicInfo info : abilityBasicInfoList) {
                    cardViews.add(new RecommendCardView(context, info, callerInfo));
                }
                notifyCommonResult(loadCallback, true, code, message, cardViews);
            } catch (JSONException e) {
                notifyCommonResult(loadCallback, false, -3, "parse error", null);
            }
        } else {
            notifyCommonResult(loadCallback, false, retCode, data, null);
        }
    }

    /**
     * @param flag true is success
     */
    public final <T extends AbilityKitCardView> void notifyCommonResult(DispatchCommonCallBack loadCallback,
            boolean flag, int code, String message, List<T> cardViews) {
        // The type bound lets both AbilityKitCardView and RecommendCardView lists pass through the
        // same DispatchCommonCallBack. The callback is posted to the main thread, and
        // scheduleUnbind follows at once.
        AppContext.runOnMainThread(() -> {
            if (flag) {
                loadCallback.onLoadSucceed(code, cardViews);
            } else {
                loadCallback.onLoadFailed(code, message);
            }
        });
        scheduleUnbind();
    }

    /**
     * A refused API reports -103 with a null message, on the caller's thread.
     */
    public void getRecInfosByIntents(Context context, String requestMsg, RecommendCallBack recommendCallBack) {
        if (context == null || requestMsg == null || recommendCallBack == null) {
            AbilityKitUtil.logError(TAG, "context requestMsg recommendCallBack one is null");
            return;
        }
        if (!canIUseApi("getRecInfosByIntents")) {
            AbilityKitUtil.logError(TAG, "invalid api name: " + "getRecInfosByIntents");
            recommendCallBack.onFailed(-103, null);
            return;
        }
        ResultCallback<String> callback = (data, retCode) -> handleRecommendResult(recommendCallBack, data, retCode);

        PriorityThreadPoolUtil.executor(new PriorityRunnable(2) {
            @Override
            public void run() {
                AbilityKitUtil.logInfo(TAG, "getRecInfosByIntents");
                IJsDataService binder = getManager();
                if (binder != null) {
                    binder.dealJsData(1020, withKitSdkVersion(KitServerRemoteManager.this, requestMsg), callback);
                } else {
                    callback.onResult(null, -102);
                }
            }
        });
    }

    /**
     * Parses the envelope, then the ResponseAbilityInfo in "data". The parsed object is rebuilt as
     * a new JSON object by putRecommendResults and delivered as a string.
     */
    private void handleRecommendResult(RecommendCallBack recommendCallBack, String data, int retCode) {
        // JDP返回码
        if (retCode == 0) {
            if (TextUtils.isEmpty(data)) {
                // 空数据返回
                notifyRecommendResult(recommendCallBack, false, -1, "network no data", null);
                return;
            }
            final int code;
            final String responseData;
            final String message;
            try {
                final JSONObject jsonObject = new JSONObject(data);
                code = jsonObject.getInt("code");
                responseData = jsonObject.optString("data");
                message = jsonObject.getString("message");
                if (code != 0) {
                    notifyRecommendResult(recommendCallBack, false, code, message, null);
                    return;
                }

                ResponseAbilityInfo responseAbilityInfo = null;
                try {
                    responseAbilityInfo = new Gson().fromJson(responseData, ResponseAbilityInfo.class);
                } catch (JsonSyntaxException e) {
                    AbilityKitUtil.logError(TAG, "queryRecInfos responseAbilityInfo JsonSyntaxException");
                    notifyRecommendResult(recommendCallBack, false, -3, "parse error", null);
                    return;
                }

                // Missing or empty "data" gives null here and is reported as a failure that keeps
                // the server code.
                if (responseAbilityInfo == null) {
                    notifyRecommendResult(recommendCallBack, false, code, message, null);
                    return;
                }

                // The delivered string has the form
                // {"recommendResultVer":"1.0","recommendInfo":{...},"recommendResults":[...]}.
                // There is one array element per ability, in the reply's order.
                JSONObject recommendResults = new JSONObject();
                putRecommendResults(responseAbilityInfo.getAbilityBasicInfo(), responseAbilityInfo, recommendResults, recommendCallBack);
                notifyRecommendResult(recommendCallBack, true, code, message, recommendResults.toString());
            } catch (JSONException e) {
                notifyRecommendResult(recommendCallBack, false, -3, "parse error", null);
            }
        } else {
            notifyRecommendResult(recommendCallBack, false, retCode, data, null);
        }
    }

    /**
     * 填充响应内容的recommendResults字段
     */
    public final void putRecommendResults(List<AbilityBasicInfo> abilityInfos, ResponseAbilityInfo responseAbilityInfo, JSONObject recommendResults, RecommendCallBack recommendCallBack) {
        // Fills recommendResults in place. Its own JSON errors are reported as -3 through
        // notifyRecommendResult.
        try {
            recommendResults.put("recommendResultVer", "1.0");

            JSONObject recommendInfo = new JSONObject();
            // "recommendInfo" is always written, as an empty object when the reply has none.
            // Readers can rely on the key being there.
            if (responseAbilityInfo.getRecommendInfo() != null) {
                putRecommendInfo(recommendInfo, responseAbilityInfo, recommendCallBack);
            }
            recommendResults.put("recommendInfo", recommendInfo);

            JSONArray recommendResult = new JSONArray();

            // A null ability list yields an empty "recommendResults" array. A missing field is
            // written as "" instead of being left out.
            for (AbilityBasicInfo info : Optional.ofNullable(abilityInfos).orElse(new ArrayList<>())) {
                JSONObject result = new JSONObject();
                result.putOpt("serviceType", Optional.ofNullable(info.getAppType()).orElse(""));
                result.put("positionX", Optional.ofNullable(info.getPositionX()).orElse(""));
                result.put("positionY", Optional.ofNullable(info.getPositionY()).orElse(""));
                result.put("ABTestStrategyId", Optional.ofNullable(info.getABTestStrategyId()).orElse(""));
                JSONObject appRecInfo = new JSONObject();
                JSONObject abilityRecInfo = new JSONObject();
                // The app-type checks are exclusive. APP_TYPE_OHOS_APP adds appRecInfo, and the
                // three service types add abilityRecInfo. Any other type leaves only the four
                // top-level fields.
                if (APP_TYPE_OHOS_APP.equals(info.getAppType())) {
                    putAppRecInfo(appRecInfo, info, recommendCallBack);
                    result.put("appRecInfo", appRecInfo);
                }
                if (APP_TYPE_OHOS_SERVICE.equals(info.getAppType())
                        || SUPPORTED_APP_TYPE_OHOS_APP_SERVICE.equals(info.getAppType())
                        || SUPPORTED_APP_TYPE_OHOS_TEMPLATE_SERVICE.equals(info.getAppType())) {
                    putServiceRecInfo(abilityRecInfo, info, recommendCallBack, responseAbilityInfo);
                    result.put("abilityRecInfo", abilityRecInfo);
                }
                recommendResult.put(result);
            }
            recommendResults.put("recommendResults", recommendResult);
        } catch (JSONException e) {
            AbilityKitUtil.logError(TAG, "transformRecommendResults occur JSONException");
            notifyRecommendResult(recommendCallBack, false, -3, "parse error", null);
        }
    }

    /**
     * 填充响应内容的recommendInfo字段
     */
    public final void putRecommendInfo(JSONObject recommendInfo, ResponseAbilityInfo responseAbilityInfo, RecommendCallBack recommendCallBack) {
        // Copies six fields from the reply's recommend info, writing "" for each missing value.
        // The caller calls this only when getRecommendInfo is non-null.
        try {
            recommendInfo.put("requestRecId", Optional.ofNullable(responseAbilityInfo.getRecommendInfo().getRequestRecId()).orElse(""));
            recommendInfo.put("recId", Optional.ofNullable(responseAbilityInfo.getRecommendInfo().getRecId()).orElse(""));
            recommendInfo.put("sessionId", Optional.ofNullable(responseAbilityInfo.getRecommendInfo().getSessionId()).orElse(""));
            recommendInfo.put("layoutId", Optional.ofNullable(responseAbilityInfo.getRecommendInfo().getLayoutId()).orElse(""));
            recommendInfo.put("rowCount", Optional.ofNullable(responseAbilityInfo.getRecommendInfo().getRowCount()).orElse(""));
            recommendInfo.put("columnCount", Optional.ofNullable(responseAbilityInfo.getRecommendInfo().getColumnCount()).orElse(""));
        } catch (JSONException e) {
            AbilityKitUtil.logError(TAG, "transformRecommendInfo occur JSONException");
            notifyRecommendResult(recommendCallBack, false, -3, "parse error", null);
        }
    }

    /**
     * 填充响应内容的appRecInfo字段
     */
    public final void putAppRecInfo(JSONObject appRecInfo, AbilityBasicInfo info, RecommendCallBack recommendCallBack) {
        // The bundle name is written under the key "packageName". Missing values become "".
        try {
            appRecInfo.put("abilityId", Optional.ofNullable(info.getAbilityId()).orElse(""));
            appRecInfo.put("packageName", Optional.ofNullable(info.getBundleName()).orElse(""));
            appRecInfo.put("uid", Optional.ofNullable(info.getUid()).orElse(""));
            appRecInfo.put("deepLinkPackageName", Optional.ofNullable(info.getDeepLinkPackageName()).orElse(""));
            appRecInfo.put("directServiceDeepLink", Optional.ofNullable(info.getDirectServiceDeepLink()).orElse(""));
            appRecInfo.put("directServiceShortcutId", Optional.ofNullable(info.getDirectServiceShortcutId()).orElse(""));

        } catch (JSONException e) {
            AbilityKitUtil.logError(TAG, "isValidAppType occur JSONException");
            notifyRecommendResult(recommendCallBack, false, -3, "parse error", null);
        }
    }

    /**
     * 填充响应内容的abilityRecInfo字段
     */
    public final void putServiceRecInfo(JSONObject abilityRecInfo, AbilityBasicInfo info, RecommendCallBack recommendCallBack, ResponseAbilityInfo responseAbilityInfo) {
        // Builds the nested shape abilityInfos[0].abilityResult[0].abilityData[0]. That innermost
        // object holds "displayForm" and "abilityDataContent", and abilityDataContent[0] is the
        // content object with OhosAbilityForm inside it. IntentSn and expiresTimeSecond sit at the
        // abilityResult level.
        try {
            JSONObject abilityData = new JSONObject();
            JSONArray abilityFilter = new JSONArray();
            JSONObject ohosAbilityForm = new JSONObject();
            putFormInfo(ohosAbilityForm, info, recommendCallBack);
            abilityFilter.put(ohosAbilityForm);
            // The form object and the content fields from putAbilityDataContent share the same
            // abilityData object.
            abilityData.put("OhosAbilityForm", ohosAbilityForm);
            putAbilityDataContent(abilityData, info, recommendCallBack);
            JSONArray abilityDataContent = new JSONArray();
            abilityDataContent.put(abilityData);

            JSONObject abilityDisplay = new JSONObject();
            abilityDisplay.put("abilityDataContent", abilityDataContent);
            abilityDisplay.put("displayForm", Optional.ofNullable(info.getContentDisplayForm()).orElse(""));
            JSONArray abilityDataArray = new JSONArray();
            abilityDataArray.put(abilityDisplay);
            JSONObject abilityResult = new JSONObject();
            abilityResult.put("abilityData", abilityDataArray);
            abilityResult.put("IntentSn", Optional.ofNullable(info.getIntentSn()).orElse(""));
            abilityResult.put("expiresTimeSecond", Optional.ofNullable(info.getExpiresTimeSecond()).orElse(""));

            JSONArray abilityResultArray = new JSONArray();
            abilityResultArray.put(abilityResult);
            JSONObject serviceTemplateResult = new JSONObject();
            serviceTemplateResult.put("abilityResult", abilityResultArray);

            JSONArray serviceTemplate = new JSONArray();
            serviceTemplate.put(serviceTemplateResult);
            abilityRecInfo.put("abilityInfos", serviceTemplate);
        } catch (JSONException e) {
            AbilityKitUtil.logError(TAG, "isValidServiceType occur JSONException");
            notifyRecommendResult(recommendCallBack, false, -3, "parse error", null);
        }
    }

    /**
     * 填充响应内容的OhosAbilityForm字段
     */
    public final void putFormInfo(JSONObject ohosAbilityForm, AbilityBasicInfo info, RecommendCallBack recommendCallBack) {
        // Four text fields default to "". The two form flags are written as returned, without a
        // default.
        try {
            ohosAbilityForm.put("formName", Optional.ofNullable(info.getFormName()).orElse(""));
            ohosAbilityForm.put("formDescription", Optional.ofNullable(info.getFormDescription()).orElse(""));
            ohosAbilityForm.put("formDimension", Optional.ofNullable(info.getFormDimension()).orElse(""));
            ohosAbilityForm.put("snapshotUrl", Optional.ofNullable(info.getSnapshotUrl()).orElse(""));
            ohosAbilityForm.put("isMainFormDimension", info.getIsMainFormDimension());
            ohosAbilityForm.put("isDefaultDisplayForm", info.getIsDefaultDisplayForm());
        } catch (JSONException e) {
            AbilityKitUtil.logError(TAG, "transFromOhosAbilityForm occur JSONException");
            notifyRecommendResult(recommendCallBack, false, -3, "parse error", null);
        }
    }

    /**
     * 填充响应内容的abilityDataContent字段
     */
    public final void putAbilityDataContent(JSONObject abilityDataContent, AbilityBasicInfo info, RecommendCallBack recommendCallBack) {
        // Writes "brief" from the ability brief and "packageName" from the bundle name.
        // supportAddDesktop is written as returned, while every other field defaults to "".
        try {
            abilityDataContent.put("abilityId", Optional.ofNullable(info.getAbilityId()).orElse(""));
            abilityDataContent.put("abilityName", Optional.ofNullable(info.getAbilityName()).orElse(""));
            abilityDataContent.put("logoUrl", Optional.ofNullable(info.getLogoUrl()).orElse(""));
            abilityDataContent.put("brief", Optional.ofNullable(info.getAbilityBrief()).orElse(""));
            abilityDataContent.put("appName", Optional.ofNullable(info.getAppName()).orElse(""));
            abilityDataContent.put("packageName", Optional.ofNullable(info.getBundleName()).orElse(""));
            abilityDataContent.put("serviceName", Optional.ofNullable(info.getServiceName()).orElse(""));
            abilityDataContent.put("moduleName", Optional.ofNullable(info.getModuleName()).orElse(""));
            abilityDataContent.put("faParams", Optional.ofNullable(info.getFaParams()).orElse(""));
            abilityDataContent.put("formIntentInfo", Optional.ofNullable(info.getFormIntentInfo()).orElse(""));
            abilityDataContent.put("useMode", Optional.ofNullable(info.getUseMode()).orElse(""));
            abilityDataContent.put("supportAddDesktop", info.getSupportAddDesktop());
            abilityDataContent.put("displayVersionCode", Optional.ofNullable(info.getDisplayVersionCode()).orElse(""));
        } catch (JSONException e) {
            AbilityKitUtil.logError(TAG, "transformAbilityDataContent occur JSONException");
            notifyRecommendResult(recommendCallBack, false, -3, "parse error", null);
        }
    }

    /**
     * Posts onSuccess or onFailed to the main thread, then calls scheduleUnbind on the current
     * thread.
     */
    public final void notifyRecommendResult(RecommendCallBack recommendCallBack, boolean flag, int code, String message,
            String data) {
        AppContext.runOnMainThread(() -> {
            if (flag) {
                recommendCallBack.onSuccess(code, data);
            } else {
                recommendCallBack.onFailed(code, message);
            }
        });
        scheduleUnbind();
    }

    /**
     * 查询刷新后的推荐能力信息
     *
     * @param context 上下文信息
     * @param requestMsg 传入数据
     * @param queryRefreshRecCallBack 返回数据
     */
    public void queryRefreshRecAbilityInfo(Context context, String requestMsg, QueryAbilityInfosCallBack queryRefreshRecCallBack) {
        // queryRefreshRecCallBack is not part of this check. Support is checked under the key
        // "dislike", and a refusal reports -103 with a null message.
        if (context == null || TextUtils.isEmpty(requestMsg)) {
            AbilityKitUtil.logError(TAG, "queryRefreshRecAbilityInfo, invalid argument(s).");
            return;
        }
        if (!canIUseApi("dislike")) {
            AbilityKitUtil.logError(TAG, "invalid api name: " + "dislike");
            queryRefreshRecCallBack.onFailed(-103, null);
            return;
        }
        // The reply goes to handleQueryAbilityInfosResult, which reaches the caller through
        // notifyAbilityInfosStatus.
        ResultCallback<String> resultCallback = (data, retCode) ->
                handleQueryAbilityInfosResult(context, queryRefreshRecCallBack, data, retCode);

        PriorityThreadPoolUtil.executor(new PriorityRunnable(2) {
            @Override
            public void run() {
                AbilityKitUtil.logInfo(TAG, "queryRefreshRecAbilityInfo starts to run.");
                IJsDataService service = getManager();
                // With no binder, the failure is reported to the callback as -102.
                if (service == null) {
                    AbilityKitUtil.logError(TAG, "queryRefreshRecAbilityInfo, binder is null.");
                    resultCallback.onResult(null, -102);
                    return;
                }
                service.dealJsData(1017, withKitSdkVersion(KitServerRemoteManager.this, requestMsg),
                        resultCallback);
            }
        });
    }

    /**
     * Failure paths pass null as the error string and keep only the code. The server's message
     * goes only to the debug log, and the success path passes the raw "data" string.
     */
    private void handleQueryAbilityInfosResult(Context context, QueryAbilityInfosCallBack queryAbilityInfosCallBack, String data, int retCode) {
        // JDP返回码
        if (retCode == 0) {
            if (TextUtils.isEmpty(data)) {
                // 空数据返回
                notifyAbilityInfosStatus(queryAbilityInfosCallBack, false, -1, null);
                return;
            }
            final int code;
            final String content;
            final String message;
            try {
                final JSONObject jsonObject = new JSONObject(data);
                code = jsonObject.getInt("code");
                content = jsonObject.optString("data");
                message = jsonObject.getString("message");
                AbilityKitUtil.logDebug(TAG, "message is " + message);
                if (code != 0) {
                    notifyAbilityInfosStatus(queryAbilityInfosCallBack, false, code, null);
                    return;
                }
                notifyAbilityInfosStatus(queryAbilityInfosCallBack, true, code, content);
            } catch (JSONException e) {
                notifyAbilityInfosStatus(queryAbilityInfosCallBack, false, -3, null);
            }
        } else {
            notifyAbilityInfosStatus(queryAbilityInfosCallBack, false, retCode, null);
        }
    }

    /**
     * The same string slot carries success content or failure text. With this file's handler, the
     * failure text is always null.
     */
    public final void notifyAbilityInfosStatus(QueryAbilityInfosCallBack loadCallback, boolean flag, int code, String content) {
        AppContext.runOnMainThread(() -> {
            if (flag) {
                loadCallback.onSuccess(code, content);
            } else {
                loadCallback.onFailed(code, content);
            }
        });
        scheduleUnbind();
    }

    /**
     * The parameter resultCode shadows the instance field, so the main-thread check uses this
     * argument and not initSync's state. Any non-zero code becomes onFailed. scheduleUnbind is
     * called right after the hand-off.
     */
    public final void notifyTemplateFormInfo(TemplateFormInfoCallBack templateFormInfoCallback, int resultCode, String message, String resultContent) {
        AppContext.runOnMainThread(() -> {
            AbilityKitUtil.logInfo(TAG, "handTemplateFormInfoCallBack, code: " + resultCode);
            if (resultCode != 0) {
                templateFormInfoCallback.onFailed(resultCode, message);
                return;
            }
            templateFormInfoCallback.onSucceed(resultCode, resultContent);
        });
        scheduleUnbind();
    }

    /**
     * Returns true only when initSync has left resultCode at 0 or -101, the cached kit info has
     * numeric supportMinVer and kitAPILevel, the API's own version lies between them, and the
     * device type passes the support map. For example, apiVersion 2.0 with supportMinVer 1.0 and
     * kitAPILevel 3.0 passes the range check, while apiVersion 3.5 against the same kit fails it.
     */
    public boolean canIUseApi(String apiName) {
        AbilityKitUtil.logDebug(TAG, "canIUseApi start.");
        // Before any successful initSync, resultCode still holds -100, so every API is refused
        // until initialization completes. This also holds while initSync is running, because it
        // resets the field first.
        if (resultCode != 0 && resultCode != -101) {
            AbilityKitUtil.logInfo(TAG, "initSync() return code is completely incompatible");
            return false;
        }

        // sKitInfo may come from an earlier initSync, and it can be set by a run that ended at
        // -100 or be left over from before.
        if (sKitInfo == null) {
            AbilityKitUtil.logInfo(TAG, "mKitInfo does not exist");
            return false;
        }

        // These checks repeat those in parseVersionKitInfo because sKitInfo is a public static
        // field. They also guard the Float.parseFloat calls below.
        if (TextUtils.isEmpty(sKitInfo.getSupportMinVer())) {
            AbilityKitUtil.logInfo(TAG, "KITINFO.supportMinVer is empty,please first call initSync()");
            return false;
        }

        if (TextUtils.isEmpty(sKitInfo.getKitAPILevel())) {
            AbilityKitUtil.logInfo(TAG, "KITINFO.kitAPILevel is empty,please first call initSync()");
            return false;
        }

        if (!AbilityUtils.isVersionNumber(sKitInfo.getSupportMinVer())) {
            AbilityKitUtil.logInfo(TAG, "KITINFO.supportMinVer is not number");
            return false;
        }

        if (!AbilityUtils.isVersionNumber(sKitInfo.getKitAPILevel())) {
            AbilityKitUtil.logInfo(TAG, "KITINFO.kitAPILevel is not number");
            return false;
        }
        // The API name must be known to AbilityUtils, which also supplies the version string
        // compared below.
        if (!AbilityUtils.isApiSupported(apiName)) {
            AbilityKitUtil.logInfo(TAG, "api name does not exist");
            return false;
        }
        if (!AbilityUtils.isVersionNumber(AbilityUtils.getApiVersion(apiName))) {
            AbilityKitUtil.logInfo(TAG, "getApiVersion(APIName) is not number");
            return false;
        }
        // The three version strings are compared as decimals, so "1.10" parses to 1.1 and ranks
        // below "1.2".
        float apiVersion = Float.parseFloat(AbilityUtils.getApiVersion(apiName));
        float supportMinVer = Float.parseFloat(sKitInfo.getSupportMinVer());
        float kitApiLevel = Float.parseFloat(sKitInfo.getKitAPILevel());
        boolean apiAvailable = true;
        AbilityKitUtil.logInfo(TAG, "apiVersion: " + apiVersion + ", supportMinVer:" + supportMinVer + ", kitAPILevel: " + kitApiLevel);
        // Both bounds are inclusive: an API version equal to supportMinVer or to kitAPILevel
        // passes.
        if (apiVersion < supportMinVer) {
            AbilityKitUtil.logInfo(TAG, "API Version < supportMinVer The API is not available");
            apiAvailable = false;
        } else if (apiVersion > kitApiLevel) {
            AbilityKitUtil.logInfo(TAG, "API Version > kit API Level The API is not available");
            apiAvailable = false;
        }
        if (apiAvailable) {
            // The device type comes from AbilityUtils.getBuildCharacteristics. TABLET is folded
            // into PHONE before the default-type check and before the map lookup.
            String deviceType = AbilityUtils.getBuildCharacteristics();
            if (TABLET.equals(deviceType)) {
                deviceType = PHONE;
            }
            AbilityKitUtil.logInfo(TAG, "apiName: " + apiName + "deviceType is " + deviceType);
            if (DEFAULT_TYPE.equals(deviceType)) {
                AbilityKitUtil.logInfo(TAG, "device is " + deviceType);
                AbilityKitUtil.logDebug(TAG, "canIUseApi end.");
                return true;
            }
            // A map that is null or empty, or that has no entry for this API, places no device
            // restriction.
            if (sApiSupportMap != null && !sApiSupportMap.isEmpty() && sApiSupportMap.containsKey(apiName)) {
                // An API that is listed with a null or empty device list is refused after the
                // error log, because it falls through to return false.
                if (sApiSupportMap.get(apiName) != null && !sApiSupportMap.get(apiName).isEmpty()) {
                    // An API listed with devices that do not include the device type is also
                    // refused.
                    if (sApiSupportMap.get(apiName).contains(deviceType)) {
                        AbilityKitUtil.logDebug(TAG, "canIUseApi end.");
                        return true;
                    }
                } else {
                    AbilityKitUtil.logError(TAG, "this api's supported List is invalid");
                }
            } else {
                AbilityKitUtil.logInfo(TAG, "mApiSupportMap is empty or api is not record");
                AbilityKitUtil.logDebug(TAG, "canIUseApi end.");
                return true;
            }
        }
        return false;

    }

    /**
     * 校验分发请求的入参
     *
     * @param context 上下文信息
     * @param requestMsg 传入数据
     * @param loadCallback 返回数据
     * @return 入参均有效时返回true
     */
    public final boolean checkDispatchParams(Context context, String requestMsg, DispatchCallBack loadCallback) {
        // Fails on a null context, a null or empty requestMsg, or a null callback. It only logs,
        // so no callback can be relied on.
        if (context != null && !TextUtils.isEmpty(requestMsg) && loadCallback != null) {
            return true;
        }
        AbilityKitUtil.logError(TAG, "context requestMsg dispatchCallBack one is null");
        return false;
    }

    /**
     * 校验API是否可用，不可用时通过回调通知
     *
     * @param apiName API名称
     * @param loadCallback 返回数据
     * @return API可用时返回true
     */
    public final boolean checkApiUsable(String apiName, DispatchCallBack loadCallback) {
        // The refusal is reported synchronously on the caller's thread with -103. No
        // scheduleUnbind follows, because no request was made.
        if (!canIUseApi(apiName)) {
            AbilityKitUtil.logError(TAG, apiName + "api do not use");
            loadCallback.onLoadFailed(-103, "api do not use");
            return false;
        }
        return true;
    }
}
