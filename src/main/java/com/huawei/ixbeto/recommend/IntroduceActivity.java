/*
 * Entry activity that either shows the recommendation dialog or signals that the introduction has
 * finished and then closes. onCreate finishes at once in phone landscape and locks phones to
 * portrait. It then reads the integer extra "inside": a value of 1 shows the dialog, while any
 * other value, including the default 0, schedules message 1 for one second later and finishes. The
 * static handler holds the activity only through a weak reference, so a pending message does not
 * keep it alive, and if the activity is gone by delivery time the notification is skipped.
 */
package com.huawei.ixbeto.recommend;

import android.app.Activity;
import android.content.Intent;
import android.os.BadParcelableException;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;

import androidx.annotation.Nullable;

import com.huawei.hag.abilitykit.proguard.IntroduceNotifier;
import app.log.Logger;
import com.huawei.ixbeto.hitouchcommon.common.util.IxbeToIntentExtraUtil;
import com.huawei.scanner.basicmodule.util.device.ScreenUtil;

import java.lang.ref.WeakReference;

public class IntroduceActivity extends Activity {
    public Handler handler = new IntroduceHandler(this);

    public static class IntroduceHandler extends Handler {
        public final WeakReference<IntroduceActivity> activityRef;

        public IntroduceHandler(IntroduceActivity activity) {
            this.activityRef = new WeakReference<>(activity);
        }

        @Override
        public void handleMessage(Message msg) {
            IntroduceActivity activity = this.activityRef.get();
            if (activity != null && msg != null) {
                Logger.debug("IntroduceActivity", "handleMessage " + msg.what);
                // Only message 1 triggers the notification, and any other what value is logged and
                // dropped.
                if (msg.what == 1) {
                    IntroduceNotifier.notifyIntroduceFinished();
                }
            }
        }
    }

    public final void showRecommendDialog() {
        new RecommendFragment().show(getFragmentManager(), "recommend_dialog");
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        Logger.info("IntroduceActivity", "onCreate");
        super.onCreate(savedInstanceState);
        if (ScreenUtil.isPhoneLandscape(this)) {
            Logger.info("IntroduceActivity", "Screen is phone landscape, will finish");
            finish();
            return;
        }
        if (ScreenUtil.isPhone(this)) {
            // Value 7 is the sensor-portrait orientation constant, which allows either upright
            // direction.
            setRequestedOrientation(7);
            Logger.info("IntroduceActivity", "Phone dialog set orientation portrait");
        }
        try {
            Intent intent = getIntent();
            Logger.debug("IntroduceActivity", "intent:" + intent);
            // With a null intent, nothing is shown and the activity stays open.
            if (intent != null) {
                if (IxbeToIntentExtraUtil.getIntExtra(intent, "inside", 0) == 1) {
                    showRecommendDialog();
                } else {
                    // The message is queued before finish, and it fires only if the activity
                    // object can still be reached when it arrives.
                    this.handler.sendEmptyMessageDelayed(1, 1000);
                    finish();
                }
            }
        } catch (BadParcelableException e) {
            Logger.error("IntroduceActivity", "onCreate, BadParcelableException.");
        }
    }
}
