/*
 * Implements the remote action interface that bound clients call. Each request is forwarded to the
 * shared action adapter, and results go back through the client's Callback. Asynchronous calls
 * wrap that callback in CallbackWrapper and validate their inputs (caller package, network, verify
 * code, phone number). A failed check delivers an error code at once. Otherwise a CentralCallback
 * routes the adapter's onError and onResult back through the wrapper, with 0 meaning success. Most
 * methods first run the data checker with the stored context. Synchronous getters return the
 * adapter's value directly, and the async list and detail calls run on the shared thread pool.
 */
package com.huawei.hitouch.hiactionability.action.service;

import android.content.Context;
import android.graphics.Point;
import android.os.RemoteException;
import android.text.TextUtils;

import com.huawei.hag.abilitykit.proguard.CardEnableManager;
import com.huawei.hag.abilitykit.proguard.DataChecker;
import app.log.Logger;
import com.huawei.hag.abilitykit.proguard.OcrResult;
import com.huawei.hiaction.outer.Callback;
import com.huawei.hiaction.outer.IHiActionInterface;
import com.huawei.ixbeto.hiactionability.central.ActionAdapter;
import com.huawei.ixbeto.hiactionability.central.common.CentralCallback;
import com.huawei.ixbeto.hiactionability.central.util.HiActionUtil;
import com.huawei.ixbeto.hitouchcommon.common.data.HiActionSettings;
import com.huawei.ixbeto.hitouchcommon.common.util.CommonUtils;
import com.huawei.ixbeto.hitouchcommon.common.util.IxbeToEnvironmentUtil;
import com.huawei.ixbeto.hitouchcommon.common.util.NetworkUtil;
import com.huawei.ixbeto.hitouchcommon.common.util.TraceServiceFlow;
import com.huawei.scanner.basicmodule.mission.BasicThreadPool;

public class HiActionOuterBinder extends IHiActionInterface.Stub {
    private static final String TAG = "HiActionOuterBinder";
    /**
     * Context from the owning service, used for the adapter singleton, settings and string
     * resources.
     */
    private Context mContext = null;
    /**
     * Localized text sent with code 520 whenever a network check fails.
     */
    private String mNetworkUnavailable = null;

    /**
     * Keeps the client's Callback so that anonymous CentralCallback objects and pool tasks can
     * report to it after the binder call has returned.
     */
    public static class CallbackWrapper {
        public Callback callback = null;

        public CallbackWrapper(Callback callback) {
            Logger.info("CallbackWrapper", "new instance callback: " + callback);
            this.callback = callback;
        }

        /**
         * Static entry point used by the anonymous callbacks and pool tasks; it forwards to
         * dispatchResult.
         */
        public static void deliverResult(CallbackWrapper wrapper, int errorCode, String result) {
            wrapper.dispatchResult(errorCode, result);
        }

        /**
         * A null result is sent as an empty string. A RemoteException thrown by the client side is
         * logged and swallowed, so it does not escape into the adapter's callback thread.
         */
        public final void dispatchResult(int errorCode, String result) {
            try {
                this.callback.onResult(errorCode, result == null ? "" : result);
            } catch (RemoteException e) {
                Logger.error("CallbackWrapper", "onresult error" + e.getMessage());
            }
        }
    }

    public HiActionOuterBinder(Context context) {
        this.mContext = context;
        // Resolved once at construction; later locale changes do not update this message.
        this.mNetworkUnavailable = CommonUtils.getFormatString(context, R.string.network_unavailable);
    }

    private void checkData(Context context) {
        DataChecker.getInstance().check(context);
    }

