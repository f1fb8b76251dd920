/*
 * Gets the bound data service, which may block up to five seconds in getManager, adds the SDK
 * version to the request and sends it with code 1018, the callback receiving the reply.
 */
package com.huawei.hag.abilitykit.proguard;

import com.huawei.hag.abilitykit.rpc.IJsDataService;
import com.huawei.hag.abilitykit.utils.PriorityRunnable;

public class ReportFeedbackTask extends PriorityRunnable {
    public final KitServerRemoteManager manager;
    public final String request;
    public final ResultCallback callback;

    public ReportFeedbackTask(KitServerRemoteManager manager, int priority, String request, ResultCallback callback) {
        super(priority);
        this.manager = manager;
        this.request = request;
        this.callback = callback;
    }

    @Override // com.huawei.hag.abilitykit.utils.PriorityRunnable
    public void run() {
        AbilityKitUtil.logInfo("KitServerRemoteManager", "reportFeedbackInfo");
        IJsDataService service = this.manager.getManager();
        // Without a service nothing is sent and the callback is never called.
        if (service != null) {
            String data = KitServerRemoteManager.withKitSdkVersion(this.manager, this.request);
            service.dealJsData(1018, data, this.callback);
        }
    }
}
