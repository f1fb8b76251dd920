/*
 * Projects a video, given by the URL and VIDEO_TYPE intent extras, onto a nearby device through a
 * chain of dialogs. onCreate wires the projection cases around one shared resource manager and
 * runs a prerequisite check: network first, then the HiAI switch, then the checker. Success opens
 * a searching dialog that fetches the device list and arms a 30-second timeout; failure shows a
 * no-network, HiAI or login dialog instead. Picking a device reruns the check, then shows a
 * playing dialog, starts playback and arms a 6-second timeout that races the play result through
 * the shared timedOut flag. Steps move between callbacks as MessageHandler messages, and the
 * failure, success, no-network, login and HiAI dialogs finish the activity when dismissed, while
 * each dialog sends a usage report tagged with the video type.
 */
package com.huawei.hitouch.utildialog.dialog.tvprojection;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.ListAdapter;
import android.widget.ListView;
import android.widget.TextView;

import app.log.Logger;
import com.huawei.hitouch.casedeviceprojection.beans.ExecuteDeepLinkCommandDataBean;
import com.huawei.hitouch.casedeviceprojection.cases.CloudDeviceListFetcher;
import com.huawei.hitouch.casedeviceprojection.cases.DeviceConnectCase;
import com.huawei.hitouch.casedeviceprojection.cases.DeviceSearchCase;
import com.huawei.hitouch.casedeviceprojection.cases.PlayVideoCase;
import com.huawei.hitouch.casedeviceprojection.cases.PrerequisiteChecker;
import com.huawei.hitouch.casedeviceprojection.cases.PrerequisiteChecker.PrerequisiteCallback;
import com.huawei.hitouch.casedeviceprojection.cases.PlayVideoCase.PlayResultCallback;
import com.huawei.hitouch.casedeviceprojection.data.DeviceDataSource;
import com.huawei.hitouch.casedeviceprojection.data.ProjectionResourceManager;
import com.huawei.hitouch.datacloud.CloudDataSource;
import com.huawei.hitouch.hitouchcommon.common.util.IxbeToEnvironmentUtil;
import com.huawei.hitouch.hitouchcommon.common.util.IxbeToIntentExtraUtil;
import com.huawei.hitouch.hitouchcommon.common.util.NetworkUtil;
import com.huawei.hitouch.utildialog.R;
import com.huawei.hitouch.utildialog.dialog.DialogUtils;
import com.huawei.scanner.basicmodule.util.activity.BaseAppUtil;
import com.huawei.scanner.basicmodule.util.report.BasicReporterUtil;
import com.huawei.uikit.phone.hwprogressbar.widget.HwProgressBar;

import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.List;
import java.util.Locale;

import org.koin.java.KoinJavaComponent;

/**
 * onCreate sets no content view, so everything the user sees is a dialog shown over this activity.
 * The dialog fields below keep references so finish() can dismiss them before the activity goes
 * away.
 */
public class TvProjectionDialogActivity extends Activity {
    private static final String TAG = "TvProjectionDialogActivity";
    /**
     * The case objects stay null until initCases runs from onCreate, so no callback or dialog path
     * may run before onCreate.
     */
    private CloudDeviceListFetcher deviceListCase = null;
    private DeviceConnectCase connectCase = null;
    private PrerequisiteChecker prerequisiteChecker = null;
    private DeviceSearchCase searchCase = null;
    private PlayVideoCase playVideoCase = null;
    /**
     * Declared with the DeviceDataSource type but always given a CloudDataSource, which initCases
     * casts back when passing it to the device list fetcher.
     */
    private DeviceDataSource cloudDataSource = null;
    /**
     * One instance, obtained through Koin, is handed to four cases and released in onDestroy, so
     * it lives exactly as long as this activity.
     */
    private ProjectionResourceManager resourceManager = null;
    private AlertDialog timeoutDialog;
    private AlertDialog failedDialog;
    private AlertDialog noNetworkDialog;
    private AlertDialog loginDialog;
    private AlertDialog hiAiDialog;
    private AlertDialog searchDeviceDialog;
    private TvProjectionDialog playingDialog;
    private TvProjectionDialog successDialog;
    /**
     * Re-inflated by every showDeviceSearchingDialog call; showDeviceListDialog looks up its list
     * view in whichever copy was inflated last, which is the view inside the searching dialog
     * currently on screen.
     */
    private View contentView;
    private HwProgressBar progressBar;
    private TextView searchVideoText;
    /**
     * Replaced in onCreate by the "URL" extra before initCases passes it to the device list
     * fetcher; the empty default is what the fetcher would see if that order were swapped.
     */
    private String url = "";
    /**
     * Written by message 3 from msg.arg1 and read by playCallback, because PrerequisiteCallback
     * carries no position of its own.
     */
    private int selectedIndex;
    /**
     * Starts empty and is replaced wholesale by the fetched list; item positions in the list view
     * index straight into it.
     */
    private List<ExecuteDeepLinkCommandDataBean> deviceList = new ArrayList();
    /**
     * Posts all delayed work: the 30 s search timeout, the 6 s play timeout and the 2 s success
     * auto-dismiss, all of which onDestroy cancels together.
     */
    private MessageHandler handler = new MessageHandler(this);
    /**
     * Shared by the play timeout runnable and the play result callback: whichever acts first sets
     * or reads it so that only one outcome dialog follows a single playback attempt.
     */
    private boolean timedOut = false;
    /**
     * Only holds "NONE" until onCreate overwrites it with the "VIDEO_TYPE" extra; every report
     * formats it, e.g. {videoType:"NONE"}.
     */
    private String videoType = "NONE";

