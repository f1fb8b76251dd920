/*
 * Acts as a process-wide entry point that routes card, phone-binding and property requests to
 * dispatchers, service utilities and background tasks. The single instance comes from getInstance.
 * Its constructor runs init, which sets up the HTTP client, the card dispatcher and the dispatcher
 * initializer, then registers a message callback. destroy unregisters services 2 and 1 and clears
 * the init flag. Card item calls go through CardDispatcher.dispatch with a parameter list that
 * starts with the context, and the int-returning ones fall back to 101 when nothing comes back.
 * Card URL lookups and phone operations run on the shared thread pool and report through the
 * supplied CentralCallback.
 */
package com.huawei.hitouch.central;

import android.content.Context;
import android.graphics.Point;
import android.os.RemoteException;
import android.support.compat.R;
import android.text.TextUtils;

import com.huawei.hiaction.httpclient.openapi.HttpClient;
import com.huawei.hitouch.central.config.TouchConfigManager;
import com.huawei.hitouch.central.common.CentralCallback;
import com.huawei.hitouch.central.common.DataTransmissionCallback;
import com.huawei.hitouch.central.common.ServiceCallback;
import com.huawei.hitouch.central.dispatcher.CardDispatcher;
import com.huawei.hitouch.central.dispatcher.DispatcherInitializer;
import com.huawei.hitouch.central.message.MessagePipe;
import com.huawei.hitouch.central.message.CentralMessageCallback;
import com.huawei.hitouch.central.util.HiActionUtil;
import com.huawei.hitouch.central.util.HiActionServiceUtil;
import com.huawei.hitouch.central.util.PhoneNumberUtil;
import com.huawei.hitouch.central.params.ParamJsonUtil;
import com.huawei.hitouch.utils.HiActionHolder;
import com.huawei.hitouch.common.data.HiActionSettings;
import com.huawei.hitouch.common.util.LogUtil;
import com.huawei.hitouch.common.util.ThreadPool;
import com.huawei.hitouch.common.util.TraceServiceFlow;
import com.huawei.hitouch.digest.DigestAbility;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

public final class ActionAdapter {
    private static final String TAG = ActionAdapter.class.getSimpleName();
    /**
     * The one shared instance. Once set, it is kept for the life of the process, because destroy
     * does not clear it.
     */
    private static ActionAdapter adapter = null;
    private ActionCallbackImpl mActionCommon = null;
    /**
     * Stops init from repeating setup. destroy resets it so that a later init call runs the full
     * setup again.
     */
    private boolean isAlreadyInit = false;
    private CentralMessageCallback mCentralMessageCallback = null;
    private Context mContext;

    private ActionAdapter(Context context) {
        this.mContext = context;
        init();
    }

    /**
     * The method lock and the inner block both lock ActionAdapter.class. The context is used only
     * on the first call; later calls return the existing instance and ignore their argument.
     */
    public static synchronized ActionAdapter getInstance(Context context) {
        ActionAdapter actionAdapter;
        synchronized (ActionAdapter.class) {
            if (adapter == null) {
                adapter = new ActionAdapter(context);
            }
            actionAdapter = adapter;
        }
        return actionAdapter;
    }

    /**
     * The dispatchers are set up before the message pipe registration. On a repeat after destroy,
     * the same callback objects are reused and registered again.
     */
    public final synchronized void init() {
        if (!this.isAlreadyInit) {
            LogUtil.d(TAG, "mContext:" + this.mContext);
            HttpClient.init(this.mContext);
            CardDispatcher.init(this.mContext);
            DispatcherInitializer.init(getActionCallback(), this.mContext);
            this.isAlreadyInit = true;
            MessagePipe.getInstance().registerIdentity("com.huawei.hiaction.central.unbindphone", getCentralMessageCallback());
        }
    }

    public final void initService(ServiceCallback serviceCallback) {
        HiActionServiceUtil.init(this.mContext, serviceCallback);
    }

    public final boolean isConnected() {
        return HiActionServiceUtil.isConnected();
    }

    /**
     * Only init calls this, and init holds the instance lock.
     */
    private ActionCallbackImpl getActionCallback() {
        if (this.mActionCommon == null) {
            this.mActionCommon = new ActionCallbackImpl();
        }
        return this.mActionCommon;
    }

    public final CentralMessageCallback getCentralMessageCallback() {
        if (this.mCentralMessageCallback == null) {
            this.mCentralMessageCallback = new CentralMessageCallback();
        }
        return this.mCentralMessageCallback;
    }

