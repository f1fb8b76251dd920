package com.huawei.hag.abilitykit.proguard;

import android.content.Context;

import app.log.Logger;
import com.huawei.ixbeto.hiactionability.central.common.CentralCallback;
import com.huawei.ixbeto.hiactionability.central.util.HiActionUtil;
import com.huawei.ixbeto.hitouchcommon.common.data.HiActionSettings;

/**
 * The phone number bound to the action service's cards, kept in HiActionSettings ("comm_phone").
 * Sending and checking a verification code is the phone binding server's work; no file names that
 * server, so a code is never sent and a bind is refused with the general error 101.
 */
public final class PhoneBindManager {
    private static final String TAG = "PhoneBindManager";
    private static final int ERROR = 101;
    private static volatile PhoneBindManager instance;

    private final Context context;

    private PhoneBindManager(Context context) {
        this.context = context.getApplicationContext();
    }

    public static PhoneBindManager getInstance(Context context) {
        if (instance == null) {
            synchronized (PhoneBindManager.class) {
                if (instance == null) {
                    instance = new PhoneBindManager(context);
                }
            }
        }
        return instance;
    }

    public void getPhoneV2(CentralCallback callback) {
        String phone = HiActionSettings.getPhone(context);
        callback.onResult(phone == null ? "" : phone);
    }

    public void unbindPhone(String phone, CentralCallback callback) {
        callback.onResult(String.valueOf(HiActionSettings.unbindPhone(context, false)));
    }

    public void sendVerifyCode(String phone, String code, CentralCallback callback) {
        if (!HiActionUtil.isLegalPhoneNumber(phone)) {
            callback.onError(ERROR, "illegal phone number");
            return;
        }
        Logger.warn(TAG, "no phone binding server");
        callback.onError(ERROR, "no phone binding server");
    }

    public void bindOtherPhone(String phone, String code, CentralCallback callback) {
        sendVerifyCode(phone, code, callback);
    }
}