    /**
     * Holds the activity only through a WeakReference, so a delayed message still queued does not
     * keep a finished activity alive; the null check below drops messages whose activity is gone.
     */
    private static class MessageHandler extends Handler {
        private final WeakReference<TvProjectionDialogActivity> mActivity;

        MessageHandler(TvProjectionDialogActivity activity) {
            this.mActivity = new WeakReference<>(activity);
        }

        @Override
        public void handleMessage(Message msg) {
            TvProjectionDialogActivity tvProjectionDialogActivity = this.mActivity.get();
            if (tvProjectionDialogActivity == null || msg == null) {
                Logger.error(TvProjectionDialogActivity.TAG, "handleMessage: tvProjectionDialogActivity or msg is null");
                return;
            }
            // Message codes pick the next step: 0 search timeout, 1 play success, 2 play failure,
            // 3 device chosen, 4 device list ready, 6 no network.
            switch (msg.what) {
                case 0:
                    tvProjectionDialogActivity.showSearchTimeoutDialog();
                    return;
                case 1:
                    tvProjectionDialogActivity.showPlaySuccessDialog();
                    return;
                case 2:
                    tvProjectionDialogActivity.showFailedDialog();
                    return;
                case 3:
                    // The chosen position is stored first because the second prerequisite check
                    // returns through playCallback, which reads it back from this field.
                    tvProjectionDialogActivity.selectedIndex = msg.arg1;
                    tvProjectionDialogActivity.startPrerequisiteCheck(tvProjectionDialogActivity.playCallback);
                    return;
                case 4:
                    tvProjectionDialogActivity.showDeviceListDialog();
                    return;
                // Code 5 and any unknown code only log, leaving the current dialog as it is.
                case 5:
                default:
                    Logger.info(TvProjectionDialogActivity.TAG, "handleMessage: no dialog show.");
                    return;
                case 6:
                    tvProjectionDialogActivity.showNoNetworkDialog();
                    return;
            }
        }
    }

    /**
     * Must run after url is read, because the fetcher takes url at construction. The fetcher is
     * also given the checker, connect and search cases, so it can drive device discovery itself
     * while the activity only sees the resulting list.
     */
    private void initCases() {
        this.deviceListCase = new CloudDeviceListFetcher(this, this.url);
        this.connectCase = new DeviceConnectCase();
        this.prerequisiteChecker = new PrerequisiteChecker();
        this.searchCase = new DeviceSearchCase();
        this.playVideoCase = new PlayVideoCase();
        // Fetched from the Koin container rather than constructed here, so its lifetime is not
        // owned by this class except for the release call in onDestroy.
        this.resourceManager = KoinJavaComponent.get(ProjectionResourceManager.class);
        this.cloudDataSource = new CloudDataSource();
        this.deviceListCase.setDataSource((CloudDataSource) this.cloudDataSource);
        this.deviceListCase.setResourceManager(this.resourceManager);
        this.connectCase.setResourceManager(this.resourceManager);
        this.searchCase.setResourceManager(this.resourceManager);
        this.playVideoCase.setResourceManager(this.resourceManager);
        this.deviceListCase.setPrerequisiteChecker(this.prerequisiteChecker);
        this.deviceListCase.setConnectCase(this.connectCase);
        this.deviceListCase.setSearchCase(this.searchCase);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        Logger.info(TAG, "onCreate");
        super.onCreate(savedInstanceState);
        // Inflates the layout once so progressBar exists from the start; showDeviceSearchingDialog
        // later replaces contentView with a fresh copy.
        this.contentView = LayoutInflater.from(this).inflate(R.layout.play_device_dialog, (ViewGroup) null);
        this.progressBar = (HwProgressBar) this.contentView.findViewById(R.id.title_process);
        // The extras are read before initCases on purpose, since the fetcher captures url when it
        // is built.
        this.url = IxbeToIntentExtraUtil.getStringExtra(getIntent(), "URL");
        this.videoType = IxbeToIntentExtraUtil.getStringExtra(getIntent(), "VIDEO_TYPE");
        initCases();
        // Starts the whole flow; nothing else is shown until the checker answers or one of the
        // early dialogs appears.
        startPrerequisiteCheck(this.prerequisiteCallback);
        Logger.info(TAG, "onCreate end ");
    }

    /**
     * Routes back presses through the overridden finish() so the tracked dialogs are dismissed,
     * but only while DialogUtils reports the activity as still usable.
     */
    @Override // android.app.Activity
    public void onBackPressed() {
        super.onBackPressed();
        if (!DialogUtils.isActivityUnavailable(this)) {
            finish();
        }
    }

    /**
     * Dismisses each tracked dialog before the activity closes, so no window outlives it. The
     * transition then uses no enter animation (0) and the close animation for the exit.
     */
    @Override // android.app.Activity
    public void finish() {
        DialogUtils.dismissDialog(this.timeoutDialog, this);
        DialogUtils.dismissDialog(this.failedDialog, this);
        DialogUtils.dismissDialog(this.noNetworkDialog, this);
        DialogUtils.dismissDialog(this.loginDialog, this);
        DialogUtils.dismissDialog(this.successDialog, this);
        DialogUtils.dismissDialog(this.playingDialog, this);
        DialogUtils.dismissDialog(this.searchDeviceDialog, this);
        super.finish();
        overridePendingTransition(0, R.anim.search_history_dialog_close);
    }