    @Override
    public void sendVerifyCode(String packageName, String number, String extra, Callback callback) throws RemoteException {
        TraceServiceFlow.print(TAG, "TraceFlow.sendVerifyCodeFlow", "enter to hiaction.");
        // With no callback there is nowhere to report, so the method returns before the data check
        // or any adapter work.
        if (callback == null) {
            Logger.error(TAG, "callback is null, do not need continue");
            return;
        }
        checkData(this.mContext);
        final CallbackWrapper wrapper = new CallbackWrapper(callback);
        // Only one fixed caller package is accepted; any other package gets code 101 with "package
        // not support" below.
        if ("com.huawei.intelligent".equals(packageName)) {
            // When the check fails, the helper has already delivered 520 or 104, so this branch
            // just returns.
            if (netWorkAndPhoneNumberIsAvailable(wrapper, number)) {
                ActionAdapter.getInstance(this.mContext).sendVerifyCode(number, extra, new CentralCallback() {
                    @Override
                    public void onError(int statusCode, String message) {
                        Logger.warn(HiActionOuterBinder.TAG, " sendVerifyCode onError callback errorCode:" + statusCode + "--message:" + message);
                        // Adapter status codes are forwarded unchanged, and success is sent as
                        // code 0.
                        CallbackWrapper.deliverResult(wrapper, statusCode, message);
                    }

                    @Override
                    public void onOcrResult(int ocrId, OcrResult smsOCRInfo) {
                    }

                    @Override
                    public void onCardData(int type, String cardJson) {
                    }

                    @Override
                    public void onResult(String result) {
                        Logger.info(HiActionOuterBinder.TAG, " sendVerifyCode onResult callback:" + result);
                        CallbackWrapper.deliverResult(wrapper, 0, result);
                    }

                    // This session variant is empty, so nothing arriving through it reaches the
                    // client.
                    @Override
                    public void onResult(String result, String sessionId) {
                    }
                });
                return;
            }
            return;
        }
        Logger.error(TAG, "sendVerifyCode packageName: " + packageName + " not support");
        CallbackWrapper.deliverResult(wrapper, 101, "package not support");
    }

    @Override
    public void unbindPhone(Callback callback) throws RemoteException {
        TraceServiceFlow.print(TAG, "TraceFlow.unbindPhoneFlow", "enter hiaction.");
        // Always throws, so remote clients get an exception rather than a callback;
        // unbindPhoneByNum is the variant that reaches the adapter.
        throw new RemoteException("the interface is compatibility to old, the 2.0.3 is no use");
    }

    @Override
    public void bindOtherPhone(String number, String verifyCode, Callback callback) throws RemoteException {
        TraceServiceFlow.print(TAG, "TraceFlow.bindPhoneFlow", "enter hiaction.");
        if (callback == null) {
            Logger.error(TAG, "callback is null, do not need continue");
            return;
        }
        checkData(this.mContext);
        final CallbackWrapper wrapper = new CallbackWrapper(callback);
        // Checks run in the order network, verify code, phone number. The first failure sends its
        // code (520, 105 or 104), and the adapter is not called. For example, with no network and
        // an empty code, the client receives only 520.
        if (!NetworkUtil.isNetworkAvailable(this.mContext)) {
            Logger.error(TAG, "network is unavailable");
            CallbackWrapper.deliverResult(wrapper, 520, this.mNetworkUnavailable);
        } else if (TextUtils.isEmpty(verifyCode)) {
            Logger.warn(TAG, "verify code is null, ignore.");
            CallbackWrapper.deliverResult(wrapper, 105, "verify code is null, ignore.");
        } else if (!HiActionUtil.isLegalPhoneNumber(number)) {
            Logger.warn(TAG, "phone number is illegal, ignore.");
            CallbackWrapper.deliverResult(wrapper, 104, CommonUtils.getFormatString(this.mContext, R.string.bind_phone_illegal_number));
        } else {
            ActionAdapter.getInstance(this.mContext).bindOtherPhone(number, verifyCode, new CentralCallback() {
                @Override
                public void onError(int statusCode, String message) {
                    Logger.warn(HiActionOuterBinder.TAG, " bindOtherPhone onError callback errorCode:" + statusCode);
                    CallbackWrapper.deliverResult(wrapper, statusCode, message);
                }

                @Override
                public void onOcrResult(int ocrId, OcrResult smsOCRInfo) {
                }

                @Override
                public void onCardData(int type, String cardJson) {
                }

                @Override
                public void onResult(String result) {
                    Logger.info(HiActionOuterBinder.TAG, " bindOtherPhone onResult callback:" + result);
                    CallbackWrapper.deliverResult(wrapper, 0, result);
                }

                @Override
                public void onResult(String result, String sessionId) {
                }
            });
        }
    }

