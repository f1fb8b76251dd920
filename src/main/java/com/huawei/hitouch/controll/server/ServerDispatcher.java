package com.huawei.hitouch.controll.server;

import android.content.Context;
import android.content.Intent;

import app.express.ExpressPackage;
import app.express.ExpressUtil;
import app.log.Logger;
import app.util.ActivityLauncher;
import app.util.JsonUtil;
import app.util.StringUtil;

import com.huawei.hag.abilitykit.proguard.ContactActions;
import com.huawei.hitouch.capacitycamp.capacity.ExpressEntryInfo;
import com.huawei.hitouch.capacitycamp.capacity.PhoneCallEntryInfo;
import com.huawei.ixbeto.digestmodule.view.ReadLaterCardActivity;
import com.huawei.scanner.qrcodemodule.codeexpress.httpconnect.CodeExpressInfoQueryRequest;
import com.huawei.scanner.qrcodemodule.codeexpress.mode.CodeExpressInfoQuery;
import com.huawei.scanner.qrcodemodule.view.QrCodeResultActivity;

/**
 * The request for each action that the app's own links send: tel dials the number, express opens
 * the parcel's screen, abstract the Read later list. Other actions get none.
 */
public final class ServerDispatcher {
    private static final String TAG = "ServerDispatcher";

    private ServerDispatcher() {
    }

    public static ServerRequest getRequest(Context context, String action) {
        switch (action) {
            case "tel":
                return new ServerRequest(context) {
                    @Override
                    public void start(Object callback) {
                        String number = mData instanceof PhoneCallEntryInfo ? ((PhoneCallEntryInfo) mData).getPhoneNumber() : null;
                        if (StringUtil.isNullOrEmpty(number)) {
                            Logger.warn(TAG, "tel: no number");
                            return;
                        }
                        ContactActions.dial(mContext, number);
                    }
                };
            case "express":
                return new ServerRequest(context) {
                    @Override
                    public void start(Object callback) {
                        String number = mData instanceof ExpressEntryInfo ? ((ExpressEntryInfo) mData).mExpressNumber : null;
                        if (StringUtil.isNullOrEmpty(number)) {
                            Logger.warn(TAG, "express: no number");
                            return;
                        }
                        // The parcel query goes to the server, off the main thread; its package opens the parcel screen.
                        new Thread(() -> openExpress(mContext, number)).start();
                    }
                };
            case "abstract":
                return new ServerRequest(context) {
                    @Override
                    public void start(Object callback) {
                        Intent intent = new Intent(mContext, ReadLaterCardActivity.class).putExtra("entrance", 3);
                        ActivityLauncher.startActivitySafely(mContext, intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK));
                    }
                };
            default:
                Logger.warn(TAG, "no request for " + action);
                return null;
        }
    }

    private static void openExpress(Context context, String number) {
        ExpressPackage expressPackage = new CodeExpressInfoQuery(new CodeExpressInfoQueryRequest()).reportCodeResult(number);
        if (!ExpressUtil.INSTANCE.handleResult(expressPackage)) {
            Logger.warn(TAG, "express: no parcel for the number");
            return;
        }
        Intent intent = new Intent(context, QrCodeResultActivity.class).putExtra("qrcodeMode", "self-express")
                .putExtra("result_content", JsonUtil.getGson().toJson(expressPackage));
        ActivityLauncher.startActivitySafely(context, intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK));
    }
}
