package com.huawei.ixbeto.hitouchsupport.setting;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.content.res.Configuration;
import android.graphics.Color;
import android.graphics.Paint;
import android.os.Bundle;
import android.text.Layout;
import android.text.Selection;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.TextPaint;
import android.text.method.LinkMovementMethod;
import android.text.method.Touch;
import android.text.style.ClickableSpan;
import android.text.style.ForegroundColorSpan;
import android.view.MotionEvent;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import com.alibaba.android.arouter.launcher.ARouter;
import com.huawei.ixbeto.app.BaseIxbeToActivity;
import com.huawei.ixbeto.hitouchcommon.common.WindowConfig;
import com.huawei.ixbeto.hitouchcommon.common.util.ActivityUtil;
import com.huawei.ixbeto.hitouchcommon.common.util.StringUtil;
import com.huawei.ixbeto.hitouchsupport.R;
import com.huawei.ixbeto.hitouchsupport.privacy.PrivacyCheckerAdapterForJava;
import com.huawei.scanner.basicmodule.util.activity.ActivityControllerUtil;
import com.huawei.scanner.basicmodule.util.activity.BaseAppUtil;
import com.huawei.scanner.basicmodule.util.basic.ResourceUtil;
import com.huawei.scanner.basicmodule.util.device.ScreenUtil;
import com.huawei.scanner.basicmodule.util.preference.PreferenceUtil;
import com.huawei.scanner.networkmodule.util.NetWorkKitUtil;
import com.huawei.uikit.hwscrollbarview.widget.HwScrollbarHelper;
import com.huawei.uikit.phone.hwbutton.widget.HwButton;
import com.huawei.uikit.phone.hwscrollbarview.widget.HwScrollbarView;

import app.privacy.area.SpannableTextKt;
import app.privacy.ui.PrivacyEventLogger;
import app.log.Logger;

import huawei.android.widget.HwTextView;
import huawei.android.widget.HwToolbar;

import java.util.ArrayList;
import java.util.IllegalFormatException;
import java.util.List;
import java.util.Locale;
import java.util.Objects;

import org.koin.java.KoinJavaComponent;

/** 关于页面activity。 */
public class AboutActivity extends BaseIxbeToActivity {
    // AboutActivity Logger 标记符。
    private static final String TAG = "AboutActivity";

    // 定义起始年份：2018
    private static final int START_YEAR = 2018;

    // 定义结束年份：2024
    private static final int END_YEAR = 2024;

    // 设备的uuid
    private TextView mDeviceUuidView;

    // 视图配置
    private WindowConfig windowConfig;

    // 协议和隐私声明
    PrivacyCheckerAdapterForJava privacyCheckerAdapterForJava =
            KoinJavaComponent.get(PrivacyCheckerAdapterForJava.class);

    // 重要事件上报
    PrivacyEventLogger statisticsReporter =
            KoinJavaComponent.get(PrivacyEventLogger.class);

    /**
     * Injected through Koin when the activity is constructed, like the two fields above; only the
     * stop dialog's confirm button uses it, to set the improvement status to false.
     */
    ImprovementProcessAdapterForJava improvementProcessAdapterForJava =
            KoinJavaComponent.get(ImprovementProcessAdapterForJava.class);