    @Override
    public void unbindPhoneByNum(String number, Callback callback) throws RemoteException {
        TraceServiceFlow.print(TAG, "TraceFlow.unbindPhoneFlow", "enter hiaction.");
        if (callback == null) {
            Logger.error(TAG, "callback is null, do not need continue");
            return;
        }
        checkData(this.mContext);
        final CallbackWrapper wrapper = new CallbackWrapper(callback);
        // Only network availability gates this call; the number goes to the adapter without the
        // phone-number check used by the bind paths.
        if (NetworkUtil.isNetworkAvailable(this.mContext)) {
            ActionAdapter.getInstance(this.mContext).unbindPhone(number, new CentralCallback() {
                @Override
                public void onError(int statusCode, String message) {
                    Logger.warn(HiActionOuterBinder.TAG, " unbindPhone onError callback statusCode:" + statusCode);
                    Logger.info(HiActionOuterBinder.TAG, "unbindPhone onError message:" + message);
                    // The adapter's status code is logged but replaced with 101 for the client;
                    // only the message is passed through.
                    CallbackWrapper.deliverResult(wrapper, 101, message);
                }

                @Override
                public void onOcrResult(int ocrId, OcrResult smsOCRInfo) {
                }

                @Override
                public void onCardData(int type, String cardJson) {
                }

                @Override
                public void onResult(String result) {
                    Logger.info(HiActionOuterBinder.TAG, " unbindPhone onResult callback:" + result);
                    CallbackWrapper.deliverResult(wrapper, 0, result);
                }

                @Override
                public void onResult(String result, String sessionId) {
                }
            });
            return;
        }
        Logger.error(TAG, "network is unavailable");
        CallbackWrapper.deliverResult(wrapper, 520, this.mNetworkUnavailable);
    }

    @Override
    public void getPhoneV2(Callback callback) throws RemoteException {
        TraceServiceFlow.print(TAG, "TraceFlow.getPhoneFlow", "enter hiaction.");
        if (callback == null) {
            Logger.error(TAG, "callback is null, do not need continue");
            return;
        }
        checkData(this.mContext);
        final CallbackWrapper wrapper = new CallbackWrapper(callback);
        // With no network the client gets 520 and the adapter is never asked.
        if (!NetworkUtil.isNetworkAvailable(this.mContext)) {
            Logger.error(TAG, "network is unavailable");
            CallbackWrapper.deliverResult(wrapper, 520, this.mNetworkUnavailable);
            return;
        }
        ActionAdapter.getInstance(this.mContext).getPhoneV2(new CentralCallback() {
            @Override
            public void onError(int statusCode, String message) {
                Logger.warn(HiActionOuterBinder.TAG, " getPhoneV2 onError callback statusCode:" + statusCode);
                CallbackWrapper.deliverResult(wrapper, statusCode, message);
            }

            @Override
            public void onOcrResult(int ocrId, OcrResult smsOCRInfo) {
            }

            @Override
            public void onCardData(int type, String cardJson) {
            }

            @Override
            public void onResult(String result) {
                Logger.info(HiActionOuterBinder.TAG, " getPhoneV2 onResult callback:" + result);
                CallbackWrapper.deliverResult(wrapper, 0, result);
            }

            // Only logged; nothing is delivered to the client from this variant.
            @Override
            public void onResult(String result, String sessionId) {
                Logger.info(HiActionOuterBinder.TAG, " getPhoneV2 onReslut callback sessionId:" + result);
            }
        });
    }

    @Override
    public void getCardsUrl(Point[] boxs, String url, Callback callback) throws RemoteException {
        // Only logs, and the callback is never invoked, so clients waiting on it get no answer.
        Logger.debug(TAG, "getCardsUrl Abandoned interface");
    }

    @Override
    public int getCount(int actionType) throws RemoteException {
        Logger.info(TAG, "ActionService getCount type: " + actionType);
        checkData(this.mContext);
        // Runs synchronously on the binder thread and returns the adapter's count as is.
        return ActionAdapter.getInstance(this.mContext).getCount(actionType);
    }

