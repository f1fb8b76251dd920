// Stand-in for the HMS push kit service com.huawei.hms.push.HmsMessageService (vendor SDK): the push
// service is not here, so a message is delivered the way its client receives it, as an intent with
// the action com.huawei.push.action.MESSAGING_EVENT to the app's service; the extra "message_data"
// holds the data, "push_token" a new token.
package com.huawei.hms.push;

import android.app.Service;
import android.content.Intent;
import android.os.Bundle;
import android.os.IBinder;

public class HmsMessageService extends Service {
    public static final String ACTION_MESSAGING_EVENT = "com.huawei.push.action.MESSAGING_EVENT";
    public static final String EXTRA_MESSAGE_DATA = "message_data";
    public static final String EXTRA_TOKEN = "push_token";

    @Override
    public IBinder onBind(Intent intent) {
        return null;
    }

    @Override
    public int onStartCommand(Intent intent, int flags, int startId) {
        if (intent != null) {
            Bundle extras = intent.getExtras();
            if (extras != null && extras.containsKey(EXTRA_TOKEN)) {
                onNewToken(extras.getString(EXTRA_TOKEN));
                onNewToken(extras.getString(EXTRA_TOKEN), extras);
            }
            if (extras != null && extras.containsKey(EXTRA_MESSAGE_DATA)) {
                onMessageReceived(new RemoteMessage(extras));
            }
        }
        stopSelf(startId);
        return START_NOT_STICKY;
    }

    public void onMessageReceived(RemoteMessage message) {
    }

    public void onNewToken(String token) {
    }

    public void onNewToken(String token, Bundle bundle) {
    }
}
