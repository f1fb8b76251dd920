/*
 * Shows no dialog of its own. It sends the share entry from the argument bundle to the system
 * share chooser as plain text, then finishes the host activity. The constructor parses the entry
 * from JSON, and show composes the text and launches the chooser.
 */
package app.dialog;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;

import com.huawei.ixbeto.hitouchcommon.common.info.ShareEntryInfo;
import com.huawei.ixbeto.utildialog.R;
import com.huawei.scanner.basicmodule.util.basic.GsonUtils;

import app.log.Logger;
import app.util.ActivityLauncher;

/**
 * 分享dialog
 */
public class ShareDialog extends BaseDialog {
    private Activity hostActivity;
    private ShareEntryInfo shareInfo;

    /**
     * constructor
     *
     * @param ctx ctx
     * @param args arg
     */
    public ShareDialog(Activity ctx, Bundle args) {
        super(ctx, args);
        hostActivity = ctx;
        loadShareInfo();
    }

    @Override
    public void show() {
        if (hostActivity == null) {
            return;
        }
        // Without a share entry nothing is sent, but the host activity is still finished.
        if (Logger.logIfNull("ShareDialog", shareInfo)) {
            finishIfNeeded();
            return;
        }
        Intent intent = new Intent();
        StringBuilder shareText = new StringBuilder();
        // Without a video URL, only the description is shared. Otherwise, title "Cats" and URL u
        // give 【Cats】u, a line separator, then the two app strings joined.
        if (Logger.logIfNull("ShareDialog", shareInfo.getVideoUrl())) {
            shareText.append(shareInfo.getDescription());
        } else {
            shareText.append("【").append(shareInfo.getTitle()).append("】").append(shareInfo.getVideoUrl());
            shareText.append(System.lineSeparator());
            shareText.append(hostActivity.getString(R.string.from_huawei)).append(
                    hostActivity.getString(R.string.lv_switch_name));
        }
        intent.setAction(Intent.ACTION_SEND);
        intent.putExtra(Intent.EXTRA_TEXT, shareText.toString());
        intent.setType("text/plain");
        ActivityLauncher.startActivitySafely(hostActivity, Intent.createChooser(intent, hostActivity.getResources()
                .getString(R.string.action_share)));
        finishIfNeeded();
    }

    private void finishIfNeeded() {
        // Skips when the activity is already finishing, so finish is not requested twice.
        if (Logger.logIfNull("ShareDialog", hostActivity) || hostActivity.isFinishing()) {
            return;
        }
        hostActivity.finish();
    }

    private void loadShareInfo() {
        if (arguments == null) {
            return;
        }
        String jsonShareInfo = arguments.getString("dialog_share_content_entry_info");
        shareInfo = GsonUtils.fromJson(jsonShareInfo, ShareEntryInfo.class);
    }
}
