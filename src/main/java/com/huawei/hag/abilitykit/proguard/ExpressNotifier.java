package com.huawei.hag.abilitykit.proguard;

import android.app.Notification;
import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.content.Context;

/**
 * The express ability's notifications: a parcel waiting in a pickup locker, and a tail number
 * that matches no saved parcel.
 */
public final class ExpressNotifier {
    private static final String CHANNEL = "express";

    private static final int CABINET_ID = 1001;

    private static final int TAIL_NUMBER_ID = 1002;

    private ExpressNotifier() {
    }

    public static void showCabinetNotify(Context context, boolean isShow) {
        NotificationManager manager = context.getSystemService(NotificationManager.class);
        if (isShow) {
            manager.notify(CABINET_ID, build(context, R.string.express_cabinet_notice));
        } else {
            manager.cancel(CABINET_ID);
        }
    }

    public static void handleInconsistentTailNumber(Context context) {
        context.getSystemService(NotificationManager.class)
                .notify(TAIL_NUMBER_ID, build(context, R.string.express_tail_number_inconsistent));
    }

    private static Notification build(Context context, int textId) {
        NotificationManager manager = context.getSystemService(NotificationManager.class);
        manager.createNotificationChannel(new NotificationChannel(CHANNEL,
                context.getString(R.string.express_channel), NotificationManager.IMPORTANCE_DEFAULT));
        return new Notification.Builder(context, CHANNEL)
                .setSmallIcon(android.R.drawable.ic_dialog_info)
                .setContentTitle(context.getString(R.string.express_channel))
                .setContentText(context.getString(textId))
                .build();
    }
}