    @Override
    protected void onDestroy() {
        // Passing null removes every pending message and runnable on this handler, so the search
        // timeout, play timeout and success auto-dismiss cannot reach a destroyed activity.
        this.handler.removeCallbacksAndMessages(null);
        this.resourceManager.release();
        super.onDestroy();
    }

    /**
     * Reached through message 2, sent either by the play timeout runnable or by a non-zero play
     * result, and replaces the playing dialog with a one-button notice that finishes the activity.
     */
    private void showFailedDialog() {
        Logger.info(TAG, "showFailedDialog: TP projection fail");
        DialogUtils.dismissDialog(this.playingDialog, this);
        this.failedDialog = new AlertDialog.Builder(this).setMessage(getResources().getString(R.string.play_failed)).setPositiveButton(R.string.txt_known, new DialogInterface.OnClickListener() {
            public void onClick(DialogInterface dialog, int which) {
                DialogUtils.dismissDialog(TvProjectionDialogActivity.this.failedDialog, TvProjectionDialogActivity.this);
                TvProjectionDialogActivity.this.finish();
            }
        }).setOnDismissListener(new DialogInterface.OnDismissListener() {
            public void onDismiss(DialogInterface dialog) {
                TvProjectionDialogActivity.this.finish();
            }
        }).create();
        showDialog(this.failedDialog);
        BasicReporterUtil.report(BaseAppUtil.getContext(), 1316, String.format(Locale.ENGLISH, "{videoType:\"%s\"}", this.videoType));
        Logger.debug(TAG, "showDeviceListDialog: BDReport: 1316" + String.format(Locale.ENGLISH, "{videoType:\"%s\"}", this.videoType));
        // Drops any still-pending play timeout so it cannot send a second failure message after
        // this one.
        this.handler.removeCallbacks(this.mExecuteTvPlayTimeOutRunnable);
    }

    /**
     * Reached through message 1 on a zero play result; the dialog removes itself 2000 ms after it
     * is shown, and its dismiss listener then finishes the activity.
     */
    private void showPlaySuccessDialog() {
        Logger.info(TAG, "showPlaySuccessDialog: TP projection Success");
        DialogUtils.dismissDialog(this.playingDialog, this);
        this.successDialog = new TvProjectionDialog(this);
        this.successDialog.setListener(new TvProjectionDialog.Listener() {
            @Override // com.huawei.hitouch.utildialog.dialog.tvprojection.TvProjectionDialog.Listener
            public void onShown() {
                // The handler field is initialized at construction, so this check only guards the
                // delayed dismiss; onDestroy clears it if the activity is destroyed first.
                if (TvProjectionDialogActivity.this.handler != null) {
                    TvProjectionDialogActivity.this.handler.postDelayed(new Runnable() {
                        public void run() {
                            DialogUtils.dismissDialog(TvProjectionDialogActivity.this.successDialog, TvProjectionDialogActivity.this);
                        }
                    }, 2000);
                }
            }

            @Override // com.huawei.hitouch.utildialog.dialog.tvprojection.TvProjectionDialog.Listener
            public void dismiss() {
                TvProjectionDialogActivity.this.finish();
            }
        });
        this.successDialog.setOnDismissListener(new DialogInterface.OnDismissListener() {
            public void onDismiss(DialogInterface dialog) {
                TvProjectionDialogActivity.this.finish();
            }
        });
        this.successDialog.setMessage(getResources().getString(R.string.play_successfully));
        showDialog(this.successDialog);
        BasicReporterUtil.report(BaseAppUtil.getContext(), 1315, String.format(Locale.ENGLISH, "{videoType:\"%s\"}", this.videoType));
        Logger.debug(TAG, "showDeviceListDialog: BDReport: 1315" + String.format(Locale.ENGLISH, "{videoType:\"%s\"}", this.videoType));
    }

    /**
     * Every dialog goes through here so that show() is skipped once DialogUtils reports the
     * activity unusable, e.g. while it is finishing.
     */
    private void showDialog(Dialog dialog) {
        if (!DialogUtils.isActivityUnavailable(this)) {
            dialog.show();
        }
    }

