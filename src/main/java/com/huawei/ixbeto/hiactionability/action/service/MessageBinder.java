/*
 * Receives messages from other processes over the IMessageInterface binder and routes them by
 * integer type, turning JSON payloads into intents or settings changes. sendMessage reports every
 * message and prepares ActionDataManager with the stored context for types 3, 4 and 6. It then
 * hands type 3 to MessagePipe and type 6 to clearUserAgreement. Types 1 and 5 get nothing in
 * sendMessage; MessageService.dispatchMessage handles them and calls sendDecisionMessage here for
 * type 5. dataTransmission adapts the caller's Callback to a TransmissionCallback and lets
 * ActionAdapter run the upload and report the outcome.
 */
package com.huawei.ixbeto.hiactionability.action.service;

import android.content.Context;
import android.content.Intent;
import android.os.RemoteException;
import android.text.TextUtils;

import com.huawei.hag.abilitykit.proguard.ActionDataManager;
import com.huawei.hag.abilitykit.proguard.ActionDispatcher;
import app.log.Logger;
import com.huawei.hag.abilitykit.proguard.TransmissionCallback;
import com.huawei.hiaction.outer.Callback;
import com.huawei.hiaction.outer.IMessageInterface;
import com.huawei.ixbeto.hiactionability.central.ActionAdapter;
import com.huawei.ixbeto.hiactionability.central.message.MessagePipe;
import com.huawei.ixbeto.hitouchcommon.common.data.HiActionSettings;
import com.huawei.ixbeto.hitouchcommon.common.util.IxbeToEnvironmentUtil;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 外部消息的Binder入口
 *
 */
public class MessageBinder extends IMessageInterface.Stub {
    private static final String TAG = "MessageBinder";
    /**
     * Public so MessageService.dispatchMessage can switch on the same codes.
     */
    public static final int MESSAGE_TYPE_CONTENT_SENSOR_EXPRESS = 1;
    private static final int MESSAGE_TYPE_MESSAGE_PIPE = 3;
    private static final int MESSAGE_TYPE_RULE_MANAGER = 4;
    /**
     * 决策引擎
     */
    public static final int MESSAGE_TYPE_DECISION = 5;
    /**
     * 用户协议
     */
    private static final int MESSAGE_TYPE_USER_AGREEMENT = 6;
    /**
     * Ability types switched off by clearUserAgreement. ActionAdapter.addItem refuses type 1 once
     * it is off, but it skips the enable check for type 2.
     */
    private static final int HIACTION_TYPE_1 = 1;
    private static final int HIACTION_TYPE_2 = 2;
    private static final String PACKAGE_NAME_HIBOARD = "com.huawei.intelligent";
    /**
     * 上报数据成功
     */
    private static final int TRANSMISSION_SUCCESS = 100;
    /**
     * Context handed in by MessageService, which passes its application context. It is used to
     * prepare ActionDataManager and to look up ActionAdapter.
     */
    private Context mContext;

    /**
     * constructor
     *
     * @param context context
     */
    public MessageBinder(Context context) {
        mContext = context;
    }

    /**
     * dataTransmission 上报数据入口
     *
     * @param callback result
     * @throws RemoteException exception
     */
    @Override
    public void dataTransmission(final Callback callback) throws RemoteException {
        // Without a callback there is nowhere to send the result, so the upload is not started at
        // all.
        if (callback == null) {
            Logger.debug(TAG,"dataTransmission callback is null");
            return;
        }
        // Maps the internal outcome to result codes for the remote caller: success sends 100 and
        // failure sends 101, both with an empty string.
        TransmissionCallback callBack = new TransmissionCallback() {
            @Override
            public void onFailure() {
                // A RemoteException from the caller's side is only logged, so it does not
                // propagate back into ActionAdapter's upload path.
                try {
                    callback.onResult(101, "");
                } catch (RemoteException e) {
                    Logger.error(TAG,"error:" + e.getMessage());
                }
            }

            @Override
            public void onSuccess() {
                try {
                    callback.onResult(TRANSMISSION_SUCCESS, "");
                } catch (RemoteException e) {
                    Logger.error(TAG,"error:" + e.getMessage());
                }
            }
        };
        Logger.debug(TAG,"start dataTransmission time is " + System.currentTimeMillis());
        // ActionAdapter.dataTransmission runs the upload and invokes callBack before returning, so
        // the result reaches the caller between the two logged timestamps.
        ActionAdapter.getInstance(mContext).dataTransmission(callBack);
        Logger.debug(TAG,"end dataTransmission time is " + System.currentTimeMillis());
    }

