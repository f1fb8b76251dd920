/*
 * Shows the privacy-update dialog when the activity is created and acts on the user's answer.
 * onCreate reads the restart flag, builds and shows the dialog, links the terms text, then reads
 * the launch-origin flags from the intent. The appearance and each button press are reported as
 * JSON events. Accepting records the agreement, then, depending on the launch origin, finishes,
 * returns an agree result, opens the read-later card screen or restarts the service. Cancelling
 * sets a cancel result only for the translate, lite-detection and read-later origins, and any
 * dismissal finishes the activity.
 */
package com.huawei.ixbeto.app;

import android.app.AlertDialog;
import android.app.Dialog;
import android.content.Intent;
import android.os.Bundle;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.method.LinkMovementMethod;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;

import com.huawei.hag.abilitykit.proguard.AgreementLinkSpan;
import com.huawei.hag.abilitykit.proguard.AppSceneHolder;
import app.log.Logger;
import com.huawei.ixbeto.db.R;
import com.huawei.ixbeto.digestmodule.view.ReadLaterCardActivity;
import com.huawei.ixbeto.hitouchcommon.common.constants.Constants;
import com.huawei.ixbeto.hitouchcommon.common.util.ActivityUtil;
import com.huawei.ixbeto.hitouchcommon.common.util.IxbeToIntentExtraUtil;
import com.huawei.ixbeto.hitouchsupport.privacy.PrivacyAgreementDispatcher;
import com.huawei.ixbeto.reporter.ReportInitializer;
import com.huawei.scanner.basicmodule.util.activity.BaseAppUtil;
import com.huawei.scanner.basicmodule.util.activity.ExitAndFusionStatusObserveActivity;
import com.huawei.scanner.basicmodule.util.business.ProductUtils;
import com.huawei.scanner.basicmodule.util.preference.PreferenceUtil;
import com.huawei.scanner.basicmodule.util.report.BasicReporterUtil;
import com.huawei.uikit.phone.hwtextview.widget.HwTextView;

import app.ixbeto.launch.IxbeToServiceStarter;
import app.util.DialogUtil;

import java.util.ArrayList;
import java.util.List;
import java.util.Locale;

import org.json.JSONException;
import org.json.JSONObject;
import org.koin.java.KoinJavaComponent;

/**
 * 用于弹出用户协议页面
 */
public class AgreementActivity extends ExitAndFusionStatusObserveActivity {
    private static final String TAG = "AgreementActivity";

    /**
     * Set by createNoticeDialog and read by setupStatementText, so the dialog must be created
     * first.
     */
    public View termsView;
    public boolean fromReadLaterBubble;
    public boolean fromGlobalTranslate;
    public boolean fromReadLater;
    /**
     * Collects the link spans made for the statement text; each setupStatementText call adds at
     * most one.
     */
    public List<AgreementLinkSpan> statementSpans = new ArrayList<>(10);
    public boolean fromLiteDetection;
    /**
     * Read from the intent before the dialog is built. When set and no origin flag matches,
     * acceptance restarts the service.
     */
    public boolean restartService;
    public boolean fromRecommendTkl;
    public boolean fromRecommendExpress;

