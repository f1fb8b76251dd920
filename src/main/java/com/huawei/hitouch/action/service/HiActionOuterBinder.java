/*
 * Implements the remote HiAction interface by forwarding calls to the ActionAdapter singleton,
 * first running the config data check on every entry except unbindPhone and releaseResource.
 * Synchronous calls return the adapter's result directly. Asynchronous calls wrap the client
 * Callback in a CallbackHolder, then either run a task on the shared thread pool or pass this
 * binder and the holder to an adapter callback class. Network, verify-code, phone-number and
 * package checks reject a request early by reporting an error code and message through the holder,
 * and the adapter is then not called.
 */
package com.huawei.hitouch.action.service;

import android.content.Context;
import android.graphics.Point;
import android.os.RemoteException;
import android.text.TextUtils;

import com.huawei.hiaction.outer.Callback;
import com.huawei.hiaction.outer.IHiActionInterface$Stub;
import com.huawei.hitouch.R;
import com.huawei.hitouch.central.ActionAdapter;
import com.huawei.hitouch.central.config.TouchConfigManager;
import com.huawei.hitouch.central.util.HiActionServiceUtil;
import com.huawei.hitouch.central.util.HiActionUtil;
import com.huawei.hitouch.common.data.HiActionSettings;
import com.huawei.hitouch.common.util.CommonUtils;
import com.huawei.hitouch.common.util.LogUtil;
import com.huawei.hitouch.common.util.NetworkUtil;
import com.huawei.hitouch.common.util.ThreadPool;
import com.huawei.hitouch.common.util.TraceServiceFlow;

class HiActionOuterBinder extends IHiActionInterface$Stub {
    static final String TAG = HiActionOuterBinder.class.getSimpleName();
    /**
     * Localized message sent with error code 520 whenever the network is unavailable. It is
     * resolved once, when the binder is built.
     */
    private String mNetworkUnavailable = null;
    Context mContext;
    /**
     * Session id of the latest getCardsUrl request; each new request overwrites it.
     */
    String mSessionId = null;

    HiActionOuterBinder(Context mContext) {
        this.mContext = mContext;
        this.mNetworkUnavailable = CommonUtils.getFormatString(this.mContext, R.string.ixbeto_unintercept_operation_failure);
    }

    /**
     * Delegates to the TouchConfigManager singleton and is called at the start of nearly every
     * interface method.
     */
    private void checkData(Context context) {
        TouchConfigManager.getInstance().checkData(context);
    }

    @Override
    public int setProperty(String property, String value) throws RemoteException {
        LogUtil.d(TAG, "setProperty key:" + property + " value:" + value);
        checkData(this.mContext);
        return ActionAdapter.getInstance(this.mContext).setProperty(property, value);
    }

    @Override
    public String getProperty(String property) throws RemoteException {
        checkData(this.mContext);
        return ActionAdapter.getInstance(this.mContext).getProperty(property);
    }

    @Override
    public int addItem(int type, String item) throws RemoteException {
        TraceServiceFlow.print(TAG, "TraceFlow.addCardFlow", "Add card information from ixbeto.");
        checkData(this.mContext);
        return ActionAdapter.getInstance(this.mContext).addItem(type, item);
    }

    @Override
    public int deleteItem(int type, String item) throws RemoteException {
        LogUtil.d(TAG, "ActionService type:" + type + " id:" + item);
        checkData(this.mContext);
        return ActionAdapter.getInstance(this.mContext).deleteItem(type, item);
    }

    @Override
    public int getCount(int type) throws RemoteException {
        LogUtil.d(TAG, "ActionService getCount type: " + type);
        checkData(this.mContext);
        return ActionAdapter.getInstance(this.mContext).getCount(type);
    }

