/*
 * Screen that shows the introduction layout under a toolbar titled from a string resource. When
 * the configuration changes to landscape, it logs a warning, sets result code 10 and finishes. The
 * screen therefore stays open only in other orientations.
 */
package com.huawei.ixbeto.hitouchsupport.setting.introduction;

import android.content.res.Configuration;
import android.os.Bundle;

import app.log.Logger;
import com.huawei.ixbeto.app.BaseIxbeToActivity;
import com.huawei.ixbeto.hitouchcommon.common.util.ActivityUtil;
import com.huawei.ixbeto.hitouchsupport.R;

import huawei.android.widget.HwToolbar;

public class IntroductionActivity extends BaseIxbeToActivity {
    private static final String TAG = "IntroductionActivity";

    @Override
    public void onConfigurationChanged(Configuration configuration) {
        super.onConfigurationChanged(configuration);
        // The value 2 is Configuration.ORIENTATION_LANDSCAPE, so any other orientation keeps the
        // activity open.
        if (configuration.orientation == 2) {
            Logger.warn(TAG, "onConfigurationChanged" + configuration.orientation);
            setResult(10);
            finish();
        }
    }

    @Override
    public void onCreate(Bundle bundle) {
        super.onCreate(bundle);
        setContentView(R.layout.activity_introduction_layout);
        ActivityUtil.setupHwToolbar(this, R.string.lv_introduction, (HwToolbar) findViewById(R.id.hw_toolbar), false);
    }
}
