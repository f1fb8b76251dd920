/*
 * Starts IxbeToTranslationActivity from an Activity. It copies the caller's source_key extra,
 * defaulting to NORMAL, and adds a FinishActivityResultReceiver as the finisher extra. When a
 * result is sent to that receiver, the launching activity finishes.
 */
package com.huawei.ixbeto.utils;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.ResultReceiver;

import app.log.Logger;
import com.huawei.hag.abilitykit.proguard.SystemServiceUtil;
import com.huawei.ixbeto.translatemodule.IxbeToTranslationActivity;
import com.huawei.scanner.basicmodule.util.basic.IntentExtraUtil;

import java.lang.ref.WeakReference;

public class ActivityUtil {
    private static final String TAG = "ActivityUtil";

    public static class FinishActivityResultReceiver extends ResultReceiver {
        /**
         * Holds the activity weakly, so a pending receiver does not keep a finished activity in
         * memory.
         */
        public WeakReference<Activity> activityRef;

        public FinishActivityResultReceiver(Handler paramHandler, Activity paramActivity) {
            // With a null Handler, onReceiveResult runs on whichever thread delivers the result
            // instead of being posted to a handler.
            super(paramHandler);
            this.activityRef = new WeakReference<Activity>(paramActivity);
        }

        @Override
        public void onReceiveResult(int paramInt, Bundle paramBundle) {
            super.onReceiveResult(paramInt, paramBundle);
            Logger.info("ActivityUtil", "onReceiveResult: get Activity close resultCode: " + paramInt);
            Activity activity = this.activityRef.get();
            // Does nothing if the activity has already been garbage-collected.
            if (activity != null) {
                activity.finish();
            }
        }
    }

    public static void startTranslationActivity(Context context) {
        Logger.info(TAG, "startTranslationActivity");
        if (Logger.isNull(TAG, context)) {
            return;
        }
        // Ignores a non-Activity context, since both the copied intent extra and the finisher
        // target come from the Activity.
        if (!(context instanceof Activity)) {
            return;
        }
        Intent intent = new Intent();
        intent.setClass(context, IxbeToTranslationActivity.class);
        Activity activity = (Activity)context;
        intent.putExtra("source_key", IntentExtraUtil.getStringExtra(activity.getIntent(), "source_key", "NORMAL"));
        intent.putExtra("finisher", new FinishActivityResultReceiver(null, activity));
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        SystemServiceUtil.startActivity(activity, intent);
    }
}
