/*
 * Process-wide singleton that fronts the ability layer. Card operations build a parameter list
 * with the context first, then call ActionDispatcher.getAbilityDispatcher().dispatch with an
 * ability type and a method name; a null result becomes 101. Properties are read from and written
 * to HiActionSettings, except that user-agreement writes go to ActionServiceClient and
 * reading-position writes go to DigestAbility. init, which the constructor runs, sets up
 * ActionDispatcher and registers ActionCommon and a CentralMessageCallback once under mLock.
 * destroy releases ability types 2 and 1 and clears the flag, so a later init repeats the setup.
 */
package com.huawei.ixbeto.hiactionability.central;

import android.content.Context;
import android.text.TextUtils;

import com.huawei.hag.abilitykit.proguard.ActionCommonRegistry;
import com.huawei.hag.abilitykit.proguard.ActionDataManager;
import com.huawei.hag.abilitykit.proguard.ActionDispatcher;
import com.huawei.hag.abilitykit.proguard.ActionServiceClient;
import com.huawei.hag.abilitykit.proguard.CentralMessageCallback;
import app.log.Logger;
import com.huawei.hag.abilitykit.proguard.MessagePipeCommonProvider;
import com.huawei.hag.abilitykit.proguard.PhoneBindManager;
import com.huawei.hag.abilitykit.proguard.ServiceInitCallback;
import com.huawei.hag.abilitykit.proguard.TransmissionCallback;
import com.huawei.ixbeto.digestmodule.DigestAbility;
import com.huawei.ixbeto.hiactionability.central.common.CentralCallback;
import com.huawei.ixbeto.hiactionability.central.message.MessagePipe;
import com.huawei.ixbeto.hitouchcommon.common.api.IActionCommon;
import com.huawei.ixbeto.hitouchcommon.common.api.IMessagePipeCommon;
import com.huawei.ixbeto.hitouchcommon.common.data.HiActionSettings;
import com.huawei.ixbeto.hitouchcommon.common.util.TraceServiceFlow;

import java.util.ArrayList;
import java.util.List;

import org.koin.java.KoinJavaComponent;

/**
 * ActionService功能适配
 *
 */
public final class ActionAdapter {
    private static final String TAG = "ActionAdapter";
    /**
     * Volatile so a constructed instance is visible to other threads; access goes through
     * getInstance.
     */
    private static volatile ActionAdapter sActionAdapter;

    /**
     * Guards mIsAlreadyInit across init, destroy and isAlreadyInit.
     */
    private final Object mLock = new Object();
    private ActionCommon mActionCommon = null;
    private boolean mIsAlreadyInit = false;

    private CentralMessageCallback mCentralMessageCallback = null;

    /**
     * Context of whichever caller created the instance; contexts passed to later getInstance calls
     * are ignored. It is the first parameter on every dispatch.
     */
    private Context mContext;


    private ActionAdapter(Context context) {
        mContext = context;
        // Initialisation runs inside getInstance's class lock, so the first getInstance call pays
        // for the ActionDispatcher setup.
        init();
    }

    /**
     * ActionAdapter单件类
     * 
     * @param context application context
     * @return ActionAdapter instance
     */
    public static ActionAdapter getInstance(Context context) {
        // The whole check runs under the class lock. Only the first caller's context is used, so a
        // later call with another context still returns the adapter built with the first one.
        synchronized (ActionAdapter.class) {
            if (sActionAdapter == null) {
                synchronized (ActionAdapter.class) {
                    if (sActionAdapter == null) {
                        sActionAdapter = new ActionAdapter(context);
                    }
                }
            }
            return sActionAdapter;
        }
    }

    /**
     * 重置ActionAdapter
     */
    public static void reset() {
        Logger.info(TAG,"reset");
        if (sActionAdapter != null) {
            // Only the static reference is dropped and destroy is not called. The next getInstance
            // therefore builds a new adapter whose constructor runs init again.
            sActionAdapter = null;
        }
    }

    public boolean isConnected() {
        // Always reports a connection; nothing is checked.
        return true;
    }

    private ActionCommon getActionCallback() {
        // Created lazily once; it is called only from init while mLock is held.
        if (mActionCommon == null) {
            mActionCommon = new ActionCommon();
        }
        return mActionCommon;
    }

    /**
     * 释放资源
     *
     * @param msg parameter
     */
    public void releaseResource(String msg) {
        // Only traces the call; msg is not read and nothing else happens.
        TraceServiceFlow.print(TAG,"TraceFlow.releaseResource", "enter hiaction from ixbeto.");
    }