    @Override
    public String getDetail(int type, String id) throws RemoteException {
        Logger.info(TAG, "ActionService type:" + type + " id:" + id);
        checkData(this.mContext);
        // latest is fixed to false here; getDetailAsync lets the caller choose it.
        return ActionAdapter.getInstance(this.mContext).getDetail(type, false, id);
    }

    @Override
    public void getDetailAsync(final int type, final boolean latest, final String id, Callback callback) throws RemoteException {
        Logger.info(TAG, "getDetailAsync type:" + type + " lastest:" + latest + " id:" + id);
        TraceServiceFlow.print(TAG, "TraceFlow.Express.getCardDetailFlow", "enter hiaction.");
        // Here the data check runs before the null-callback guard, so it still runs when the
        // callback is null, unlike the other async methods.
        checkData(this.mContext);
        if (callback == null) {
            Logger.error(TAG, "callback is null, do not need continue");
            return;
        }
        final CallbackWrapper wrapper = new CallbackWrapper(callback);
        // The adapter call runs on the shared pool, so the binder thread returns at once and the
        // client hears back later through the wrapper.
        BasicThreadPool.getInstance().execute(new Runnable() {
            @Override
            public void run() {
                String detail = ActionAdapter.getInstance(HiActionOuterBinder.this.mContext).getDetail(type, latest, id);
                // A null or empty detail goes out as 101 (dispatchResult turns null into an empty
                // string); any non-empty text is sent as success 0.
                if (TextUtils.isEmpty(detail)) {
                    CallbackWrapper.deliverResult(wrapper, 101, detail);
                } else {
                    CallbackWrapper.deliverResult(wrapper, 0, detail);
                }
            }
        });
    }

    @Override
    public String getList(int type, String json) throws RemoteException {
        Logger.info(TAG, "ActionService type:" + type + " json:" + json);
        checkData(this.mContext);
        // Same as getDetail: latest is fixed to false and the adapter's string is returned
        // directly.
        return ActionAdapter.getInstance(this.mContext).getList(type, false, json);
    }

    @Override
    public void getListAsync(final int type, final boolean latest, final String json, Callback callback) throws RemoteException {
        Logger.info(TAG, "ActionService type:" + type + " lastest:" + latest + " json:" + json);
        if (callback == null) {
            Logger.error(TAG, "callback is null, do not need continue");
            return;
        }
        checkData(this.mContext);
        final CallbackWrapper wrapper = new CallbackWrapper(callback);
        BasicThreadPool.getInstance().execute(new Runnable() {
            @Override
            public void run() {
                String result = ActionAdapter.getInstance(HiActionOuterBinder.this.mContext).getList(type, latest, json);
                // Same rule as getDetailAsync: empty or null gives 101, and anything else gives 0
                // with the JSON text.
                if (TextUtils.isEmpty(result)) {
                    CallbackWrapper.deliverResult(wrapper, 101, result);
                } else {
                    CallbackWrapper.deliverResult(wrapper, 0, result);
                }
            }
        });
    }

    @Override
    public void enableCard(String packageName, int cardType, int enable) throws RemoteException {
        Logger.info(TAG, "enableCard packageName: " + packageName + " type: " + cardType + " enable: " + enable);
        checkData(this.mContext);
        // When this environment check holds, the card enable manager is initialized before the
        // package check, so it also happens for rejected callers.
        if (IxbeToEnvironmentUtil.isQversionOrHiger()) {
            CardEnableManager.getInstance().init();
        }
        // Only the fixed package with card type 1 or 2 reaches the settings; every other case is
        // just logged, and since the method returns nothing the caller gets no failure signal.
        if (!"com.huawei.intelligent".equals(packageName)) {
            Logger.error(TAG, "enableCard packageName: " + packageName + " not support");
        } else if (cardType == 1 || cardType == 2) {
            HiActionSettings.enableType(this.mContext, cardType, enable);
        } else {
            Logger.error(TAG, "enableCard type: " + cardType + " not support");
        }
    }