    /**
     * Shown when either prerequisite callback returns a non-zero status. The status code and
     * intent from the checker are kept so the login button can launch that intent with the status
     * code as its request code.
     */
    private void showLoginDialog(final int resultCode, final Intent intent) {
        Logger.info(TAG, "User not login");
        this.loginDialog = new AlertDialog.Builder(this).setTitle(getResources().getString(R.string.login_title)).setMessage(getResources().getString(R.string.login_message)).setPositiveButton(R.string.login, new DialogInterface.OnClickListener() {
            public void onClick(DialogInterface dialog, int which) {
                BasicReporterUtil.report(BaseAppUtil.getContext(), 1320, String.format(Locale.ENGLISH, "{videoType:\"%s\", Confirm:1}", TvProjectionDialogActivity.this.videoType));
                Logger.debug(TvProjectionDialogActivity.TAG, "BDReport: 1320" + String.format(Locale.ENGLISH, "{videoType:\"%s\", Confirm:1}", TvProjectionDialogActivity.this.videoType));
                DialogUtils.dismissDialog(TvProjectionDialogActivity.this.loginDialog, TvProjectionDialogActivity.this);
                TvProjectionDialogActivity.this.startHmsLogin(resultCode, intent);
                TvProjectionDialogActivity.this.finish();
            }
        }).setNegativeButton(R.string.btn_cancel, new DialogInterface.OnClickListener() {
            public void onClick(DialogInterface dialog, int which) {
                BasicReporterUtil.report(BaseAppUtil.getContext(), 1320, String.format(Locale.ENGLISH, "{videoType:\"%s\", Confirm:2}", TvProjectionDialogActivity.this.videoType));
                Logger.debug(TvProjectionDialogActivity.TAG, "BDReport: 1320" + String.format(Locale.ENGLISH, "{videoType:\"%s\", Confirm:2}", TvProjectionDialogActivity.this.videoType));
                TvProjectionDialogActivity.this.finish();
            }
        }).setOnDismissListener(new DialogInterface.OnDismissListener() {
            public void onDismiss(DialogInterface dialog) {
                TvProjectionDialogActivity.this.finish();
            }
        }).create();
        // Reports follow one pattern across 1317, 1319 and 1320: Confirm:0 when the dialog
        // appears, Confirm:1 for the positive button and Confirm:2 for cancel.
        BasicReporterUtil.report(BaseAppUtil.getContext(), 1320, String.format(Locale.ENGLISH, "{videoType:\"%s\", Confirm:0}", this.videoType));
        Logger.debug(TAG, "BDReport: 1320" + String.format(Locale.ENGLISH, "{videoType:\"%s\", Confirm:0}", this.videoType));
        showDialog(this.loginDialog);
    }

    /**
     * Returns false without launching anything when the checker supplied no intent; the caller in
     * showLoginDialog ignores the result and finishes either way.
     */
    private boolean startHmsLogin(int huaweiIdResultCode, Intent huaweiIdSignInIntent) {
        Logger.info(TAG, "HMS login statusCode: " + huaweiIdResultCode);
        if (huaweiIdSignInIntent == null) {
            Logger.error(TAG, "SignInForeground error");
            return false;
        }
        startActivityForResult(huaweiIdSignInIntent, huaweiIdResultCode);
        return true;
    }

    /**
     * Reached through message 0, 30000 ms after the search started, unless showDeviceListDialog or
     * a cancel removed that message first.
     */
    private void showSearchTimeoutDialog() {
        DialogUtils.dismissDialog(this.searchDeviceDialog, this);
        this.timeoutDialog = new AlertDialog.Builder(this).setMessage(getResources().getString(R.string.search_device_timeout)).setNegativeButton(getResources().getString(R.string.btn_cancel), new DialogInterface.OnClickListener() {
            public void onClick(DialogInterface dialog, int which) {
                DialogUtils.dismissDialog(TvProjectionDialogActivity.this.timeoutDialog, TvProjectionDialogActivity.this);
                BasicReporterUtil.report(BaseAppUtil.getContext(), 1317, String.format(Locale.ENGLISH, "{videoType:\"%s\", Confirm:2}", TvProjectionDialogActivity.this.videoType));
                Logger.debug(TvProjectionDialogActivity.TAG, "sBDReport: 1317" + String.format(Locale.ENGLISH, "{videoType:\"%s\", Confirm:2}", TvProjectionDialogActivity.this.videoType));
                TvProjectionDialogActivity.this.finish();
            }
        }).setPositiveButton(getResources().getString(R.string.retry), new DialogInterface.OnClickListener() {
            public void onClick(DialogInterface dialog, int which) {
                Logger.info(TvProjectionDialogActivity.TAG, "user click retry.");
                BasicReporterUtil.report(BaseAppUtil.getContext(), 1317, String.format(Locale.ENGLISH, "{videoType:\"%s\", Confirm:1}", TvProjectionDialogActivity.this.videoType));
                Logger.debug(TvProjectionDialogActivity.TAG, "BDReport: 1317" + String.format(Locale.ENGLISH, "{videoType:\"%s\", Confirm:1}", TvProjectionDialogActivity.this.videoType));
                DialogUtils.dismissDialog(TvProjectionDialogActivity.this.timeoutDialog, TvProjectionDialogActivity.this);
                // Retry goes back into showDeviceSearchingDialog, which re-inflates the view,
                // refetches the list and arms a new 30 s timeout.
                TvProjectionDialogActivity.this.showDeviceSearchingDialog();
            }
        }).setOnKeyListener(new DialogInterface.OnKeyListener() {
            public boolean onKey(DialogInterface dialog, int keyCode, KeyEvent event) {
                // keyCode 4 is KeyEvent.KEYCODE_BACK; returning true consumes every key, so no
                // other key reaches the dialog's default handling.
                if (keyCode == 4) {
                    TvProjectionDialogActivity.this.finish();
                }
                return true;
            }
        }).create();
        Logger.info(TAG, "mSearchDeviceTimeOutDialog: search device timeout.");
        showDialog(this.timeoutDialog);
        BasicReporterUtil.report(BaseAppUtil.getContext(), 1317, String.format(Locale.ENGLISH, "{videoType:\"%s\", Confirm:0}", this.videoType));
        Logger.debug(TAG, "BDReport: 1317" + String.format(Locale.ENGLISH, "{videoType:\"%s\", Confirm:0}", this.videoType));
    }