    /**
     * 单一人工卡服务
     *
     * @param type 能力类型
     * @param parameter json parameter
     * @return 结果码
     */
    public int addItem(int type, final String parameter) {


        // Type 2 skips the enable check, while any other type must have the value 1. For example,
        // after clearUserAgreement sets type 1 to 0, addItem(1, json) returns 101 without
        // dispatching.
        if (type != 2 && HiActionSettings.getTypeEnable(mContext, type) != 1) {
            Logger.debug(TAG,"ActionService type:" + type + " is disable");
            return 101;
        }

        List<Object> createParamList = createParamList();
        // The ability receives [context, parameter].
        createParamList.add(parameter);

        Logger.debug(TAG,"addItem type is:" + type + " parameter:" + parameter);
        Object result = ActionDispatcher.getAbilityDispatcher().dispatch(type, "addCardItem", createParamList);
        if (result == null) {
            Logger.warn(TAG,"addItem return error. type: " + type);
            return 101;
        }
        // A non-null result is unboxed as an int, and the ability's return code is passed through
        // unchanged.
        return (int) result;
    }

    /**
     * 单一人工卡服务
     *
     * @return 结果码
     */
    public int ignoreUpdate(int type, String code, String cardID) {
        Logger.debug(TAG,"ignoreUpdate type: " + type + " scene: " + code + "id" + cardID);
        List<Object> createParamList = createParamList();
        createParamList.add(code);
        createParamList.add(cardID);
        // Dispatched as [context, code, cardID]; a null result becomes 101.
        Object result = ActionDispatcher.getAbilityDispatcher().dispatch(type, "ignoreUpdate", createParamList);
        if (result == null) {
            return 101;
        }
        return (int) result;
    }

    /**
     * 数量查询 单一人工卡服务
     *
     * @return int
     */
    public int getCount(int type) {

        List<Object> createParamList = createParamList();

        // The context is the only parameter.
        Object result = ActionDispatcher.getAbilityDispatcher().dispatch(type, "getCount", createParamList);

        if (result == null) {
            Logger.warn(TAG,"getCount return error. type: " + type);
            return 101;
        }
        return (int) result;
    }

    /**
     * 单一人工卡服务
     *
     * @return 结果码
     */
    public int deleteItem(int type, String id) {
        List<Object> createParamList = createParamList();
        createParamList.add(id);

        // Dispatched as [context, id].
        Object result = ActionDispatcher.getAbilityDispatcher().dispatch(type, "deleteCardItem", createParamList);

        if (result == null) {
            Logger.warn(TAG,"deleteItem return error. type: " + type);
            return 101;
        }
        return (int) result;
    }

    /**
     * 单一人工卡服务
     *
     * @return 卡片详情
     */
    public String getDetail(int type, boolean needDetail, String scene) {
        List<Object> createParamList = createParamList();
        createParamList.add(needDetail);
        createParamList.add(scene);

        // needDetail is boxed into the list. The result is returned as is, so null comes back when
        // the ability returns nothing.
        return (String) ActionDispatcher.getAbilityDispatcher().dispatch(type, "getCardDetail", createParamList);
    }

    /**
     * 单一人工卡服务
     *
     * @return 卡片列表
     */
    public String getList(int type, boolean needDetail, String scene) {
        List<Object> createParamList = createParamList();
        createParamList.add(needDetail);
        createParamList.add(scene);

        // Same parameter layout as getDetail: [context, needDetail, scene].
        return (String) ActionDispatcher.getAbilityDispatcher().dispatch(type, "getCardList", createParamList);
    }

    /**
     * 获取属性
     *
     * @param key 键
     */
    public String getProperty(String key) {
        // The default URL is read without the context; other keys go through getPropertyHelper.
        if ("comm_default_url".equals(key)) {
            return HiActionSettings.getDefaultUrl();
        }
        return getPropertyHelper(key);
    }

    private String getPropertyHelper(String key) {
        // Only the two user-agreement keys are readable; every other key yields null.
        if ("hiboard_user_agreement".equals(key) || "ixbeto_user_agreement".equals(key)) {
            return HiActionSettings.getUserAgreeMent(mContext, key);
        }
        return null;
    }

    /**
     * 设置属性
     *
     * @param key   键
     * @param value 值
     * @return 结果码
     */
    public int setProperty(String key, String value) {
        Logger.debug(TAG,"setProperty key:" + key + " value:" + value);
        // Reading position bypasses checkProperty, so any value, even an empty one, is accepted
        // and 0 is returned.
        if ("digest_reading_position".equals(key)) {
            DigestAbility.getInstance().setHistory(mContext,value);
            return 0;
        }
        if (checkProperty(key, value)) {
            // Agreement keys go to ActionServiceClient, resolved from Koin, instead of local
            // settings. The other accepted keys are stored in HiActionSettings.
            if (!"hiboard_user_agreement".equals(key) && !"ixbeto_user_agreement".equals(key)) {
                HiActionSettings.setProperty(mContext, key, value);
            } else {
                KoinJavaComponent.<ActionServiceClient>get(ActionServiceClient.class).setUserAgreement(key, value);
            }
            return 0;
        }
        return 101;
    }