    /**
     * 决策信息入口
     *
     * @param msg data
     */
    public void sendDecisionMessage(String msg) {
        // Null or empty input dispatches nothing.
        if (TextUtils.isEmpty(msg)) {
            return;
        }
        try {
            JSONObject jsonObject = new JSONObject(msg);
            Intent intent = new Intent();
            intent.setAction("com.huawei.decision.action.EXPRESS");
            long pocketId;
            // Missing keys fall back to 0 or an empty string. For example,
            // {"pocketId":7,"status":"done"} gives pocketId 7, notifyId 0, categary "" and status
            // "done". A present key holding a non-numeric value throws JSONException, and then
            // nothing is dispatched.
            pocketId = jsonObject.has("pocketId") ? jsonObject.getLong("pocketId") : 0;
            int notifyId;
            notifyId = jsonObject.has("notifyId") ? jsonObject.getInt("notifyId") : 0;
            String categary = jsonObject.has("categary") ? jsonObject.getString("categary") : "";
            String status = jsonObject.has("status") ? jsonObject.getString("status") : "";
            intent.putExtra("pocketId", pocketId);
            intent.putExtra("notifyId", notifyId);
            intent.putExtra("categary", categary);
            intent.putExtra("status", status);
            // The same action string serves as both the intent action and the dispatcher key. The
            // app context from IxbeToEnvironmentUtil is used here rather than mContext.
            ActionDispatcher.getIntentDispatcher().dispatch("com.huawei.decision.action.EXPRESS", IxbeToEnvironmentUtil.getAppContext(), intent);
        } catch (JSONException e) {
            Logger.error(TAG,"json exception");
        }
    }



    @Override
    public void sendMessage(int type, String message) throws RemoteException {
        Logger.debug(TAG,"start sendMessage type is " + type);
        // Every message is reported before the switch, including types the switch ignores.
        new HiActionReporter().reportMessage(type,message);
        switch (type) {
            case MESSAGE_TYPE_CONTENT_SENSOR_EXPRESS:
                break;
            case MESSAGE_TYPE_DECISION:
                break;
            case MESSAGE_TYPE_MESSAGE_PIPE:
                // For each of types 3, 4 and 6, ActionDataManager is prepared with mContext before
                // the message is handled further.
                ActionDataManager.getInstance().prepare(mContext);
                MessagePipe.getInstance().dispatchJsonMessage(message);
                break;
            case MESSAGE_TYPE_RULE_MANAGER:
                // Type 4 is logged as an error and only triggers the prepare step; its message
                // body is not read.
                Logger.error(TAG,"impossible for config update message!!!!");
                ActionDataManager.getInstance().prepare(mContext);
                break;
            case MESSAGE_TYPE_USER_AGREEMENT:
                ActionDataManager.getInstance().prepare(mContext);
                clearUserAgreement(message);
                break;
            default:
                break;
        }
    }

    /**
     * Only a payload whose packageName equals PACKAGE_NAME_HIBOARD has an effect, setting ability
     * types 1 and 2 to 0. A missing key leaves packageName empty, so nothing changes, and
     * malformed JSON is only logged.
     */
    private void clearUserAgreement(String message) {
        if (TextUtils.isEmpty(message)) {
            return;
        }
        try {
            JSONObject jsonObject = new JSONObject(message);
            String packageName = "";
            if (jsonObject.has("packageName")) {
                packageName = jsonObject.getString("packageName");
            }
            if (PACKAGE_NAME_HIBOARD.equals(packageName)) {
                HiActionSettings.enableType(IxbeToEnvironmentUtil.getAppContext(), HIACTION_TYPE_1, 0);
                HiActionSettings.enableType(IxbeToEnvironmentUtil.getAppContext(), HIACTION_TYPE_2, 0);
            }
        } catch (JSONException e) {
            Logger.error(TAG, "json exception");
        }

    }
}
