/*
 * Shows an HTML page passed in through the starting intent inside a web view fragment, with the
 * page title in the action bar. onCreate applies a system theme if one exists and checks that the
 * intent carries a bundle, finishing at once if not. It then reads the title and HTML, sets up the
 * action bar, and adds the fragment that renders the HTML.
 */
package com.huawei.scanner.hwclassify.activity;

import android.app.ActionBar;
import android.content.Intent;
import android.os.Bundle;
import android.view.KeyEvent;

import com.huawei.scanner.basicmodule.activity.ContainerActivity;
import com.huawei.scanner.basicmodule.util.basic.IntentExtraUtil;
import com.huawei.scanner.hwclassify.R;

/**
 * Browser activity.
 */
public class BrowserActivity extends ContainerActivity {
    /**
     * Key code that this activity does not dispatch.
     */
    private static final int KEYCODE_SMART_KEY = 308;

    private String mName;

    private String mHtml;

    private Intent mIntent;

    private WebViewWithHtmlFragment mWebViewWithHtmlFragment;

    @Override
    public boolean dispatchKeyEvent(KeyEvent event) {
        if (event.getKeyCode() == KEYCODE_SMART_KEY) {
            // Returning false reports the event as not handled, and it never reaches super or the
            // views.
            return false;
        } else {
            return super.dispatchKeyEvent(event);
        }
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        // Called before super.onCreate so the theme applies to the window and the views inflated
        // next.
        setActivityTheme();
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_browser);
        if (isIntentWithoutBundle()) {
            finish();
            return;
        }
        // Must run before showActionBar, which uses the title read here.
        initData();
        showActionBar();
        mWebViewWithHtmlFragment = WebViewWithHtmlFragment.newInstance(mHtml);
        // Allows the commit after state is saved, so a late create does not throw; the fragment
        // may then be missing after a restore.
        getFragmentManager().beginTransaction().add(R.id.fragment_container, mWebViewWithHtmlFragment,
            null).commitAllowingStateLoss();
    }

    private boolean isIntentWithoutBundle() {
        mIntent = getIntent();
        return mIntent == null || IntentExtraUtil.getBundleExtra(mIntent) == null;
    }

    private void setActivityTheme() {
        // getIdentifier returns 0 when the named style does not exist on the device, and in that
        // case the default theme stays.
        int theme = BrowserActivity.this.getResources().getIdentifier(
            "androidhwext:style/Theme.Emui", null, null);
        if (theme != 0) {
            super.setTheme(theme);
        }
    }

    private void showActionBar() {
        ActionBar actionBar = getActionBar();
        actionBar.setHomeButtonEnabled(true);
        actionBar.setDisplayHomeAsUpEnabled(true);
        actionBar.setTitle(mName);
    }

    private void initData() {
        final Bundle bundle = mIntent.getExtras();
        if (bundle != null) {
            mName = IntentExtraUtil.getParcelableStringExtra(bundle, "searchTitle");
            // Despite its key, this extra holds HTML markup, which is passed to the fragment as
            // the page content.
            mHtml = IntentExtraUtil.getParcelableStringExtra(bundle, "searchUrl");
        }
    }

    @Override
    public boolean onNavigateUp() {
        // Finishing here makes Up close this screen instead of going to a parent activity.
        finish();
        return super.onNavigateUp();
    }
}
