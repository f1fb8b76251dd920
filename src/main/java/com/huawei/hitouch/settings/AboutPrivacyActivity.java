/*
 * Shows the privacy statement as a ListView filled by a PrivacyItemAdapter built from this
 * activity. Before the adapter is set, onCreate fills textReplacements with numbered placeholder
 * tokens from %1$s to %10$s, each paired with a resource text or a formatted date and a boolean
 * flag. Two static helpers open a URL with an ACTION_VIEW intent and return every start index of a
 * substring. Window flags on rotation follow the same scheme as AboutActivity, and onDestroy
 * detaches the adapter.
 */
package com.huawei.hitouch.settings;

import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.Intent;
import android.icu.text.SimpleDateFormat;
import android.content.res.Configuration;
import android.net.Uri;
import android.os.Bundle;
import android.text.TextUtils;
import android.text.format.DateUtils;
import android.view.View;
import android.view.WindowManager;
import android.widget.ListView;

import com.huawei.hitouch.R;
import com.huawei.hitouch.app.BaseIxbeToActivity;
import com.huawei.hitouch.utils.ActivityUtils;
import com.huawei.hitouch.utils.LogUtils;
import com.huawei.hitouch.utils.ResourceUtils;

import java.text.ParseException;
import java.util.ArrayList;
import java.util.List;

public class AboutPrivacyActivity extends BaseIxbeToActivity {
    /**
     * Filled by initTextReplacements from onCreate, which builds a new list on each call.
     */
    ArrayList<TextReplacement> textReplacements;
    private ListView listView;

    static void visitWeb(Context context, String url) {
        // A null or empty URL is only logged, and a missing handler activity is caught and logged,
        // so callers get no signal of either failure.
        if (TextUtils.isEmpty(url)) {
            LogUtils.e("AboutPrivacyActivity", "privacy url is null");
        } else {
            Intent intent = new Intent();
            intent.setAction("android.intent.action.VIEW");
            intent.setData(Uri.parse(url));
            try {
                context.startActivity(intent);
            } catch (ActivityNotFoundException e) {
                LogUtils.d("AboutPrivacyActivity", "visitWeb fail:ActivityNotFoundException");
            }
        }
    }

    // Collects every start index of target inside text.
    static List<Integer> findAllIndexes(AboutPrivacyActivity activity, String text, String target, boolean flag) {
        List<Integer> indexes = new ArrayList<>();
        int index = text.indexOf(target);
        if (index != -1) {
            indexes.add(Integer.valueOf(index));
        }
        while (index != -1) {
            // Searching resumes just past the previous match, so matches do not overlap: in the
            // text a%1$sb%1$s the token %1$s is found at 1, then searching from 5 finds 6, then
            // searching from 10 finds nothing, giving [1, 6].
            index = text.indexOf(target, index + target.length());
            if (index != -1) {
                indexes.add(Integer.valueOf(index));
            }
        }
        return indexes;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // In landscape the window is made fullscreen before the layout is set.
        if (getResources().getConfiguration().orientation == Configuration.ORIENTATION_LANDSCAPE) {
            WindowManager.LayoutParams lp = getWindow().getAttributes();
            lp.flags |= WindowManager.LayoutParams.FLAG_FULLSCREEN;
            getWindow().setAttributes(lp);
            getWindow().getDecorView().setSystemUiVisibility(View.SYSTEM_UI_FLAG_LAYOUT_STABLE | View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN);
        }
        setContentView(2130903067);
        ActivityUtils.initActionBar(this, 0);
        // The replacements are filled before the adapter is constructed with this activity.
        initTextReplacements();
        this.listView = (ListView) findViewById(R.id.about_lv);
        this.listView.setAdapter(new PrivacyItemAdapter(this));
    }
    @Override
    public void onConfigurationChanged(Configuration newConfig) {
        super.onConfigurationChanged(newConfig);
        // This branch matches AboutActivity: it adds the fullscreen flag in landscape and clears
        // only that flag in portrait.
        if (newConfig.orientation == Configuration.ORIENTATION_LANDSCAPE) {
            WindowManager.LayoutParams lp = getWindow().getAttributes();
            lp.flags |= WindowManager.LayoutParams.FLAG_FULLSCREEN;
            getWindow().setAttributes(lp);
            getWindow().clearFlags(WindowManager.LayoutParams.FLAG_LAYOUT_NO_LIMITS);
            getWindow().getDecorView().setSystemUiVisibility(View.SYSTEM_UI_FLAG_LAYOUT_STABLE | View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN);
            LogUtils.i("AboutPrivacyActivity", "hengp");
            return;
        }
        WindowManager.LayoutParams lp2 = getWindow().getAttributes();
        lp2.flags &= ~WindowManager.LayoutParams.FLAG_FULLSCREEN;
        getWindow().setAttributes(lp2);
        getWindow().clearFlags(WindowManager.LayoutParams.FLAG_LAYOUT_NO_LIMITS);
        LogUtils.i("AboutPrivacyActivity", "shup");
        getWindow().getDecorView().setSystemUiVisibility(View.SYSTEM_UI_FLAG_LAYOUT_STABLE | View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        if (this.listView != null) {
            // Detaching drops the list's reference to the adapter, which was constructed with this
            // activity.
            this.listView.setAdapter(null);
            this.listView = null;
        }
    }

    private void initTextReplacements() {
        this.textReplacements = new ArrayList<>();
        // The first and sixth entries pass false as the flag, and every other entry passes true.
        TextReplacement replacement1 = new TextReplacement("%1$s", ResourceUtils.getText(2131230835), false);
        this.textReplacements.add(replacement1);
        TextReplacement replacement2 = new TextReplacement("%2$s", ResourceUtils.getText(2131230761), true);
        this.textReplacements.add(replacement2);
        TextReplacement replacement3 = new TextReplacement("%3$s", ResourceUtils.getText(2131230833), true);
        this.textReplacements.add(replacement3);
        TextReplacement replacement4 = new TextReplacement("%4$s", ResourceUtils.getText(2131230834), true);
        this.textReplacements.add(replacement4);
        TextReplacement replacement5 = new TextReplacement("%5$s", ResourceUtils.getText(2131230853), true);
        this.textReplacements.add(replacement5);
        // The fixed date text is parsed with this pattern and then formatted for the current
        // locale by DateUtils with flags 52.
        SimpleDateFormat format = new SimpleDateFormat("yyyy-MM-dd");
        try {
            String timeForPrivacy = DateUtils.formatDateTime(this, format.parse("2018-08-01").getTime(), 52);
            TextReplacement replacement6 = new TextReplacement("%6$s", timeForPrivacy, false);
            this.textReplacements.add(replacement6);
        } catch (ParseException e) {
            LogUtils.e("AboutPrivacyActivity", "addTextRepalcements ParseException:" + e);
        }
        TextReplacement replacement7 = new TextReplacement("%7$s", ResourceUtils.getText(2131230814), true);
        this.textReplacements.add(replacement7);
        // Entries are added in the order 1 to 7, then 9, 8 and 10, so a list index does not equal
        // the token number.
        TextReplacement replacement9 = new TextReplacement("%9$s", ResourceUtils.getText(2131230933), true);
        this.textReplacements.add(replacement9);
        TextReplacement replacement8 = new TextReplacement("%8$s", ResourceUtils.getText(2131230840), true);
        this.textReplacements.add(replacement8);
        TextReplacement replacement10 = new TextReplacement("%10$s", ResourceUtils.getText(2131230813), true);
        this.textReplacements.add(replacement10);
    }
}
