// Stand-in for the HiAI awareness SDK's reboot listener service (vendor SDK served by no registry):
// the awareness service calls it after it restarted, so that its fences are registered again.
package com.huawei.hiai.awareness.client;

import android.app.Service;
import android.content.Intent;
import android.os.Binder;
import android.os.IBinder;

public abstract class AbstractAwarenessRebootListener extends Service {
    public static final String EXTRA_REBOOT_REASON = "reboot_reason";

    public void onReboot(int reason) {
        stopSelf();
    }

    @Override
    public int onStartCommand(Intent intent, int flags, int startId) {
        onReboot(intent == null ? 0 : intent.getIntExtra(EXTRA_REBOOT_REASON, 0));
        return START_NOT_STICKY;
    }

    @Override
    public IBinder onBind(Intent intent) {
        return new Binder();
    }
}