    /**
     * Synchronous variant that always passes false for the latest flag, which getDetailAsync lets
     * the caller choose.
     */
    @Override
    public String getDetail(int type, String id) throws RemoteException {
        LogUtil.d(TAG, "ActionService type:" + type + " id:" + id);
        checkData(this.mContext);
        return ActionAdapter.getInstance(this.mContext).getDetail(type, false, id);
    }

    /**
     * Unlike most async methods here, the data check runs before the null-callback test, so it
     * happens even when the call is dropped. The lookup itself runs in a DetailTask on the thread
     * pool, so this call returns immediately.
     */
    @Override
    public void getDetailAsync(int type, boolean flag, String id, Callback callback) throws RemoteException {
        LogUtil.d(TAG, "getDetailAsync type:" + type + " lastest:" + flag + " id:" + id);
        TraceServiceFlow.print(TAG, "TraceFlow.Express.getCardDetailFlow", "enter hiaction.");
        checkData(this.mContext);
        if (callback == null) {
            LogUtil.e(TAG, "callback is null, do not need continue");
            return;
        }
        ThreadPool.getThreadPool().execute(new DetailTask(this, type, flag, id, new CallbackHolder(callback)));
    }

    /**
     * Synchronous variant that always passes false for the latest flag chosen by getListAsync
     * callers.
     */
    @Override
    public String getList(int type, String filter) throws RemoteException {
        LogUtil.d(TAG, "ActionService type:" + type + " json:" + filter);
        checkData(this.mContext);
        return ActionAdapter.getInstance(this.mContext).getList(type, false, filter);
    }

    /**
     * A null callback returns before the data check. Otherwise a ListTask does the work on the
     * shared thread pool.
     */
    @Override
    public void getListAsync(int type, boolean latest, String filter, Callback callback) throws RemoteException {
        LogUtil.d(TAG, "ActionService type:" + type + " lastest:" + latest + " json:" + filter);
        if (callback == null) {
            LogUtil.e(TAG, "callback is null, do not need continue");
            return;
        }
        checkData(this.mContext);
        ThreadPool.getThreadPool().execute(new ListTask(this, type, latest, filter, new CallbackHolder(callback)));
    }

    @Override
    public void getCardsUrl(Point[] startEndPoints, String extras, Callback callback) throws RemoteException {
        TraceServiceFlow.print(TAG, "TraceFlow.addCardFlow", "Get card enter hiaction from ixbeto.");
        LogUtil.d(TAG, " getCardsUrl extra:" + extras);
        checkData(this.mContext);
        if (callback == null) {
            LogUtil.e(TAG, "callback is null, do not need continue");
            return;
        }
        // The current time in milliseconds, as a decimal string, tags this request. The same id
        // goes to the adapter and to CardUrlCallback, which also receives this binder and so can
        // see mSessionId as later requests overwrite it.
        String sessionId = Long.toString(System.currentTimeMillis());
        this.mSessionId = sessionId;
        LogUtil.d(TAG, sessionId + " getCardsUrl callback:" + callback);
        // Both the raw callback and a holder wrapping it are handed to CardUrlCallback.
        ActionAdapter.getInstance(this.mContext).getCardsUrl(startEndPoints, extras, sessionId, new CardUrlCallback(this, sessionId, callback, new CallbackHolder(callback)));
    }

    /**
     * Only traces, then always throws a RuntimeException. The callback is never used and no data
     * check runs.
     */
    @Override
    public void unbindPhone(Callback callback) throws RemoteException {
        TraceServiceFlow.print(TAG, "TraceFlow.unbindPhoneFlow", "enter hiaction.");
        throw new RuntimeException("the interface is compatibility to old, the 2.0.3 is no use");
    }

