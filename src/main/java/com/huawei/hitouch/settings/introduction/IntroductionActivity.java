/*
 * Activity that shows the guide introduction layout under a titled bar and closes itself once the
 * device turns to landscape.
 */
package com.huawei.hitouch.settings.introduction;

import android.content.res.Configuration;
import android.os.Bundle;

import com.huawei.hitouch.R;
import com.huawei.hitouch.app.BaseIxbeToActivity;
import com.huawei.hitouch.utils.ActivityUtils;
import com.huawei.hitouch.utils.LogUtils;

public class IntroductionActivity extends BaseIxbeToActivity {
    private static final String TAG = IntroductionActivity.class.getSimpleName();

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.layout_show_guide_introduction);
        ActivityUtils.setTitleBar(this, R.string.settings_beauties_tips);
    }

    @Override
    public void onConfigurationChanged(Configuration config) {
        super.onConfigurationChanged(config);
        // Only a change to landscape closes it, and a return to portrait does nothing; result code
        // 10 is set before finish() so the activity that started this one receives it in its
        // result callback.
        if (config.orientation == Configuration.ORIENTATION_LANDSCAPE) {
            LogUtils.i(TAG, "onConfigurationChanged" + config.orientation);
            setResult(10);
            finish();
        }
    }
}