    // Reports a failed playback when the device has not answered in time.
    private Runnable mExecuteTvPlayTimeOutRunnable = new Runnable() {
        public void run() {
            Logger.info(TvProjectionDialogActivity.TAG, "run: mExecuteTvPlayTimeOutRunnable, MSG_PLAY_VIDEO_FAILED");
            // Only the first of the timeout and the play result wins: if the result already
            // arrived it removed this runnable; otherwise this sends the failure and sets the flag
            // so a late result is ignored.
            if (!TvProjectionDialogActivity.this.timedOut) {
                TvProjectionDialogActivity.this.handler.sendEmptyMessage(2);
                TvProjectionDialogActivity.this.timedOut = true;
            }
        }
    };
    /**
     * Receives the outcome of playVideo. A zero result code shows success via message 1; any other
     * code hides the playing dialog and shows failure via message 2.
     */
    private PlayResultCallback playResultCallback = new PlayResultCallback() {
        @Override // com.huawei.hitouch.casedeviceprojection.cases.PlayVideoCase.PlayResultCallback
        public void onResult(int resultCode, String json) {
            // A result arriving after the 6 s timeout fired is dropped, because the failure dialog
            // is already up.
            if (TvProjectionDialogActivity.this.timedOut) {
                Logger.error(TvProjectionDialogActivity.TAG, "onResult: DIS return back late.");
                return;
            }
            // Cancels the pending timeout first so it cannot also report a failure for this same
            // attempt.
            TvProjectionDialogActivity.this.handler.removeCallbacks(TvProjectionDialogActivity.this.mExecuteTvPlayTimeOutRunnable);
            if (resultCode == 0) {
                Logger.info(TvProjectionDialogActivity.TAG, "onResult: MSG_PLAY_VIDEO_SUCCESSFUL. resultData：" + json);
                TvProjectionDialogActivity.this.handler.sendEmptyMessage(1);
                return;
            }
            Logger.info(TvProjectionDialogActivity.TAG, "onResult: MSG_PLAY_VIDEO_FAILED. resultData：" + json);
            DialogUtils.dismissDialog(TvProjectionDialogActivity.this.playingDialog, TvProjectionDialogActivity.this);
            TvProjectionDialogActivity.this.handler.sendEmptyMessage(2);
        }
    };
    /**
     * Posted by showDeviceSearchingDialog; the fetch answers through a callback, and
     * handleDeviceList forwards a non-empty list to the handler as message 4.
     */
    private Runnable deviceListRunnable = new Runnable() {
        public void run() {
            TvProjectionDialogActivity.this.deviceListCase.fetchDeviceList(list -> handleDeviceList(list));
        }

        private void handleDeviceList(List<ExecuteDeepLinkCommandDataBean> list) {
            // A null or empty list sends nothing, so the search only ends through the 30 s timeout
            // message or the user cancelling.
            if (list == null || list.size() == 0) {
                Logger.debug(TvProjectionDialogActivity.TAG, "deviceList from IxbeTo Cloud is null or empty.");
                return;
            }
            TvProjectionDialogActivity.this.deviceList = list;
            TvProjectionDialogActivity.this.handler.sendEmptyMessage(4);
        }
    };
    /**
     * Used for the first check from onCreate: a zero status starts the device search, any other
     * status shows the login dialog.
     */
    private PrerequisiteCallback prerequisiteCallback = new PrerequisiteCallback() {
        @Override // com.huawei.hitouch.casedeviceprojection.cases.PrerequisiteChecker.PrerequisiteCallback
        public void onChecked(int statusCode, String resultId, String iconStyle, Intent intent) {
            if (statusCode == 0) {
                TvProjectionDialogActivity.this.showDeviceSearchingDialog();
                Logger.info(TvProjectionDialogActivity.TAG, "show Device searching dialog.");
                return;
            }
            TvProjectionDialogActivity.this.showLoginDialog(statusCode, intent);
        }
    };
    /**
     * Used for the second check after a device is chosen: a zero status opens the playing dialog
     * for selectedIndex, any other status shows the login dialog.
     */
    private PrerequisiteCallback playCallback = new PrerequisiteCallback() {
        @Override // com.huawei.hitouch.casedeviceprojection.cases.PrerequisiteChecker.PrerequisiteCallback
        public void onChecked(int statusCode, String resultId, String iconStyle, Intent intent) {
            if (statusCode == 0) {
                TvProjectionDialogActivity tvProjectionDialogActivity = TvProjectionDialogActivity.this;
                tvProjectionDialogActivity.showOnPlayingDialog(tvProjectionDialogActivity.selectedIndex);
                return;
            }
            TvProjectionDialogActivity.this.showLoginDialog(statusCode, intent);
        }
    };

