// Stand-in for the HMS push kit class com.huawei.hms.push.RemoteMessage (vendor SDK, not served by
// any registry): a pushed message and its data (a JSON text).
package com.huawei.hms.push;

import android.os.Bundle;

public class RemoteMessage {
    private final Bundle bundle;

    public RemoteMessage(Bundle bundle) {
        this.bundle = bundle == null ? new Bundle() : bundle;
    }

    public String getData() {
        return bundle.getString(HmsMessageService.EXTRA_MESSAGE_DATA);
    }

    public String getMessageId() {
        return bundle.getString("message_id");
    }
}