    @Override
    public void enableCloudSync(int cloudType, int enable) throws RemoteException {
        Logger.info(TAG, "enableCloudSync type: " + cloudType + " enable: " + enable);
        checkData(this.mContext);
        // Unlike enableCard, there is no package or type check, so any cloudType goes straight to
        // the settings.
        HiActionSettings.enableCloudSync(this.mContext, cloudType, enable);
    }

    @Override
    public int getTypeEnable(String packageName, int cardType) throws RemoteException {
        checkData(this.mContext);
        // Applies the same package and type rules as enableCard but reports a rejection as 101;
        // for types 1 and 2 it returns the stored setting.
        if (!"com.huawei.intelligent".equals(packageName)) {
            Logger.error(TAG, "getTypeEnable packageName: " + packageName + " not support");
            return 101;
        } else if (cardType == 1 || cardType == 2) {
            return HiActionSettings.getTypeEnable(this.mContext, cardType);
        } else {
            Logger.error(TAG, "getTypeEnable type: " + cardType + " not support");
            return 101;
        }
    }

    @Override
    public String getVersion() throws RemoteException {
        Logger.info(TAG, "getVersion");
        // Fixed string, with no data check or adapter call.
        return "2.0.6";
    }

    @Override
    public String getProperty(String key) throws RemoteException {
        checkData(this.mContext);
        // The key is passed through unchecked, and the adapter's value is returned as is.
        return ActionAdapter.getInstance(this.mContext).getProperty(key);
    }

    @Override
    public int setProperty(String key, String value) throws RemoteException {
        Logger.info(TAG, "setProperty key:" + key + " value:" + value);
        checkData(this.mContext);
        // Returns the adapter's int status unchanged; the value is logged before the call.
        return ActionAdapter.getInstance(this.mContext).setProperty(key, value);
    }

    @Override
    public int ignoreUpdate(int type, String scene, String id) throws RemoteException {
        Logger.info(TAG, "ignoreUpdate type: " + type + " scene: " + scene + "id" + id);
        checkData(this.mContext);
        // Forwards type, scene and id to the adapter and returns its int result.
        return ActionAdapter.getInstance(this.mContext).ignoreUpdate(type, scene, id);
    }

    @Override
    public void releaseResource(String param) throws RemoteException {
        TraceServiceFlow.print(TAG, "TraceFlow.releaseResource", "enter hiaction from ixbeto.");
        // Only traces and logs the parameter; nothing is released here.
        Logger.info(TAG, " releaseResource extra:" + param);
    }

    @Override
    public int addItem(int type, String json) throws RemoteException {
        TraceServiceFlow.print(TAG, "TraceFlow.addCardFlow", "Add card information from ixbeto.");
        checkData(this.mContext);
        // The JSON is passed through unparsed, and the adapter's int result goes back to the
        // caller.
        return ActionAdapter.getInstance(this.mContext).addItem(type, json);
    }

    @Override
    public int deleteItem(int type, String id) throws RemoteException {
        Logger.info(TAG, "ActionService type:" + type + " id:" + id);
        checkData(this.mContext);
        // Deletion is done entirely by the adapter; its int status is returned unchanged.
        return ActionAdapter.getInstance(this.mContext).deleteItem(type, id);
    }

    /**
     * Delivers its own error before returning false, so callers must not report again. The network
     * is checked first: no network gives 520 even when the number is also bad. Otherwise a number
     * rejected by HiActionUtil.isLegalPhoneNumber gives 104 with a localized message, and only a
     * legal number with a working network returns true.
     */
    private boolean netWorkAndPhoneNumberIsAvailable(CallbackWrapper wrapper, String number) {
        if (!NetworkUtil.isNetworkAvailable(this.mContext)) {
            Logger.error(TAG, "network is unavailable");
            CallbackWrapper.deliverResult(wrapper, 520, this.mNetworkUnavailable);
            return false;
        } else if (HiActionUtil.isLegalPhoneNumber(number)) {
            return true;
        } else {
            Logger.warn(TAG, "phone number is illegal, ignore.");
            CallbackWrapper.deliverResult(wrapper, 104, CommonUtils.getFormatString(this.mContext, R.string.bind_phone_illegal_number));
            return false;
        }
    }
}