    @Override
    public void unbindPhoneByNum(String phoneNumber, Callback callback) throws RemoteException {
        TraceServiceFlow.print(TAG, "TraceFlow.unbindPhoneFlow", "enter hiaction.");
        if (callback == null) {
            LogUtil.e(TAG, "callback is null, do not need continue");
            return;
        }
        checkData(this.mContext);
        CallbackHolder holder = new CallbackHolder(callback);
        // Without network the adapter is not called; instead the holder receives code 520 with the
        // network message.
        if (NetworkUtil.isNetworkAvailable(this.mContext)) {
            ActionAdapter.getInstance(this.mContext).unbindPhone(phoneNumber, new UnbindPhoneCallback(this, holder));
            return;
        }
        LogUtil.e(TAG, "network is unavailable");
        CallbackHolder.reportError(holder, 520, this.mNetworkUnavailable);
    }

    /**
     * Settings change only for the one accepted package name and for enable types 1 or 2. Anything
     * else is only logged, and the void return gives the caller no signal.
     */
    @Override
    public void enableCard(String packageName, int enableType, int isEnable) throws RemoteException {
        LogUtil.d(TAG, "enableCard packageName: " + packageName + " type: " + enableType + " enable: " + isEnable);
        checkData(this.mContext);
        if ("com.huawei.intelligent".equals(packageName)) {
            if (enableType == 1 || enableType == 2) {
                HiActionSettings.enableType(this.mContext, enableType, isEnable);
            } else {
                LogUtil.e(TAG, "enableCard type: " + enableType + " not support");
            }
        } else {
            LogUtil.e(TAG, "enableCard packageName: " + packageName + " not support");
        }
    }

    /**
     * There is no package or type filtering here; enableType and isEnable go straight to
     * HiActionSettings.
     */
    @Override
    public void enableCloudSync(int enableType, int isEnable) throws RemoteException {
        LogUtil.d(TAG, "enableCloudSync type: " + enableType + " enable: " + isEnable);
        checkData(this.mContext);
        HiActionSettings.enableCloudSync(this.mContext, enableType, isEnable);
    }

    /**
     * Returns a fixed version string without involving the adapter.
     */
    @Override
    public String getVersion() throws RemoteException {
        LogUtil.d(TAG, "getVersion");
        checkData(this.mContext);
        return "2.0.6";
    }

    @Override
    public int ignoreUpdate(int type, String enable, String id) throws RemoteException {
        LogUtil.d(TAG, "ignoreUpdate type: " + type + " scene: " + enable + "id" + id);
        checkData(this.mContext);
        return ActionAdapter.getInstance(this.mContext).ignoreUpdate(type, enable, id);
    }

    @Override
    public void sendVerifyCode(String packageName, String phoneNumber, String sdkVersion, Callback callback) throws RemoteException {
        TraceServiceFlow.print(TAG, "TraceFlow.sendVerifyCodeFlow", "enter to hiaction.");
        if (callback == null) {
            LogUtil.e(TAG, "callback is null, do not need continue");
            return;
        }
        checkData(this.mContext);
        CallbackHolder holder = new CallbackHolder(callback);
        // For the accepted package, a false result from netWorkAndPhoneNumberIsAvailable means an
        // error was already reported through the holder, so the method just returns. Any other
        // package gets code 101 with a fixed message.
        if ("com.huawei.intelligent".equals(packageName)) {
            if (netWorkAndPhoneNumberIsAvailable(holder, phoneNumber)) {
                ActionAdapter.getInstance(this.mContext).sendVerifyCode(phoneNumber, sdkVersion, new VerifyCodeCallback(this, holder));
            }
            return;
        }
        LogUtil.e(TAG, "sendVerifyCode packageName: " + packageName + " not support");
        CallbackHolder.reportError(holder, 101, "package not support");
    }

