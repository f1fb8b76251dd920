// Stand-in for the HiAI awareness SDK's event listener service (vendor SDK served by no registry):
// the service that the awareness service starts or binds when a fence fires.
package com.huawei.hiai.awareness.client;

import android.app.Service;
import android.content.Intent;
import android.os.Binder;
import android.os.IBinder;

public abstract class AbstractAwarenessEventListener extends Service {
    public abstract void onFenceTrigger(AwarenessFence fence);

    @Override
    public IBinder onBind(Intent intent) {
        return new Binder();
    }
}
