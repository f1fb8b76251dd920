/*
 * Shows two terms text views in one color, each with its own click listener built from this
 * activity.
 */
package com.huawei.hitouch.settings;

import android.os.Bundle;
import android.widget.TextView;

import com.huawei.hitouch.R;
import com.huawei.hitouch.app.BaseIxbeToActivity;
import com.huawei.hitouch.utils.ActivityUtils;
import com.huawei.hitouch.utils.ConfigUtils;
import com.huawei.hitouch.utils.ResourceUtils;

public class ServiceTermsActivity extends BaseIxbeToActivity {
    private static final String TAG = ServiceTermsActivity.class.getSimpleName();
    private TextView firstTermsView;
    private TextView secondTermsView;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(2130903075);
        ActivityUtils.initActionBar(this, 0);
        this.firstTermsView = (TextView) findViewById(R.id.first_text);
        this.secondTermsView = (TextView) findViewById(R.id.second_text);
        this.firstTermsView.setTextColor(getColor(2131492869));
        this.secondTermsView.setTextColor(getColor(2131492869));
        if (!ConfigUtils.isOverseaVersion) {
            setTitle(ResourceUtils.getString(2131230859, ""));
        }
        this.firstTermsView.setOnClickListener(new FirstTermsClickListener(this));
        this.secondTermsView.setOnClickListener(new SecondTermsClickListener(this));
    }
}