    @Override
    public void bindOtherPhone(String phoneNumber, String verifyCode, Callback callback) throws RemoteException {
        TraceServiceFlow.print(TAG, "TraceFlow.bindPhoneFlow", "enter hiaction.");
        if (callback == null) {
            LogUtil.e(TAG, "callback is null, do not need continue");
            return;
        }
        checkData(this.mContext);
        CallbackHolder holder = new CallbackHolder(callback);
        // Checks run in the order network, verify code, phone number, so an empty code with no
        // network reports only 520. Each failure reports once and skips the adapter.
        if (!NetworkUtil.isNetworkAvailable(this.mContext)) {
            LogUtil.e(TAG, "network is unavailable");
            CallbackHolder.reportError(holder, 520, this.mNetworkUnavailable);
        } else if (TextUtils.isEmpty(verifyCode)) {
            LogUtil.w(TAG, "verify code is null, ignore.");
            CallbackHolder.reportError(holder, 105, "verify code is null, ignore.");
        } else if (HiActionUtil.isLegalPhoneNumber(phoneNumber)) {
            ActionAdapter.getInstance(this.mContext).bindOtherPhone(phoneNumber, verifyCode, new BindPhoneCallback(this, holder));
        } else {
            LogUtil.w(TAG, "phone number is illegal, ignore.");
            CallbackHolder.reportError(holder, 104, CommonUtils.getFormatString(this.mContext, R.string.ixbeto_unintercept_phonenum_illegal));
        }
    }

    /**
     * Returns 101 both for a package other than the accepted one and for an enableSign other than
     * 1 or 2; otherwise it returns the stored setting.
     */
    @Override
    public int getTypeEnable(String packageName, int enableSign) throws RemoteException {
        checkData(this.mContext);
        if ("com.huawei.intelligent".equals(packageName)) {
            if (enableSign == 1 || enableSign == 2) {
                return HiActionSettings.getTypeEnable(this.mContext, enableSign);
            }
            LogUtil.e(TAG, "getTypeEnable type: " + enableSign + " not support");
            return 101;
        }
        LogUtil.e(TAG, "getTypeEnable packageName: " + packageName + " not support");
        return 101;
    }

    /**
     * Returns true only when the network is up and the number passes isLegalPhoneNumber. On false
     * it has already reported code 520 or 104 through the holder, so callers need not report
     * again.
     */
    private boolean netWorkAndPhoneNumberIsAvailable(CallbackHolder holder, String phoneNumber) {
        if (!NetworkUtil.isNetworkAvailable(this.mContext)) {
            LogUtil.e(TAG, "network is unavailable");
            CallbackHolder.reportError(holder, 520, this.mNetworkUnavailable);
            return false;
        } else if (HiActionUtil.isLegalPhoneNumber(phoneNumber)) {
            return true;
        } else {
            LogUtil.w(TAG, "phone number is illegal, ignore.");
            CallbackHolder.reportError(holder, 104, CommonUtils.getFormatString(this.mContext, R.string.ixbeto_unintercept_phonenum_illegal));
            return false;
        }
    }

    @Override
    public void getPhoneV2(Callback callback) throws RemoteException {
        TraceServiceFlow.print(TAG, "TraceFlow.getPhoneFlow", "enter hiaction.");
        if (callback == null) {
            LogUtil.e(TAG, "callback is null, do not need continue");
            return;
        }
        checkData(this.mContext);
        CallbackHolder holder = new CallbackHolder(callback);
        // Same network gate as unbindPhoneByNum: the adapter runs only when the network is
        // available, and otherwise code 520 is reported.
        if (NetworkUtil.isNetworkAvailable(this.mContext)) {
            ActionAdapter.getInstance(this.mContext).getPhoneV2(new PhoneCallback(this, holder));
            return;
        }
        LogUtil.e(TAG, "network is unavailable");
        CallbackHolder.reportError(holder, 520, this.mNetworkUnavailable);
    }

    /**
     * Only calls HiActionServiceUtil.release. The extra is logged and otherwise unused, and no
     * data check runs.
     */
    @Override
    public void releaseResource(String extra) throws RemoteException {
        TraceServiceFlow.print(TAG, "TraceFlow.releaseResource", "enter hiaction from ixbeto.");
        LogUtil.d(TAG, " releaseResource extra:" + extra);
        HiActionServiceUtil.release();
    }
}