    /**
     * The origin flags are checked in a fixed priority: recommend-tkl, recommend-express,
     * read-later bubble, then translate, lite-detection or read-later, then the restart case. The
     * first match wins, so an intent with both the tkl and bubble flags only writes the recommend
     * preference.
     */
    public final void handleAgreementResult() {
        new PrivacyAgreementDispatcher().acceptAgreement();
        ((ReportInitializer) KoinJavaComponent.get(ReportInitializer.class)).initOverseaReport();
        if (fromRecommendTkl) {
            Logger.info(TAG, "StartUse go to recommend activity");
            // Only a preference flag is written before the activity finishes; no activity is
            // started here.
            PreferenceUtil.writeBoolean("command_direct_recommend", true);
            finish();
        } else if (fromRecommendExpress) {
            Logger.info(TAG, "StartUse go to recommend activity");
            PreferenceUtil.writeBoolean("express_direct_recommend", true);
            finish();
        } else if (fromReadLaterBubble) {
            Intent readLaterIntent = new Intent(this, ReadLaterCardActivity.class);
            readLaterIntent.putExtra("from_readlater_third_app_bubble", true);
            startActivity(readLaterIntent);
            finish();
        } else if (fromGlobalTranslate || fromLiteDetection || fromReadLater) {
            Logger.info(TAG, "positiveAction go to translate");
            // A caller that started this activity for a result receives RESULT_CODE_AGREE.
            setResult(Constants.RESULT_CODE_AGREE);
            finish();
        } else {
            if (restartService) {
                // The window is kept awake and made fully transparent before finishing, and the
                // service is started after finish() has been requested.
                Window window = getWindow();
                WindowManager.LayoutParams lp = window.getAttributes();
                lp.flags |= WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON;
                lp.alpha = 0;
                window.setAttributes(lp);
                finish();
                IxbeToServiceStarter.startIxbeToService(this);
            } else {
                finish();
            }
        }
    }

