package com.huawei.ohos.localability.base.form;

import android.content.Intent;
import android.os.Parcel;

/**
 * Stand-in for the HarmonyOS SDK's parcel form of an intent, as the bundle manager reads it.
 */
public class IntentWrapper {
    private final Intent intent;

    public IntentWrapper(Intent intent) {
        this.intent = intent;
    }

    public void writeToParcel(Parcel parcel, int flags) {
        intent.writeToParcel(parcel, flags);
    }
}
