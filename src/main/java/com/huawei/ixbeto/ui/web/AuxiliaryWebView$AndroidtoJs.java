/*
 * Exposes playCheck to page JavaScript. For a non-empty voice id it builds a play script and a
 * pause script around that id. When R.p returns true for the view's context, it posts the play
 * script to the view's handler; otherwise it shows a confirm dialog that holds both scripts.
 */
package com.huawei.ixbeto.ui.web;

import android.support.compat.R;
import android.text.TextUtils;
import android.webkit.JavascriptInterface;

import com.huawei.ixbeto.app.dialog.ConfirmDialog;
import com.huawei.ixbeto.app.dialog.DialogManager;
import com.huawei.ixbeto.utils.LogUtils;

public class AuxiliaryWebView$AndroidtoJs {
    final AuxiliaryWebView webView;

    public AuxiliaryWebView$AndroidtoJs( final AuxiliaryWebView view) {
        this.webView=view;

    }
    @JavascriptInterface
    public void playCheck(String voiceId) {
        LogUtils.info(AuxiliaryWebView.TAG, "playCheck " + voiceId);

        if (!TextUtils.isEmpty(voiceId)) {
            final String playStr = "javascript:ixbeto_playById([\"" + voiceId + "\"])";
            final String cancelStr = "javascript:ixbeto_pauseById([\"" + voiceId + "\"])";
            LogUtils.verbose(AuxiliaryWebView.TAG, "playCheck playStr=" + playStr);
            if (R.p(this.webView.mContext)) {
                // If mHandler is null, either before setHandler or after destroy, the play script
                // is dropped without notice.
                if (this.webView.mHandler != null) {
                    this.webView.mHandler.post(new PlayScriptRunnable(this, playStr));
                }
            } else {
                // This flag keeps repeated calls from opening a second dialog while one is marked
                // as showing.
                if (!this.webView.dialogShowing) {
                    if (this.webView.dialog != null) {
                        this.webView.dialog.callback = null;
                    }
                    this.webView.dialog = new ConfirmDialog(
                            new DialogActionCallback(webView,  playStr, cancelStr));
                    DialogManager.show(this.webView.mContext, this.webView.dialog);
                    this.webView.dialogShowing = true;
                }
            }
        }
    }
}