    private boolean checkProperty(String key, String value) {
        // Accepts only the listed keys with the exact text true or false. For example,
        // comm_enable_Ixbeto_used with TRUE or 1 fails, and setProperty returns 101.
        if (TextUtils.isEmpty(key) || TextUtils.isEmpty(value)) {
            return false;
        }
        switch (key) {
            case "judgeDigestIntelligentTips":
            case "ixbeto_user_agreement":
            case "judgeIMSIntelligentTips":
            case "comm_enable_Ixbeto_switch_state":
            case "hiboard_user_agreement":
            case "comm_enable_Ixbeto_used":
            case "comm_enable_Ixbeto_collect":
                if (value.equals(Boolean.toString(true)) || value.equals(Boolean.toString(false))) {
                    return true;
                }
                break;
            default:
                break;
        }
        return false;

    }

    /**
     * 绑定手机号
     *
     * @param phone 手机号
     * @param code  验证码
     */
    public void bindOtherPhone(String phone, String code, CentralCallback centralCallback) {
        // The result arrives through centralCallback, not a return value; the other phone methods
        // below work the same way.
        PhoneBindManager.getInstance(mContext).bindOtherPhone(phone, code, centralCallback);
    }

    /**
     * 获取已绑定的手机号
     */
    public void getPhoneV2(CentralCallback centralCallback) {
        Logger.debug(TAG,"getPhoneV2");
        PhoneBindManager.getInstance(mContext).getPhoneV2(centralCallback);
    }

    /**
     * 发送手机验证码
     *
     * @param phone 手机号
     * @param code  验证码
     */
    public void sendVerifyCode(String phone, String code, CentralCallback centralCallback) {
        PhoneBindManager.getInstance(mContext).sendVerifyCode(phone, code, centralCallback);
    }

    /**
     * 取消绑定手机号
     *
     * @param phone 手机号
     */
    public void unbindPhone(String phone, CentralCallback centralCallback) {
        Logger.debug(TAG,"unbindPhone");
        PhoneBindManager.getInstance(mContext).unbindPhone(phone, centralCallback);
    }

    /**
     * 初始化调用这里
     */
    public void initService(final ServiceInitCallback initCallback) {
        Logger.verbose(TAG,"initService");
        // Reports success at once without running init; initCallback must be non-null.
        initCallback.onSuccess();

    }

    /**
     * 上报数据
     */
    public void dataTransmission(TransmissionCallback callBack) {
        Logger.debug(TAG,"startTransmission from ActionAdapter");
        // Runs synchronously. Only a result of 1 counts as success; any other value calls
        // onFailure, and a null callBack just drops the outcome.
        int dataTransmissionResult = ActionDataManager.getInstance().transmitData(mContext);
        if (callBack != null) {
            if (dataTransmissionResult == 1) {
                callBack.onSuccess();
            } else {
                callBack.onFailure();
            }
        }
    }

    private List<Object> createParamList() {
        // A fresh list each call with mContext at index 0, so every ability sees the context first
        // and the call arguments after it.
        List<Object> paramList = new ArrayList<>();
        paramList.add(mContext);
        return paramList;
    }

    /**
     * 初始化
     */
    public void init() {
        Logger.info(TAG,"init");
        synchronized (mLock) {
            // Makes init idempotent: both the constructor and MessageService.onCreate call it, and
            // only the first call after creation or destroy does the setup.
            if (mIsAlreadyInit) {
                Logger.info(TAG,"action adapter is already init, return");
                return;
            }

            Logger.debug(TAG,"mContext:" + mContext);
            // ActionDispatcher is initialised before ActionCommon is registered.
            ActionDispatcher.init(mContext);

            ActionCommonRegistry.register(getActionCallback(), mContext);
            mIsAlreadyInit = true;

            // The same CentralMessageCallback instance is registered under this identity on each
            // full init.
            MessagePipe.getInstance().registerIdentity("com.huawei.hiaction.central.unbindphone", getCentralMessageCallback());
        }
    }

    /**
     * destroy
     */
    public void destroy() {
        synchronized (mLock) {
            Logger.info(TAG, "action adapter is destroying");
            // Releases ability types 2 then 1 and clears the flag. sActionAdapter stays set, so
            // this same adapter re-runs the setup on its next init.
            ActionDispatcher.release(2);
            ActionDispatcher.release(1);
            mIsAlreadyInit = false;
        }
    }

    /**
     * 判断是否已经准备好
     *
     * @return true / false
     */
    public boolean isAlreadyInit() {
        synchronized (mLock) {
            return mIsAlreadyInit;
        }
    }

    /**
     * getCentralMessageCallback
     */
    public CentralMessageCallback getCentralMessageCallback() {
        // Created lazily once and then reused for every registration.
        if (mCentralMessageCallback == null) {
            mCentralMessageCallback = new CentralMessageCallback();
        }
        return mCentralMessageCallback;
    }

    /**
     * ActionCommon
     */
    public static class ActionCommon implements IActionCommon {
        @Override
        public IMessagePipeCommon getIMessagePipeCommon() {
            // Returns the provider's IMessagePipeCommon on each call.
            return MessagePipeCommonProvider.getMessagePipeCommon();
        }
    }
}