    /**
     * onCreate，显示视图
     */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        setCustomLayout(true);
        super.onCreate(savedInstanceState);
        // Only when a landscape layout is needed does the window drop the no-limits and
        // force-not-fullscreen flags and switch to fullscreen; other devices keep their existing
        // window flags.
        if (ScreenUtil.isNeedLandLayout(this)) {
            getWindow().clearFlags(WindowManager.LayoutParams.FLAG_LAYOUT_NO_LIMITS);
            getWindow().clearFlags(WindowManager.LayoutParams.FLAG_FORCE_NOT_FULLSCREEN);
            getWindow().addFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN);
        }
        // 配置刘海屏信息
        ActivityUtil.adaptCutout(this);
        // Checked in order: a tablet gets the pad layout even if it is also wide, then a wide
        // screen gets its own layout, and everything else gets the default one. Lookups further
        // down depend on the chosen file, and several of them are null-checked.
        if (ScreenUtil.isPad()) {
            setContentView(R.layout.pad_settings_about_layout);
        } else if (ScreenUtil.isWideScreen(this)) {
            setContentView(R.layout.dxd_settings_about_layout);
        } else {
            setContentView(R.layout.settings_about_layout);
        }
        ActivityUtil.setWindowBackgroundTransparent(this);
        HwToolbar hwToolbar = findViewById(R.id.hw_toolbar);
        ActivityUtil.setupToolbarPaddingAndColor(this, hwToolbar, false);
        ActivityUtil.setupHwToolbar(this, R.string.settings_about, hwToolbar, false);
        // Content is filled after the toolbar is ready; windowConfig is created last, and
        // onConfigurationChanged uses it on every device that is not a pad.
        setupContent();
        windowConfig = new WindowConfig(getWindow());
    }

    /**
     * Ties the given ScrollView to the custom scrollbar view found by id scrollbarview; it is
     * called for the stop dialog's scroll area.
     */
    private void bindScrollbar(ScrollView scrollView) {
        HwScrollbarHelper.bindScrollView(scrollView, (HwScrollbarView) findViewById(R.id.scrollbarview));
    }

    private void setupContent() {
        setupVersionInfo();
        ((TextView) findViewById(R.id.about_copyright)).setText(formatCopyright(ResourceUtil.getText(R.string.ixbeto_about_copyright_update)));
        mDeviceUuidView = findViewById(R.id.about_uuid);
        showUuid(PreferenceUtil.readString("deviceUuid", ""));
        TextView openSourceTv = findViewById(R.id.open_source);
        if (openSourceTv != null) {
            // The whole open-source string is the clickable text, so the content list holds the
            // full string, paired with a single OpenSourceSpan.
            String content = ResourceUtil.getString(R.string.open_source_license, "");
            List<String> contentList = new ArrayList();
            contentList.add(content);
            List<ClickableSpan> spanList = new ArrayList();
            spanList.add(new OpenSourceSpan(this));
            SpannableString spannableString = new SpannableString(content);
            SpannableTextKt.applyClickableSpans(spannableString, this, contentList, spanList);
            openSourceTv.setText(spannableString);
            // Without a movement method, ClickableSpans in a TextView do not react to taps; the
            // shared SpanTouchHandler supplies that handling.
            openSourceTv.setMovementMethod(SpanTouchHandler.getInstance());
        }
        TextView privacyNotice = findViewById(R.id.about_privacy_notice);
        if (privacyNotice != null) {
            setupPrivacyNotice(privacyNotice);
        }
        initStopButton();
    }

    /**
     * An empty stored UUID hides the view entirely. Otherwise the text is "UUID " followed by the
     * value, the same form that onResume compares against to decide whether to refresh.
     */
    private void showUuid(String uuid) {
        if (uuid.isEmpty()) {
            mDeviceUuidView.setVisibility(View.GONE);
        } else {
            mDeviceUuidView.setText("UUID " + uuid);
            mDeviceUuidView.setVisibility(View.VISIBLE);
        }
    }

    /**
     * Shared by the agreement and privacy spans, so both links are drawn bold and without
     * underline. They keep the link color that ClickableSpan's own updateDrawState sets before
     * this runs.
     */
    private void styleLinkPaint(TextPaint paint) {
        paint.setUnderlineText(false);
        paint.setFakeBoldText(true);
    }

    /**
     * A tap removes the "protocol" parameter from the event logger, then opens the user agreement
     * through the privacy adapter with this activity as context.
     */
    private ClickableSpan createAgreementSpan() {
        Logger.logInfo(TAG, "createAgreementClickSpan");
        return new ClickableSpan() {
            @Override
            public void onClick(View view) {
                statisticsReporter.removeParam("protocol");
                privacyCheckerAdapterForJava.openUserAgreement(AboutActivity.this);
            }

            @Override
            public void updateDrawState(TextPaint paint) {
                super.updateDrawState(paint);
                styleLinkPaint(paint);
            }
        };
    }

    /**
     * Same shape as the agreement span, but it drops the "privacy" parameter and opens the privacy
     * display. The About notice and the stop dialog each create their own instance from this
     * method.
     */
    private ClickableSpan createPrivacySpan() {
        Logger.logInfo(TAG, "createPrivacyClickSpan");
        return new ClickableSpan() {
            @Override
            public void onClick(View view) {
                statisticsReporter.removeParam("privacy");
                privacyCheckerAdapterForJava.openPrivacyDisplay(AboutActivity.this);
            }

            @Override
            public void updateDrawState(TextPaint paint) {
                super.updateDrawState(paint);
                styleLinkPaint(paint);
            }
        };
    }

    /**
     * The cta pattern receives two arguments, the agreement title and then the privacy title. The
     * parts list below names the same two strings in the same order as their spans, so the first
     * gets the agreement span and the second the privacy span.
     */
    private void setupPrivacyNotice(TextView view) {
        String cta = ResourceUtil.getString(R.string.ixbeto_oversea_privacy_2_use_7, "");
        String userAgreement = ResourceUtil.getString(R.string.ixbeto_user_agreement, "");
        String privacyStatement = ResourceUtil.getString(R.string.ixbeto_about_privacy_title, "");

        String formatedPrivacyNotice = String.format(cta, userAgreement, privacyStatement);

        List<String> parts = new ArrayList();
        parts.add(userAgreement);
        parts.add(privacyStatement);

        List<ClickableSpan> spans = new ArrayList();
        spans.add(createAgreementSpan());
        spans.add(createPrivacySpan());

        SpannableString spannable = new SpannableString(formatedPrivacyNotice);
        SpannableTextKt.applyClickableSpans(spannable, this, parts, spans);

        view.setText(spannable);
        view.setMovementMethod(SpanTouchHandler.getInstance());
    }

    private String formatCopyright(String pattern) {
        try {
            return String.format(Locale.ROOT, pattern, START_YEAR, END_YEAR);
        } catch (IllegalFormatException e) {
            Logger.error(TAG, "aboutCopyrightText format is " + e.getMessage());
            return "";
        }
    }

    /**
     * Builds the stop dialog body: a message pattern filled with the privacy statement title, with
     * that title turned into a privacy link. The text sits in a new HwTextView added to
     * root_linear inside the scrollable about_stop_statement_dialog layout. Both strings are read
     * through BaseAppUtil's context rather than the activity.
     */
    private View createStopStatementView() {
        String messagePattern = BaseAppUtil.getContext().getString(R.string.ixbeto_about_calcel_dialog_privacy_message);
        String privacyTitle = BaseAppUtil.getContext().getString(R.string.ixbeto_privacy_stament_about);
        SpannableString spannableString = new SpannableString(String.format(messagePattern, privacyTitle));
        List<String> jumpContents = new ArrayList();
        jumpContents.add(privacyTitle);
        List<ClickableSpan> clickableSpans = new ArrayList();
        clickableSpans.add(createPrivacySpan());
        View statementView = View.inflate(this, R.layout.about_stop_statement_dialog, null);
        ScrollView statementSl = statementView.findViewById(R.id.sl_notice);
        bindScrollbar(statementSl);

        LinearLayout rootLinear = statementView.findViewById(R.id.root_linear);
        HwTextView statementTv = new HwTextView(this);
        statementTv.setTextAppearance(this, R.style.swing_disclaimer_layout_stepped_paragraph);
        SpannableTextKt.applyClickableSpans(spannableString, this, jumpContents, clickableSpans);
        statementTv.setText(spannableString);
        rootLinear.addView(statementTv);
        BaseAppUtil.setAgeLargeFontText(statementTv, 16);
        statementTv.setMovementMethod(SpanTouchHandler.getInstance());
        return statementView;
    }

    /**
     * The title is a custom view: a TextView whose paint uses FILL_AND_STROKE with a 0.6 stroke
     * width, which thickens the glyphs, added to root_linear of the about_title_dialog layout.
     */
    private void showStopDialog() {
        String title = getString(R.string.ixbeto_stop_app_service);
        TextView textView = new TextView(this);
        textView.setTextAppearance(this, R.style.stop_service_dialog_title_text_style);
        TextPaint textPaint = textView.getPaint();
        textPaint.setStrokeWidth(0.6f);
        textPaint.setStyle(Paint.Style.FILL_AND_STROKE);
        textView.setText(title);
        BaseAppUtil.setAgeLargeFontText(textView, 20);
        View titleView = View.inflate(this, R.layout.about_title_dialog, null);
        LinearLayout rootLinear = titleView.findViewById(R.id.root_linear);
        rootLinear.addView(textView);
        AlertDialog dialog = new AlertDialog.Builder(this)
                .setCustomTitle(titleView)
                .setPositiveButton(R.string.stop_button, new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialogInterface, int i) {
                        // On confirm, it logs "ok", clears the device UUID through the privacy
                        // adapter, sets the improvement status to false and clears network kit
                        // data. It then finishes the other background activities and finally this
                        // one.
                        statisticsReporter.logEvent("ok");
                        privacyCheckerAdapterForJava.clearDeviceUuid(AboutActivity.this);
                        improvementProcessAdapterForJava.updateImprovementStatus(false);
                        NetWorkKitUtil.clearNetworkKitData();
                        ActivityControllerUtil.INSTANCE.finishAllBackgroundActivities(AboutActivity.this);
                        finish();
                    }
                })
                .setNegativeButton(R.string.btn_cancel, new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialogInterface, int i) {
                        statisticsReporter.logEvent("cancel");
                    }
                })
                .setView(createStopStatementView())
                .create();
        // A tap outside cannot dismiss the dialog, so it closes only through one of its buttons or
        // the back key.
        dialog.setCanceledOnTouchOutside(false);
        dialog.show();

        Window window = dialog.getWindow();
        // Set after show(); the mask 1024 is the value of FLAG_FULLSCREEN, so only that bit is
        // changed. requireNonNull throws if the dialog has no window.
        Objects.requireNonNull(window).setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN, 1024);

        statisticsReporter.logEvent("appear");
        // getButton(-1) and getButton(-2) return AlertDialog's positive and negative buttons,
        // which exist only once the dialog has been shown, so these lines must stay after show().
        // The confirm button is drawn red.
        Button okView = dialog.getButton(-1);
        okView.setTextColor(Color.RED);
        BaseAppUtil.setAgeLargeFontText(okView, 14);
        BaseAppUtil.setAgeLargeFontText(dialog.getButton(-2), 14);
    }

    /**
     * If the layout has no stop_use_button, an error is logged and the page has no stop feature.
     */
    private void initStopButton() {
        HwButton stopButton = findViewById(R.id.stop_use_button);
        if (stopButton == null) {
            Logger.error(TAG, "stopUseBtn is null.");
            return;
        }
        stopButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Reports the stop event before the dialog opens; the dialog then logs "appear"
                // itself.
                statisticsReporter.onStop();
                showStopDialog();
            }
        });
    }

    /**
     * Each time the page returns to the foreground, it reads the stored UUID and rebuilds the view
     * only when the shown text is not "UUID " plus that value. An empty value hides the view.
     * mDeviceUuidView is assigned in setupContent, so the layout must contain about_uuid.
     */
    protected void onResume() {
        super.onResume();
        String modelUuid = PreferenceUtil.readString("deviceUuid", "");
        if (!mDeviceUuidView.getText().equals("UUID " + modelUuid)) {
            Logger.logInfo(TAG, "update uuid when resume");
            showUuid(modelUuid);
        }
    }

    /**
     * Reads versionName from the package manager. If the lookup fails or the name is empty, the
     * name view keeps its layout text and no description is set. When a name exists, it is
     * appended to the app_version prefix to form the content description of the version row; for
     * example, a prefix "Version " and name "1.2" give "Version 1.2".
     */
    private void setupVersionInfo() {
        // 初始化版本名称
        TextView appNameTextView = findViewById(R.id.app_version_name);
        TextView appVersionTextView = findViewById(R.id.app_version);
        BaseAppUtil.setAgeLargeFontText(appNameTextView, 14);
        BaseAppUtil.setAgeLargeFontText(appVersionTextView, 14);
        String appVersionString = ResourceUtil.getString(R.string.app_version, "");
        String appVersionNameString = null;
        try {
            PackageInfo info = getPackageManager().getPackageInfo(getPackageName(), 0);
            appVersionNameString = info.versionName;
        } catch (PackageManager.NameNotFoundException e) {
            Logger.logException(TAG, e, e.getMessage());
        }
        if (appNameTextView != null && !StringUtil.isEmptyString(appVersionNameString)) {
            appNameTextView.setText(appVersionNameString);
            LinearLayout appVersionLayout = findViewById(R.id.app_version_layout);
            if (appVersionLayout != null) {
                appVersionString += appVersionNameString;
                appVersionLayout.setContentDescription(appVersionString);
            }
        }
    }

    /**
     * Pads return early and keep their layout; other devices pass the new configuration to
     * windowConfig, which onCreate creates.
     */
    @Override
    public void onConfigurationChanged(Configuration newConfig) {
        super.onConfigurationChanged(newConfig);
        if (ScreenUtil.isPad()) {
            return;
        }
        windowConfig.changedByOrientation(newConfig);
    }

    /**
     * Span for the open-source line: a tap removes the "Open_source" logger parameter and
     * navigates through ARouter to the "/Support/OpenSource" route. The context is kept only to
     * resolve the highlight color when drawing.
     */
    private static final class OpenSourceSpan extends ClickableSpan {

        private final Context context;

        public OpenSourceSpan(Context context) {
            super();
            this.context = context;
        }

        @Override
        public void onClick(View widget) {
            // Fetched from Koin at tap time, because a static nested class cannot reach the
            // activity's statisticsReporter field.
            PrivacyEventLogger logger = KoinJavaComponent.get(PrivacyEventLogger.class);
            logger.removeParam("Open_source");
            ARouter.getInstance().build("/Support/OpenSource").navigation();
        }

        @Override
        public void updateDrawState(TextPaint ds) {
            super.updateDrawState(ds);
            // Unlike the other links, the link color set by super is replaced with
            // attrcolor_control_highlight.
            ds.setColor(context.getColor(R.color.attrcolor_control_highlight));
            ds.setFakeBoldText(true);
            ds.setUnderlineText(false);
        }
    }

    /**
     * 自定义TouchHandler，处理ClickableSpan的点击与按压状态
     */
    public static class SpanTouchHandler extends LinkMovementMethod {

        /**
         * Press and release colors for the touched span; a value of 0 skips recoloring in
         * onTouchEvent.
         */
        private int pressColor;

        private int releaseColor;

        /**
         * Holder idiom: the JVM creates the single instance lazily and once, on the first
         * getInstance call. The open-source text, the privacy notice and the stop dialog text all
         * share it.
         */
        private static final class InstanceHolder {
            private static final SpanTouchHandler INSTANCE = new SpanTouchHandler();
        }

        public static SpanTouchHandler getInstance() {
            return SpanTouchHandler.InstanceHolder.INSTANCE;
        }

        /**
         * Handles up and down itself. On up over a span, that span is clicked and the event
         * consumed. On down over a span, the event is consumed so the view keeps receiving the
         * gesture up to the up event. Off a span, any selection is cleared, Touch handles
         * scrolling, and false is returned. Moves and other actions go straight to
         * Touch.onTouchEvent.
         */
        @Override
        public boolean onTouchEvent(TextView widget, Spannable buffer, MotionEvent event) {
            int action = event.getAction();
            if (action == MotionEvent.ACTION_UP) {
                ClickableSpan[] link = getClickableSpans(widget, buffer, event);
                if (link.length != 0) {
                    // When several spans cover the touched offset, only the first one returned is
                    // clicked.
                    link[0].onClick(widget);
                    if (releaseColor != 0) {
                        buffer.setSpan(new ForegroundColorSpan(releaseColor), buffer.getSpanStart(link[0]),
                                buffer.getSpanEnd(link[0]), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
                    }
                    return true;
                } else {
                    Selection.removeSelection(buffer);
                    Touch.onTouchEvent(widget, buffer, event);
                    return false;
                }
            } else if (action == MotionEvent.ACTION_DOWN) {
                ClickableSpan[] link = getClickableSpans(widget, buffer, event);
                if (link.length != 0) {
                    if (pressColor != 0) {
                        buffer.setSpan(new ForegroundColorSpan(pressColor), buffer.getSpanStart(link[0]), buffer.getSpanEnd(link[0]), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
                    }
                    return true;
                } else {
                    Selection.removeSelection(buffer);
                    Touch.onTouchEvent(widget, buffer, event);
                    return false;
                }
            }
            return Touch.onTouchEvent(widget, buffer, event);
        }

        /**
         * Turns the touch point into a character offset. It subtracts the total padding to reach
         * the text area, adds the scroll to reach layout coordinates, then finds the line at that
         * y and the nearest offset at that x. For example, x 150 with left padding 30 and scrollX
         * 0 gives layoutX 120; if that lands on character 12, the spans covering offset 12 are
         * returned. getLayout is non-null only after the TextView has been laid out.
         */
        private ClickableSpan[] getClickableSpans(TextView textView, Spannable spannable, MotionEvent motionEvent) {
            int touchX = (int) motionEvent.getX();
            int touchY = (int) motionEvent.getY();
            int contentX = touchX - textView.getTotalPaddingLeft();
            int contentY = touchY - textView.getTotalPaddingTop();
            int layoutX = contentX + textView.getScrollX();
            int layoutY = contentY + textView.getScrollY();

            Layout layout = textView.getLayout();
            int line = layout.getLineForVertical(layoutY);
            int offset = layout.getOffsetForHorizontal(line, (float) layoutX);
            return spannable.getSpans(offset, offset, ClickableSpan.class);
        }
    }
}
