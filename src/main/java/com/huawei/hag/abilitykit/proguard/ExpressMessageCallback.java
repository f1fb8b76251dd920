package com.huawei.hag.abilitykit.proguard;

import android.content.Context;
import android.content.Intent;
import android.text.TextUtils;

import app.log.Logger;
import com.huawei.ixbeto.hitouchcommon.common.api.IMessagePipeCallback;
import com.huawei.scanner.basicmodule.util.basic.IntentExtraUtil;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * The express pipes' pushes: a message names a saved parcel by its number and gives its new
 * state; a push on the cabinet pipe also tells that a parcel waits in a pickup locker.
 */
public class ExpressMessageCallback implements IMessagePipeCallback {
    private static final String TAG = "ExpressMessageCallback";

    @Override
    public void onPush(Context context, Intent intent) {
        String message = IntentExtraUtil.getStringExtra(intent, "message");
        if (TextUtils.isEmpty(message)) {
            Logger.warn(TAG, "onPush, empty message");
            return;
        }
        try {
            JSONObject object = new JSONObject(message);
            ExpressCardDetail detail = ExpressDataService.getCardDetailByNumber(context, object.optString("expressNumber"));
            String state = object.optString("state");
            if (detail != null && !TextUtils.isEmpty(state)) {
                ExpressDataService.updateStatus(context, detail.getId(), state);
            }
            if (TextUtils.equals("com.huawei.hiaction.express.cabinet.notice",
                    IntentExtraUtil.getStringExtra(intent, "destaction"))) {
                ExpressNotifier.showCabinetNotify(context, true);
            }
        } catch (JSONException e) {
            Logger.error(TAG, "onPush, JSONException");
        }
    }
}
