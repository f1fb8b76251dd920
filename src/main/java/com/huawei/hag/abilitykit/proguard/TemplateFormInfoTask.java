/*
 * Fetches template form info from the remote data service with request code 1015 and reports every
 * outcome through KitServerRemoteManager.notifyTemplateFormInfo. run binds via getManager, which
 * may block up to five seconds, and answers at once with -1 when no service is available. The
 * reply arrives in a lambda that passes it to parseFormInfoData, which sorts it into failure,
 * empty or success.
 */
package com.huawei.hag.abilitykit.proguard;

import android.text.TextUtils;

import com.huawei.hag.abilitykit.dispatch.callback.TemplateFormInfoCallBack;
import com.huawei.hag.abilitykit.rpc.IJsDataService;
import com.huawei.hag.abilitykit.utils.PriorityRunnable;

public class TemplateFormInfoTask extends PriorityRunnable {
    public final KitServerRemoteManager manager;
    public final String request;
    public final TemplateFormInfoCallBack callBack;

    public TemplateFormInfoTask(KitServerRemoteManager manager, int priority, String request, TemplateFormInfoCallBack callBack) {
        super(priority);
        this.manager = manager;
        this.request = request;
        this.callBack = callBack;
    }

    @Override // com.huawei.hag.abilitykit.utils.PriorityRunnable
    public void run() {
        AbilityKitUtil.logInfo("KitServerRemoteManager", "getTemplateFormInfo starts to run.");
        IJsDataService service = this.manager.getManager();
        // If binding failed or timed out, the failure is reported to the callback and the task ends here.
        if (service == null) {
            AbilityKitUtil.logError("KitServerRemoteManager", "getTemplateFormInfo, binder is null.");
            this.manager.notifyTemplateFormInfo(this.callBack, -1, "binder is null", null);
            return;
        }
        // The request is tagged with the SDK version before it is sent.
        String data = KitServerRemoteManager.withKitSdkVersion(this.manager, this.request);
        TemplateFormInfoCallBack templateFormInfoCallBack = this.callBack;
        // The callback field is copied to a local captured by the lambda, which runs when the
        // service replies.
        service.dealJsData(1015, data, (result, code) -> parseFormInfoData(templateFormInfoCallBack, result, code));
    }

    private void parseFormInfoData(TemplateFormInfoCallBack templateFormInfoCallBack, String result, int code) {
        KitServerRemoteManager manager = this.manager;
        AbilityKitUtil.logInfo("KitServerRemoteManager", "parseFormInfoData, retCode: " + code);
        // A nonzero code is passed through with the raw result as the message and no data.
        if (code != 0) {
            AbilityKitUtil.logInfo("KitServerRemoteManager", "parseFormInfoData, retCode is not success.");
            manager.notifyTemplateFormInfo(templateFormInfoCallBack, code, result, null);
        } else if (TextUtils.isEmpty(result)) {
            AbilityKitUtil.logInfo("KitServerRemoteManager", "parseFormInfoData, formInfoData is empty.");
            manager.notifyTemplateFormInfo(templateFormInfoCallBack, -1, "network no data", null);
        } else {
            // On success the same string is given as both message and data.
            manager.notifyTemplateFormInfo(templateFormInfoCallBack, 0, result, result);
        }
    }
}