    /**
     * Every dispatched call receives the context as element 0, followed by its own arguments in
     * the order they are added.
     */
    private List<Object> createParamList() {
        List<Object> params = new ArrayList();
        params.add(this.mContext);
        return params;
    }

    /**
     * Returns at once. The lookup runs in AsyncCardUrlTask on the shared thread pool, and results
     * reach cb.
     */
    public final void getCardsUrl(Point[] points, String extra, String scene, CentralCallback cb) {
        ThreadPool.getThreadPool().execute(new AsyncCardUrlTask(this, points, extra, scene, cb));
    }

    /**
     * The nlp option is checked first and skips the points check. Each failure calls
     * cb.onDivide(101, "") and then cb.onError(101, message). A null cb only logs a warning.
     */
    final void getCardsUrlAsyc(Point[] points, String extra, String scene, CentralCallback cb) {
        if (cb == null) {
            LogUtil.w(TAG, "CentralCallback cb is null");
            return;
        }
        LogUtil.d(TAG, "[getCardsUrlAsyc] extra is " + extra);
        if (ParamJsonUtil.hasOptionKey(extra, "options", "nlp")) {
            String nlpString = null;
            try {
                // A JSONException leaves nlpString null, and optString gives "" when text is
                // missing. Either way the text counts as invalid below.
                nlpString = new JSONObject(extra).optJSONObject("options").optString("text");
            } catch (JSONException e) {
                LogUtil.e(TAG, "nlp card url " + e);
            }
            if (TextUtils.isEmpty(nlpString)) {
                cb.onDivide(101, "");
                cb.onError(101, "invalid nlp text");
            } else {
                HiActionServiceUtil.getNlpCardsUrl(this.mContext, nlpString, scene, cb);
            }
        } else if (points == null || 1 > points.length) {
            LogUtil.w(TAG, "invalid point");
            cb.onDivide(101, "");
            cb.onError(101, "invalid point[]");
        } else {
            LogUtil.d(TAG, "getCardsUrl extra:" + extra);
            // Options are tested in this order. If extra names none of them, a warning is
            // logged and cb gets error 101.
            if (TextUtils.isEmpty(extra)) {
                // An empty extra takes the same points-based path as normalRetry.
                HiActionServiceUtil.getCardsUrlByPoints(this.mContext, points, scene, cb);
            } else if (ParamJsonUtil.hasOptionKey(extra, "options", "ocrRecognition")) {
                HiActionServiceUtil.getOcrCardsUrl(points, scene, cb);
            } else if (ParamJsonUtil.hasOptionKey(extra, "options", "onlyDigestTxt")) {
                // The digest path uses only the scene and ignores the points.
                HiActionServiceUtil.getDigestCardsUrl(scene, cb);
            } else if (ParamJsonUtil.hasOptionKey(extra, "options", "normalRetry")) {
                HiActionServiceUtil.getCardsUrlByPoints(this.mContext, points, scene, cb);
            } else {
                LogUtil.w(TAG, "ocrRecognition extra is invalid.");
                cb.onDivide(101, "");
                cb.onError(101, "invalid extra");
            }
        }
    }

    /**
     * Returns 101 without dispatching unless the settings report the type as enabled (value 1).
     * Otherwise it returns the dispatcher's Integer, or 101 if that is null. Params are [context,
     * parameter].
     */
    public final int addItem(int type, String parameter) {
        if (1 != HiActionSettings.getTypeEnable(this.mContext, type)) {
            LogUtil.d(TAG, "ActionService type:" + type + " is disable");
            return 101;
        }
        List<Object> params = createParamList();
        params.add(parameter);
        LogUtil.d(TAG, "addItem type is:" + type + " parameter:" + parameter);
        Object result = CardDispatcher.getInstance().dispatch(type, "addCardItem", params);
        if (result != null) {
            return ((Integer) result).intValue();
        }
        LogUtil.w(TAG, "addItem return error. type: " + type);
        return 101;
    }

    /**
     * Unlike addItem, this does not check whether the type is enabled. Params are [context, id].
     * Returns 101 when the dispatcher returns null.
     */
    public final int deleteItem(int type, String id) {
        List<Object> params = createParamList();
        params.add(id);
        Object result = CardDispatcher.getInstance().dispatch(type, "deleteCardItem", params);
        if (result != null) {
            return ((Integer) result).intValue();
        }
        LogUtil.w(TAG, "deleteItem return error. type: " + type);
        return 101;
    }

