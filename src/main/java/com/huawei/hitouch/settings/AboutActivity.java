package com.huawei.hitouch.settings;

import android.content.pm.PackageManager;
import android.content.res.Configuration;
import android.os.Bundle;
import android.text.SpannableString;
import android.view.View;
import android.view.ViewTreeObserver;
import android.view.WindowManager;
import android.widget.TextView;

import com.huawei.hitouch.R;
import com.huawei.hitouch.app.BaseIxbeToActivity;
import com.huawei.hitouch.utils.ActivityUtils;
import com.huawei.hitouch.utils.ConfigUtils;
import com.huawei.hitouch.utils.LogUtils;
import com.huawei.hitouch.utils.ResourceUtils;
import com.huawei.hitouch.utils.StringUtils;

public class AboutActivity extends BaseIxbeToActivity {
    private static final String TAG = AboutActivity.class.getSimpleName();
    private ViewTreeObserver.OnGlobalLayoutListener layoutListener;
    private View layoutParentView;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // In landscape, the fullscreen window flag and system UI visibility are set before the
        // content view is inflated.
        if (getResources().getConfiguration().orientation == Configuration.ORIENTATION_LANDSCAPE) {
            WindowManager.LayoutParams lp = getWindow().getAttributes();
            lp.flags |= WindowManager.LayoutParams.FLAG_FULLSCREEN;
            getWindow().setAttributes(lp);
            getWindow().getDecorView().setSystemUiVisibility(View.SYSTEM_UI_FLAG_LAYOUT_STABLE | View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN);
        }
        setContentView(2130903136);
        ActivityUtils.initActionBar(this, 2131230850);
        View layoutView = findViewById(R.id.about_title);
        // The listener observes the title's grandparent view, two levels above the title.
        View layoutParentViewObj = (View) layoutView.getParent().getParent();
        this.layoutListener = ActivityUtils.addLayoutAdjustListener(this, layoutParentViewObj, layoutView, 0.3f);
        // The parent view is stored only when a listener came back, so the null checks in
        // onDestroy skip removal when nothing was added.
        if (this.layoutListener != null) {
            this.layoutParentView = layoutParentViewObj;
        }
        TextView versionTextView = (TextView) findViewById(R.id.version_text);
        // version stays null when the package lookup fails, and the check below then leaves the
        // text view as inflated.
        String version = null;
        try {
            version = getPackageManager().getPackageInfo(getPackageName(), 0).versionName;
        } catch (PackageManager.NameNotFoundException e) {
            LogUtils.logException(TAG, e, e.getMessage());
        }
        if (!(versionTextView == null || StringUtils.isEmpty(version))) {
            versionTextView.setText(version);
        }
        ((TextView) findViewById(R.id.copy_text)).setText(String.format(ResourceUtils.getText(2131230783), new Object[]{Integer.valueOf(2017), Integer.valueOf(2018)}));
        TextView copyrightTextView = (TextView) findViewById(R.id.sub_copy_text);
        String copyRightText;
        // The non-oversea branch uses the same string id that ServiceTermsActivity sets as its
        // title.
        if (ConfigUtils.isOverseaVersion) {
            copyRightText = ResourceUtils.getString(2131230779, "");
        } else {
            copyRightText = ResourceUtils.getString(2131230859, "");
        }
        SpannableString builder = new SpannableString(copyRightText);
        // The span covers the whole text; 33 is the value of Spanned.SPAN_EXCLUSIVE_EXCLUSIVE, so
        // text inserted at either edge is not added to the span.
        builder.setSpan(new CopyrightLinkSpan(this), 0, copyRightText.length(), 33);
        copyrightTextView.setText(builder);
        ClickableLinkMovementMethod linkMovementMethod = ClickableLinkMovementMethod.getInstance();
        // The link and highlight colors are set on the instance getInstance returns, before it is
        // attached to the view.
        linkMovementMethod.linkColor = getColor(2131492869);
        linkMovementMethod.highlightColor = getColor(2131492872);
        copyrightTextView.setMovementMethod(linkMovementMethod);
    }
    @Override
    public void onConfigurationChanged(Configuration newConfig) {
        super.onConfigurationChanged(newConfig);
        // In landscape, the fullscreen flag is added and the no-limits flag is cleared, matching
        // what onCreate sets.
        if (newConfig.orientation == Configuration.ORIENTATION_LANDSCAPE) {
            WindowManager.LayoutParams lp = getWindow().getAttributes();
            lp.flags |= WindowManager.LayoutParams.FLAG_FULLSCREEN;
            getWindow().setAttributes(lp);
            getWindow().clearFlags(WindowManager.LayoutParams.FLAG_LAYOUT_NO_LIMITS);
            getWindow().getDecorView().setSystemUiVisibility(View.SYSTEM_UI_FLAG_LAYOUT_STABLE | View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN);
            // The early return keeps the portrait branch below from undoing the landscape flags.
            LogUtils.i(TAG, "hengp");
            return;
        }
        WindowManager.LayoutParams lp2 = getWindow().getAttributes();
        // Only the flag added in landscape is cleared. All other window flags stay as they are.
        lp2.flags &= ~WindowManager.LayoutParams.FLAG_FULLSCREEN;
        getWindow().setAttributes(lp2);
        // FLAG_LAYOUT_NO_LIMITS is cleared in both orientations, and the system UI visibility set
        // below is the same as in landscape.
        getWindow().clearFlags(WindowManager.LayoutParams.FLAG_LAYOUT_NO_LIMITS);
        LogUtils.i(TAG, "shup");
        getWindow().getDecorView().setSystemUiVisibility(View.SYSTEM_UI_FLAG_LAYOUT_STABLE | View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Removal needs the listener, its parent view and a view tree observer; both fields are
        // nulled afterwards so the block runs once.
        if (!(this.layoutListener == null || this.layoutParentView == null || this.layoutParentView.getViewTreeObserver() == null)) {
            this.layoutParentView.getViewTreeObserver().removeOnGlobalLayoutListener(this.layoutListener);
            this.layoutListener = null;
            this.layoutParentView = null;
        }
    }
}
