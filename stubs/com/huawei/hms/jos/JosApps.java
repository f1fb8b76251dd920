// Stand-in for the HMS class com.huawei.hms.jos.JosApps (vendor SDK): the app store is not here. Its
// update client answers "no update" (status 3) unless an update was published to this stand-in
// store (publishUpdate, which only a test or the start's -Dstart.update calls); an update newer than the installed version code
// answers status 7 with the ApkUpgradeInfo under "updatesdk_update_info".
package com.huawei.hms.jos;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;

import com.huawei.updatesdk.service.appmgr.bean.ApkUpgradeInfo;
import com.huawei.updatesdk.service.otaupdate.CheckUpdateCallBack;

public final class JosApps {
    public static final int STATUS_NO_UPGRADE = 3;
    public static final int STATUS_HAS_UPGRADE = 7;

    private static volatile ApkUpgradeInfo published;

    private JosApps() {
    }

    public static void publishUpdate(ApkUpgradeInfo info) {
        published = info;
    }

    public static AppUpdateClient getAppUpdateClient(Activity activity) {
        return new AppUpdateClient() {
            private CheckUpdateCallBack callBack;

            @Override
            public void checkAppUpdate(Context context, CheckUpdateCallBack callBack) {
                this.callBack = callBack;
                long installed;
                try {
                    installed = context.getPackageManager().getPackageInfo(context.getPackageName(), 0)
                            .getLongVersionCode();
                } catch (PackageManager.NameNotFoundException e) {
                    callBack.onUpdateStoreError(-1);
                    return;
                }
                ApkUpgradeInfo info = published;
                Intent intent = new Intent();
                if (info != null && info.getVersionCode_() > installed) {
                    intent.putExtra("status", STATUS_HAS_UPGRADE);
                    intent.putExtra("updatesdk_update_info", info);
                } else {
                    intent.putExtra("status", STATUS_NO_UPGRADE);
                }
                callBack.onUpdateInfo(intent);
            }

            @Override
            public void showUpdateDialog(Context context, ApkUpgradeInfo info, boolean forceUpdate) {
                new AlertDialog.Builder(activity).setMessage(info.getVersion_())
                        .setPositiveButton(android.R.string.ok, null).show();
            }

            @Override
            public void releaseCallBack() {
                callBack = null;
            }
        };
    }
}