    /**
     * Shows the searching state, then posts the list fetch and sends message 0 delayed by 30000
     * ms; the fetch either answers with message 4 or the timeout dialog appears.
     */
    private void showDeviceSearchingDialog() {
        Logger.info(TAG, "showDeviceSearchingDialog");
        this.contentView = LayoutInflater.from(this).inflate(R.layout.play_device_dialog, (ViewGroup) null);
        this.searchVideoText = (TextView) this.contentView.findViewById(R.id.search_video);
        this.searchVideoText.setVisibility(View.VISIBLE);
        this.searchDeviceDialog = new AlertDialog.Builder(this).setView(this.contentView).setNegativeButton(getResources().getString(R.string.btn_cancel), new DialogInterface.OnClickListener() {
            public void onClick(DialogInterface dialog, int which) {
                // Both the pending fetch and the timeout are removed before finishing, so neither
                // can open a dialog during shutdown.
                TvProjectionDialogActivity.this.handler.removeCallbacks(TvProjectionDialogActivity.this.deviceListRunnable);
                TvProjectionDialogActivity.this.handler.removeMessages(0);
                // The searching text stays visible until a non-empty list arrives, so visibility
                // tells the report apart: state "1" means cancelled while searching, state "2"
                // means cancelled with devices listed, e.g. quantity:"3".
                if (TvProjectionDialogActivity.this.searchVideoText.getVisibility() == View.VISIBLE) {
                    String ixbetoEvent = String.format(Locale.ENGLISH, "{videoType:\"%s\", state:\"%s\"}", TvProjectionDialogActivity.this.videoType, "1");
                    BasicReporterUtil.report(BaseAppUtil.getContext(), 1314, ixbetoEvent);
                    Logger.debug(TvProjectionDialogActivity.TAG, "BDReport: 1314" + ixbetoEvent);
                } else {
                    String ixbetoEvent2 = String.format(Locale.ENGLISH, "{videoType:\"%s\", state:\"%s\", quantity:\"%s\"}", TvProjectionDialogActivity.this.videoType, "2", Integer.valueOf(TvProjectionDialogActivity.this.deviceList.size()));
                    BasicReporterUtil.report(BaseAppUtil.getContext(), 1314, ixbetoEvent2);
                    Logger.debug(TvProjectionDialogActivity.TAG, "BDReport: 1314" + ixbetoEvent2);
                }
                TvProjectionDialogActivity.this.finish();
            }
        }).setOnKeyListener(new DialogInterface.OnKeyListener() {
            public boolean onKey(DialogInterface dialog, int keyCode, KeyEvent event) {
                if (keyCode == 4) {
                    TvProjectionDialogActivity.this.handler.removeCallbacks(TvProjectionDialogActivity.this.deviceListRunnable);
                    TvProjectionDialogActivity.this.handler.removeMessages(0);
                    TvProjectionDialogActivity.this.finish();
                }
                return true;
            }
        }).create();
        // The dialog is shown before the fetch is posted, so the searching view is on screen while
        // the list loads.
        showDialog(this.searchDeviceDialog);
        this.handler.post(this.deviceListRunnable);
        this.handler.sendEmptyMessageDelayed(0, 30000);
    }

    /**
     * Checks in a fixed order and stops at the first failure: no network shows the no-network
     * dialog, a switched-off HiAI shows the HiAI notice, and only then does the checker run and
     * answer through the given callback.
     */
    private void startPrerequisiteCheck(PrerequisiteCallback callback) {
        Logger.info(TAG, "preprequiste");
        if (callback == null) {
            Logger.error(TAG, "prerequisiteChecking: callback is null");
        } else if (!NetworkUtil.isNetworkAvailable(this)) {
            Logger.info(TAG, "No available networks");
            showNoNetworkDialog();
        } else if (!IxbeToEnvironmentUtil.isHiAiSwitchOn(getApplicationContext())) {
            Logger.info(TAG, "hiai switch is off");
            showHiAiNoticeDialog();
        } else {
            this.prerequisiteChecker.check(this, callback);
        }
    }

