/*
 * Builds an explicit intent for IxbeToService, marks it with an "inside" extra of 1, and passes it
 * to ActivityLauncher.startServiceSafely. When the caller is an Activity whose own intent is not
 * null, the bundle that IntentExtraUtil.getBundleExtra pulls from that intent is merged in, so the
 * Activity's launch extras reach the service.
 */
package app.ixbeto.launch;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;

import com.huawei.ixbeto.IxbeToService;
import com.huawei.scanner.basicmodule.util.basic.IntentExtraUtil;

import app.log.Logger;
import app.util.ActivityLauncher;

/**
 * <p>Util for starting IxbeTo service.
 *
 */
public class IxbeToServiceStarter {

    /**
     * start IxbeToService
     *
     * @param context context
     */
    public static void startIxbeToService(Context context) {
        Logger.logInfo("ServiceOverseaUtil", "startIxbeToService: ");
        // A null context ends the call before any intent is built, so nothing is started.
        if (Logger.logIfNull("ServiceOverseaUtil",context)) {
            Logger.logInfo("ServiceOverseaUtil", "context is null!!!");
            return;
        }
        Intent intent = new Intent();
        intent.setClass(context, IxbeToService.class);
        intent.putExtra("inside", 1);
        if (context instanceof Activity && !Logger.logIfNull("ServiceOverseaUtil",context)) {
            Activity activity = (Activity) context;
            if (!Logger.logIfNull("ServiceOverseaUtil",activity.getIntent())) {
                Bundle bundleExtra = IntentExtraUtil.getBundleExtra(activity.getIntent());
                if (bundleExtra != null) {
                    // putExtras adds the bundle's entries next to the inside extra; a bundle key
                    // named inside would replace the 1 set above.
                    intent.putExtras(bundleExtra);
                }
            }
        }
        ActivityLauncher.startServiceSafely(context, intent);
    }
}