    public final void setupStatementText() {
        String contentStatement = getString(R.string.ixbeto_privacy_update_notice_content2);
        String statement = getString(R.string.user_exp_screen_login_license_agreement);
        if (ProductUtils.isFusionAssistantVersionAndEnabled()) {
            statement = getString(R.string.user_learn_about_assist_terms_of_service);
        }
        // The statement name is inserted into the content template, then located in the result to
        // place the link. For example, a statement of length 12 found at index 30 gets a span over
        // 30 to 42. If it is not found, start is -1 and no link is added.
        String privacyText = String.format(Locale.ENGLISH, contentStatement, statement);
        SpannableString privacyStrStatement = new SpannableString(privacyText);
        int start = privacyStrStatement.toString().indexOf(statement);
        if (start >= 0) {
            AgreementLinkSpan spanStatement = new AgreementLinkSpan(this, 2);
            statementSpans.add(spanStatement);
            privacyStrStatement.setSpan(spanStatement, start, start + statement.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
        }
        // termsView must already be inflated by createNoticeDialog, otherwise this lookup has no
        // view to search.
        HwTextView privacyTermsView = termsView.findViewById(R.id.notice_update_statement2);
        privacyTermsView.setText(privacyStrStatement);
        // LinkMovementMethod is needed so that taps on the span reach its click handler.
        privacyTermsView.setMovementMethod(LinkMovementMethod.getInstance());
    }

    /**
     * 创建Title对话框
     * 
     * @return view title
     */
    public final View createTitleView() {
        View view = getLayoutInflater().inflate(R.layout.dialog_service_title_layout, null);
        HwTextView titleView = view.findViewById(R.id.notice_title);
        titleView.setText(getString(R.string.ixbeto_privacy_update_notice_title));
        return view;
    }

    /**
     * 创建弹框
     * 
     * @return dialog
     */
    public final Dialog createNoticeDialog() {
        // An appear event is reported when the dialog is built; a JSON failure is only logged and
        // does not stop the dialog.
        termsView = createTermsView();
        try {
            JSONObject reportDataForPopMore = new JSONObject();
            reportDataForPopMore.put("type", "Privacy");
            reportDataForPopMore.put("Confirm", "appear");
            BasicReporterUtil.report(BaseAppUtil.getContext(), 1311, reportDataForPopMore);
        } catch (JSONException e) {
            Logger.info(TAG, "privacyUpdateNoticeDialog JSONException");
        }
        View titleView = createTitleView();
        AlertDialog noticeDialog = new AlertDialog.Builder(this)
                .setCustomTitle(titleView)
                .setNegativeButton(R.string.btn_cancel,
                        (dialogInterface, whichButton) -> {
                            try {
                                JSONObject reportDataForPopMore = new JSONObject();
                                reportDataForPopMore.put("type", "Privacy");
                                reportDataForPopMore.put("Confirm", "cancel");
                                BasicReporterUtil.report(BaseAppUtil.getContext(), 1311, reportDataForPopMore);
                            } catch (JSONException e) {
                                Logger.info(TAG, "privacyUpdateNoticeDialog JSONException");
                            }
                            // Only the translate, lite-detection and read-later origins receive a
                            // cancel result; other callers just see the activity finish.
                            if (fromGlobalTranslate || fromLiteDetection || fromReadLater) {
                                setResult(Constants.RESULT_CODE_CANCEL);
                            } else {
                                Logger.info(TAG, "from others triggered");
                            }
                            finish();
                        }
                )
                .setPositiveButton(R.string.startuse_new,
                        (dialog, which) -> {
                            try {
                                JSONObject reportDataForPopMore = new JSONObject();
                                reportDataForPopMore.put("type", "Privacy");
                                reportDataForPopMore.put("Confirm", "ok");
                                BasicReporterUtil.report(BaseAppUtil.getContext(), 1311, reportDataForPopMore);
                            } catch (JSONException e) {
                                Logger.info(TAG, "privacyUpdateNoticeDialog JSONException");
                            }
                            // The ok event is reported before the agreement is acted on.
                            handleAgreementResult();
                        }
                )
                .setOnCancelListener(dialog -> {
                    // A cancel by the back key sets the same cancel result as the negative button,
                    // for the same three origins.
                    if (fromGlobalTranslate || fromLiteDetection || fromReadLater) {
                        setResult(Constants.RESULT_CODE_CANCEL);
                    }
                })
                .setOnDismissListener(dialog -> AgreementActivity.this.finish())
                .setView(termsView)
                .create();
        // Touches outside the dialog do not cancel it, so only the buttons or the back key end it,
        // and any dismissal finishes the activity through the dismiss listener.
        noticeDialog.setCanceledOnTouchOutside(false);
        DialogUtil.showDialogSafely(noticeDialog, this);
        return noticeDialog;
    }

    public final View createTermsView() {
        return getLayoutInflater().inflate(R.layout.dialog_service_terms_layout, null);
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        ActivityUtil.adaptCutout(this);
        Intent srcIntent = getIntent();
        // restartService is read before the dialog exists. The origin flags below are read after
        // it is shown, which still comes before any button press, since those are handled on the
        // main thread once onCreate returns.
        restartService = IxbeToIntentExtraUtil.getBooleanExtra(srcIntent, "is_restart_Service", false);
        AppSceneHolder.setScene("IxbeTo");
        // The dialog must be created before setupStatementText, which needs termsView.
        createNoticeDialog();
        setupStatementText();
        fromGlobalTranslate = IxbeToIntentExtraUtil.getBooleanExtra(srcIntent, "start_from_global_translate", false);
        fromLiteDetection = IxbeToIntentExtraUtil.getBooleanExtra(srcIntent, "start_from_lite_detection", false);
        fromReadLater = IxbeToIntentExtraUtil.getBooleanExtra(srcIntent, "start_from_read_later", false);
        fromReadLaterBubble = IxbeToIntentExtraUtil.getBooleanExtra(
                srcIntent, "start_from_read_later_bubble", false);
        fromRecommendTkl = IxbeToIntentExtraUtil.getBooleanExtra(srcIntent, "start_from_recommend_tkl", false);
        fromRecommendExpress = IxbeToIntentExtraUtil.getBooleanExtra(srcIntent, "start_from_recommend_express", false);
    }

    @Override
    public void onBackPressed() {
        // Back on the activity itself sets a cancel result only for the read-later origin, which
        // is narrower than the dialog's cancel handling.
        if (fromReadLater) {
            setResult(Constants.RESULT_CODE_CANCEL);
        }
        super.onBackPressed();
    }
}