    /**
     * Params are only [context]. A null dispatcher result is reported as 101.
     */
    public final int getCount(int type) {
        List<Object> params = createParamList();
        Object result = CardDispatcher.getInstance().dispatch(type, "getCount", params);
        if (result != null) {
            return ((Integer) result).intValue();
        }
        LogUtil.w(TAG, "getCount return error. type: " + type);
        return 101;
    }

    /**
     * Params are [context, isSingle, key]. Returns whatever String the dispatcher gives back,
     * which may be null.
     */
    public final String getDetail(int type, boolean isSingle, String key) {
        List<Object> params = createParamList();
        params.add(Boolean.valueOf(isSingle));
        params.add(key);
        return (String) CardDispatcher.getInstance().dispatch(type, "getCardDetail", params);
    }

    /**
     * Same parameter layout as getDetail, sent to the getCardList action.
     */
    public final String getList(int type, boolean isSingle, String key) {
        List<Object> params = createParamList();
        params.add(Boolean.valueOf(isSingle));
        params.add(key);
        return (String) CardDispatcher.getInstance().dispatch(type, "getCardList", params);
    }

    /**
     * Runs only when checkNetworkAvailable returns true. The number is resolved through
     * PhoneNumberUtil first. BindPhoneTask gets the "unbindPhone" action, with imsi and token null
     * and the resolved number set.
     */
    public final void unbindPhone(String phoneNumber, CentralCallback cb) {
        LogUtil.d(TAG, "unbindPhone");
        CentralAbility centralAbility = CentralAbility.getInstance(this.mContext);
        LogUtil.i("CentralAbility", "do unbindPhoneToServer.");
        if (HiActionUtil.checkNetworkAvailable(centralAbility.mContext, cb)) {
            String realNumber = PhoneNumberUtil.getPhoneNumber(centralAbility.mContext, phoneNumber);
            ThreadPool.getThreadPool().execute(new BindPhoneTask(centralAbility, "unbindPhone", null, null, realNumber, cb));
        }
    }

    public final void getPhoneV2(CentralCallback cb) {
        LogUtil.d(TAG, "getPhoneV2");
        CentralAbility centralAbility = CentralAbility.getInstance(this.mContext);
        TraceServiceFlow.print("CentralAbility", "TraceFlow.getPhoneFlow", "get phone number from server.");
        // An empty list answers cb at once with an empty phoneList JSON and makes no network
        // request. Otherwise the reply goes to PhoneListCallbackTask, which wraps cb.
        List<String> imsiList = PhoneNumberUtil.getPhoneList(centralAbility.mContext);
        if (imsiList.isEmpty()) {
            cb.onResult("{\"phoneList\":[]}");
        } else {
            PhoneListCallbackTask phoneCallback = new PhoneListCallbackTask(centralAbility, cb);
            R.b("https://phone-service.example/common/v4/phone", imsiList).asyncSend(String.class, phoneCallback);
        }
    }

    /**
     * Params are [context, version, lastId]. Returns 101 when the dispatcher returns null.
     */
    public final int ignoreUpdate(int type, String version, String lastId) {
        LogUtil.d(TAG, "ignoreUpdate type: " + type + " scene: " + version + "id" + lastId);
        List<Object> params = createParamList();
        params.add(version);
        params.add(lastId);
        Object result = CardDispatcher.getInstance().dispatch(type, "ignoreUpdate", params);
        if (result != null) {
            return ((Integer) result).intValue();
        }
        return 101;
    }

    /**
     * Only the scene "bindphone" is handled, and only when checkNetworkAvailable returns true. Any
     * other scene reports error 107 to cb when cb is non-null.
     */
    public final void sendVerifyCode(String phoneNumber, String scene, CentralCallback cb) {
        CentralAbility centralAbility = CentralAbility.getInstance(this.mContext);
        LogUtil.i("CentralAbility", "do sendVerifyCode.");
        if (TextUtils.equals(scene, "bindphone")) {
            if (HiActionUtil.checkNetworkAvailable(centralAbility.mContext, cb)) {
                ThreadPool.getThreadPool().execute(new VerifyCodeTask(centralAbility, phoneNumber, cb));
            }
        } else {
            LogUtil.w("CentralAbility", "unknow scene, ignore.");
            if (cb == null) {
                LogUtil.w("CentralAbility", "VERIFY:callback is null, ignore.");
            } else {
                cb.onError(107, "unknow scene.");
            }
        }
    }