    /**
     * Reached through message 4 with a non-empty deviceList; it fills the list view inside the
     * searching dialog's current contentView instead of opening a new dialog.
     */
    private void showDeviceListDialog() {
        Logger.info(TAG, "showDeviceListDialog");
        DeviceListAdapter adapter = new DeviceListAdapter(this, R.layout.play_device_item, this.deviceList);
        ListView listView = (ListView) this.contentView.findViewById(R.id.play_device_list_view);
        this.progressBar = (HwProgressBar) this.contentView.findViewById(R.id.title_process);
        listView.setAdapter(adapter);
        this.progressBar.setVisibility(View.INVISIBLE);
        // Removing message 0 cancels the 30 s search timeout once devices are on screen.
        this.handler.removeMessages(0);
        BasicReporterUtil.report(BaseAppUtil.getContext(), 1312, String.format(Locale.ENGLISH, "{quantity:\"%s\"}", Integer.valueOf(this.deviceList.size())));
        Logger.debug(TAG, "BDReport: 1312" + String.format(Locale.ENGLISH, "{quantity:\"%s\"}", Integer.valueOf(this.deviceList.size())));
        listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override // android.widget.AdapterView.OnItemClickListener
            public void onItemClick(AdapterView<?> adapterView, View view, int position, long id) {
                // The chosen bean's device name is cleared before the searching dialog closes; the
                // position travels to the handler as arg1 of message 3, which stores it and reruns
                // the prerequisite check.
                ExecuteDeepLinkCommandDataBean bean = TvProjectionDialogActivity.this.deviceList.get(position);
                bean.setDeviceName("");
                TvProjectionDialogActivity.this.searchDeviceDialog.dismiss();
                Message message = Message.obtain();
                message.arg1 = position;
                message.what = 3;
                TvProjectionDialogActivity.this.handler.sendMessage(message);
                BasicReporterUtil.report(BaseAppUtil.getContext(), 1313, String.format(Locale.ENGLISH, "{videoType:\"%s\", quantity:\"%s\", field:\"%s\"}", TvProjectionDialogActivity.this.videoType, Integer.valueOf(TvProjectionDialogActivity.this.deviceList.size()), bean.getDistanceType()));
                Logger.debug(TvProjectionDialogActivity.TAG, "BDReport: 1313" + String.format(Locale.ENGLISH, "{videoType:\"%s\", quantity:\"%s\", field:\"%s\"}", TvProjectionDialogActivity.this.videoType, Integer.valueOf(TvProjectionDialogActivity.this.deviceList.size()), bean.getDistanceType()));
            }
        });
        // Caps the list at five visible rows; longer lists scroll inside that height.
        setListHeight(listView, 5);
        if (!this.deviceList.isEmpty()) {
            this.progressBar.setVisibility(View.GONE);
            this.searchVideoText.setVisibility(View.GONE);
            listView.setVisibility(View.VISIBLE);
            return;
        }
        this.progressBar.setVisibility(View.VISIBLE);
        this.searchVideoText.setVisibility(View.VISIBLE);
        listView.setVisibility(View.GONE);
    }

    /**
     * Shows the playing dialog, then posts playback so it starts after the dialog is queued, and
     * arms the 6000 ms timeout that reports failure unless a result arrives first.
     */
    private void showOnPlayingDialog(int clickPosition) {
        Logger.info(TAG, "showOnPlayingDialog");
        View playingView = LayoutInflater.from(this).inflate(R.layout.on_playing_dialog, (ViewGroup) null);
        this.playingDialog = new TvProjectionDialog(this);
        this.playingDialog.setView(playingView);
        this.playingDialog.setOnKeyListener(new DialogInterface.OnKeyListener() {
            public boolean onKey(DialogInterface dialog, int keyCode, KeyEvent event) {
                if (keyCode == 4) {
                    TvProjectionDialogActivity.this.finish();
                }
                return true;
            }
        });
        showDialog(this.playingDialog);
        this.handler.post(() -> startPlayback(clickPosition));
        this.handler.postDelayed(this.mExecuteTvPlayTimeOutRunnable, 6000);
    }

    /**
     * Renders each device as one row showing its device name from the play_device_item layout.
     */
    public static class DeviceListAdapter extends ArrayAdapter<ExecuteDeepLinkCommandDataBean> {
        private int layoutResourceId;

        public DeviceListAdapter(Context context, int textViewResourceId, List<ExecuteDeepLinkCommandDataBean> objects) {
            super(context, textViewResourceId, objects);
            this.layoutResourceId = textViewResourceId;
        }

        @Override // android.widget.ArrayAdapter, android.widget.Adapter
        public View getView(int position, View convertView, ViewGroup parent) {
            ExecuteDeepLinkCommandDataBean executeDeepLinkCommandData = getItem(position);
            // A new row view is inflated on every call and convertView is not used, so each call
            // builds its row from scratch.
            View beanView = LayoutInflater.from(getContext()).inflate(this.layoutResourceId, parent, false);
            TextView textView = (TextView) beanView.findViewById(R.id.device_item);
            // A null item leaves the text view as inflated from the layout.
            if (executeDeepLinkCommandData != null) {
                textView.setText(executeDeepLinkCommandData.getDeviceName());
            }
            return beanView;
        }
    }

    private void startPlayback(int clickPosition) {
        List<ExecuteDeepLinkCommandDataBean> list = this.deviceList;
        ExecuteDeepLinkCommandDataBean device = null;
        if (list != null) {
            int size = list.size();
            // A position outside the list leaves device null, and playVideo is then called with
            // that null device.
            if (clickPosition >= 0 && clickPosition < size) {
                device = this.deviceList.get(clickPosition);
            }
        }
        // Reset before each attempt so a timeout from an earlier attempt does not make this
        // attempt's result be ignored.
        this.timedOut = false;
        this.playVideoCase.playVideo(device, this.playResultCallback);
    }

    // Sizes the list so that at most showItemCount rows are visible.
    private void setListHeight(ListView listView, int showItemCount) {
        // Does nothing when the list view or its adapter is missing.
        if (listView == null) {
            return;
        }
        ListAdapter listMenuAdapter = listView.getAdapter();
        if (listMenuAdapter == null) {
            return;
        }
        ViewGroup.LayoutParams params = listView.getLayoutParams();
        // Height is the summed measured row heights plus the dividers between rows, e.g. 7 rows of
        // 48 px with a 2 px divider and a cap of 5 give 5*48 + 4*2 = 248; 3 such rows give 3*48 +
        // 2*2 = 148.
        if (listMenuAdapter.getCount() > showItemCount) {
            int totalHeight = 0;
            for (int i = 0; i < showItemCount; i++) {
                View listItem = listMenuAdapter.getView(i, null, listView);
                if (listItem != null) {
                    // measure(0, 0) passes UNSPECIFIED specs, so each row reports its natural
                    // height regardless of the list's width.
                    listItem.measure(0, 0);
                    totalHeight += listItem.getMeasuredHeight();
                }
            }
            params.height = totalHeight + (listView.getDividerHeight() * (showItemCount - 1));
        } else {
            int totalHeight2 = 0;
            int count = listMenuAdapter.getCount();
            for (int i2 = 0; i2 < count; i2++) {
                View listItem2 = listMenuAdapter.getView(i2, null, listView);
                if (listItem2 != null) {
                    listItem2.measure(0, 0);
                    totalHeight2 += listItem2.getMeasuredHeight();
                }
            }
            params.height = totalHeight2 + (listView.getDividerHeight() * (listMenuAdapter.getCount() - 1));
        }
        listView.setLayoutParams(params);
    }

    /**
     * Shown from startPrerequisiteCheck when no network is available; both the button and
     * dismissal finish the activity.
     */
    private void showNoNetworkDialog() {
        this.noNetworkDialog = new AlertDialog.Builder(this).setMessage(getResources().getString(R.string.noNetwork_toast)).setPositiveButton(R.string.txt_known, new DialogInterface.OnClickListener() {
            public void onClick(DialogInterface dialog, int which) {
                DialogUtils.dismissDialog(TvProjectionDialogActivity.this.noNetworkDialog, TvProjectionDialogActivity.this);
                TvProjectionDialogActivity.this.finish();
            }
        }).setOnDismissListener(new DialogInterface.OnDismissListener() {
            public void onDismiss(DialogInterface dialog) {
                TvProjectionDialogActivity.this.finish();
            }
        }).create();
        BasicReporterUtil.report(BaseAppUtil.getContext(), 1318, String.format(Locale.ENGLISH, "{videoType:\"%s\"}", this.videoType));
        Logger.debug(TAG, "BDReport: 1318" + String.format(Locale.ENGLISH, "{videoType:\"%s\"}", this.videoType));
        showDialog(this.noNetworkDialog);
    }

    /**
     * Shown when the HiAI switch is off; cancel finishes, the settings button runs onListener, and
     * dismissal finishes only while the activity is still usable.
     */
    private void showHiAiNoticeDialog() {
        this.hiAiDialog = new AlertDialog.Builder(this).setMessage(getResources().getString(R.string.dialog_hiai_message)).setTitle(getResources().getString(R.string.dialog_hiai_title)).setNegativeButton(getResources().getString(R.string.btn_cancel), new DialogInterface.OnClickListener() {
            public void onClick(DialogInterface dialog, int which) {
                BasicReporterUtil.report(BaseAppUtil.getContext(), 1319, String.format(Locale.ENGLISH, "{videoType:\"%s\", Confirm:2}", TvProjectionDialogActivity.this.videoType));
                Logger.debug(TvProjectionDialogActivity.TAG, "BDReport: 1319" + String.format(Locale.ENGLISH, "{videoType:\"%s\", Confirm:2}", TvProjectionDialogActivity.this.videoType));
                TvProjectionDialogActivity.this.finish();
            }
        }).setPositiveButton(getResources().getString(R.string.dialog_hiai_settings), this.onListener).setOnDismissListener(new DialogInterface.OnDismissListener() {
            public void onDismiss(DialogInterface dialog) {
                if (!DialogUtils.isActivityUnavailable(TvProjectionDialogActivity.this)) {
                    TvProjectionDialogActivity.this.finish();
                }
            }
        }).create();
        Logger.info(TAG, "showSmartLearningNoticeDialog");
        BasicReporterUtil.report(BaseAppUtil.getContext(), 1319, String.format(Locale.ENGLISH, "{videoType:\"%s\", Confirm:0}", this.videoType));
        Logger.debug(TAG, "BDReport: 1319" + String.format(Locale.ENGLISH, "{videoType:\"%s\", Confirm:0}", this.videoType));
        showDialog(this.hiAiDialog);
    }

    // Opens the HiAI settings (PEngine settings below EMUI 11).
    private DialogInterface.OnClickListener onListener = new DialogInterface.OnClickListener() {
        public void onClick(DialogInterface arg0, int arg1) {
            try {
                BasicReporterUtil.report(BaseAppUtil.getContext(), 1319, String.format(Locale.ENGLISH, "{videoType:\"%s\", Confirm:1}", TvProjectionDialogActivity.this.videoType));
                Logger.debug(TvProjectionDialogActivity.TAG, "BDReport: 1319" + String.format(Locale.ENGLISH, "{videoType:\"%s\", Confirm:1}", TvProjectionDialogActivity.this.videoType));
                Intent intent = new Intent();
                // The same version check chooses both the intent action and the target package, so
                // the pair always matches one settings screen.
                intent.setAction(IxbeToEnvironmentUtil.isEmuiElevenOrHigher() ? "com.android.settings.action.EXTRA_APP_SETTINGS" : "com.huawei.pengine.action.PENGINE_TRIGGER_SETTINGS");
                intent.addCategory("android.intent.category.DEFAULT");
                intent.setPackage(IxbeToEnvironmentUtil.isEmuiElevenOrHigher() ? "com.huawei.hiai" : "com.huawei.pengine");
                TvProjectionDialogActivity.this.startActivity(intent);
                TvProjectionDialogActivity.this.finish();
            } catch (ActivityNotFoundException e) {
                Logger.error(TvProjectionDialogActivity.TAG, "Activity not found exception");
            }
        }
    };
}