    /**
     * The reverse of unbindPhone: BindPhoneTask gets the "bindPhone" action with imsi and token
     * set and the number null.
     */
    public final void bindOtherPhone(String imsi, String phoneNumberWithToken, CentralCallback cb) {
        CentralAbility centralAbility = CentralAbility.getInstance(this.mContext);
        LogUtil.i("CentralAbility", "do bindPhoneToServer.");
        if (HiActionUtil.checkNetworkAvailable(centralAbility.mContext, cb)) {
            ThreadPool.getThreadPool().execute(new BindPhoneTask(centralAbility, "bindPhone", imsi, phoneNumberWithToken, null, cb));
        }
    }

    /**
     * The extra argument is only logged.
     */
    public final void releaseResource(String extra) {
        TraceServiceFlow.print(TAG, "TraceFlow.releaseResource", "enter hiaction from ixbeto.");
        LogUtil.d(TAG, " releaseResource extra:" + extra);
        HiActionServiceUtil.release();
    }

    /**
     * Returns 0 on success and 101 when checkProperty rejects the pair. "digest_reading_position"
     * skips that check and always returns 0. The agreement keys go to the remote service and
     * return 101 if the call throws RemoteException.
     */
    public final int setProperty(String key, String value) {
        LogUtil.d(TAG, "setProperty key:" + key + " value:" + value);
        int ret = 0;
        if ("digest_reading_position".equals(key)) {
            // The value is stored without checks, so empty or null values also reach
            // DigestAbility.
            DigestAbility.getInstance().setHistory(this.mContext, value);
        } else if (checkProperty(key, value)) {
            // The agreement keys are sent to the remote service. Other keys accepted by
            // checkProperty are saved locally through HiActionSettings.
            if ("hiboard_user_agreement".equals(key) || "ixbeto_user_agreement".equals(key)) {
                try {
                    HiActionHolder.getService().setProperty(key, value);
                } catch (RemoteException ex) {
                    LogUtil.e(TAG, "need to binder service");
                    ret = 101;
                }
            } else {
                HiActionSettings.setProperty(this.mContext, key, value);
            }
        } else {
            ret = 101;
        }
        return ret;
    }

    /**
     * Accepts only the seven listed keys, and only when the value is exactly "true" or "false".
     * Example: ("judgeIMSIntelligentTips", "TRUE") is rejected because equals is case-sensitive.
     * An empty key or value, or any other key, gives false.
     */
    private boolean checkProperty(String key, String value) {
        if (TextUtils.isEmpty(key) || TextUtils.isEmpty(value)) {
            return false;
        }
        boolean isValue = false;
        switch (key) {
            case "comm_enable_Ixbeto_switch_state":
            case "comm_enable_Ixbeto_collect":
            case "comm_enable_Ixbeto_used":
            case "hiboard_user_agreement":
            case "ixbeto_user_agreement":
            case "judgeIMSIntelligentTips":
            case "judgeDigestIntelligentTips":
                if (value.equals(Boolean.toString(true)) || value.equals(Boolean.toString(false))) {
                    isValue = true;
                }
                break;
            default:
                break;
        }
        return isValue;
    }

    /**
     * Only three keys are readable. comm_default_url does not depend on the context, and any other
     * key returns null.
     */
    public final String getProperty(String key) {
        if ("comm_default_url".equals(key)) {
            return HiActionSettings.getDefaultUrl();
        }
        if ("hiboard_user_agreement".equals(key) || "ixbeto_user_agreement".equals(key)) {
            return HiActionSettings.getUserAgreeMent(this.mContext, key);
        }
        return null;
    }

    /**
     * The status is read even when cb is null. A status of 1 calls onSuccess, and any other value
     * calls onError.
     */
    public final void dataTransmission(DataTransmissionCallback cb) {
        int status = TouchConfigManager.getInstance().getStatus(this.mContext);
        if (cb != null) {
            if (status == 1) {
                cb.onSuccess();
            } else {
                cb.onError();
            }
        }
    }

    /**
     * Unregisters services 2 and then 1, and resets the flag. The instance survives, and
     * getInstance does not rerun init, so callers must call init again before further use.
     */
    public final synchronized void destroy() {
        CardDispatcher.unRegisterService(2);
        CardDispatcher.unRegisterService(1);
        this.isAlreadyInit = false;
    }
}
