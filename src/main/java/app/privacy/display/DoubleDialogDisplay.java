/*
 * Presents the privacy terms as two chained alert dialogs. Type-0 items fill the first dialog's
 * scroll container and type-1 items fill the second, each in its own lazily inflated copy of the
 * same dialog layout. create2 builds both dialogs, so it must run before the decline, accept and
 * show methods, which dereference the dialog fields. The first dialog's positive button opens the
 * second dialog. Its negative button, and both buttons of the second dialog, store the choice in
 * PrivacyPreferences and then report it to the builder's listener when one is set.
 */
package app.privacy.display;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.huawei.ixbeto.privacymodule.R;

import app.log.Logger;
import app.privacy.builder.BasePrivacyBuilder;
import app.privacy.callback.PrivacyViewCallback;
import app.privacy.locale.PrivacyPreferences;
import app.privacy.locale.ResourceStringHelper;
import app.privacy.model.PolicyItem;

import java.util.ArrayList;

public class DoubleDialogDisplay implements PrivacyDisplay {
    public Context context;
    public BasePrivacyBuilder config;
    public View firstView;
    public View secondView;
    public AlertDialog firstDialog;
    public AlertDialog secondDialog;

    public DoubleDialogDisplay(Context context, BasePrivacyBuilder config) {
        this.context = context;
        this.config = config;
    }

    @Override
    public void create2() {
        ArrayList<PolicyItem> items = config.getDocument().getItems();
        for (int i = 0, size = items.size(); i < size; i++) {
            PolicyItem item = items.get(i);
            int type = item.getType();
            if (type == 0) {
                ViewGroup parent = getFirstScrollLayout(context);
                parent.addView(item.getView());
            }
            if (type == 1) {
                ViewGroup parent = getSecondScrollLayout(context);
                parent.addView(item.getView());
            }
        }
        Logger.logInfo("DoubleDialogDisplayStruct", "create: " + "");

        // Each label comes from a string resource, with a literal fallback passed to the helper.
        String btnCancel = ResourceStringHelper.getStringOrDefault(context, R.string.btn_cancel, "CANCEL");
        String txtBtnMigrate = ResourceStringHelper.getStringOrDefault(context, R.string.hivision_terms_next, "NEXT");
        String txtBtnDisagree = ResourceStringHelper.getStringOrDefault(context, R.string.txtbtn_disagree_terms, "DISAGREE");
        String txtBtnGreed = ResourceStringHelper.getStringOrDefault(context, R.string.privacy_policy_agree, "AGREE");

        // The titles read texts 0 and 1, so the document needs at least two texts or get throws
        // IndexOutOfBoundsException. inflateFirstView returns the view the loop above already
        // filled.
        firstDialog = new AlertDialog.Builder(context)
                .setTitle(config.getDocument().getTexts().get(0))
                .setView(inflateFirstView(context))
                .setNegativeButton(btnCancel, (dialog, which) -> this.onFirstNegative(dialog, which))
                .setPositiveButton(txtBtnMigrate, (dialog, which) -> this.onFirstPositive(dialog, which))
                .create();
        // An outside touch does not close either dialog, so the user has to pick a button. This
        // call does not cover the back key.
        firstDialog.setCanceledOnTouchOutside(false);

        secondDialog = new AlertDialog.Builder(context)
                .setTitle(config.getDocument().getTexts().get(1))
                .setView(inflateSecondView(context))
                .setNegativeButton(txtBtnDisagree, (dialog, which) -> this.onSecondNegative(dialog, which))
                .setPositiveButton(txtBtnGreed, (dialog, which) -> this.onSecondPositive(dialog, which))
                .create();
        secondDialog.setCanceledOnTouchOutside(false);
    }

    private void onFirstNegative(DialogInterface dialog, int which) {
        declineFromFirst();
    }

    private void onFirstPositive(DialogInterface dialog, int which) {
        showSecondDialog();
    }

    private void onSecondNegative(DialogInterface dialog, int which) {
        declineFromSecond();
    }

    private void onSecondPositive(DialogInterface dialog, int which) {
        acceptFromSecond();
    }

    /**
     * Acceptance is reported through the listener's onShow. With no listener, the choice is only
     * persisted.
     */
    public final void notifyAccepted() {
        PrivacyViewCallback callback = config.getListener();
        if (callback != null) {
            callback.onShow();
        }
    }
    /**
     * A decline is reported through onHide, which is also skipped when no listener is set.
     */
    public final void notifyDeclined() {
        PrivacyViewCallback callback = config.getListener();
        if (callback != null) {
            callback.onHide();
        }
    }

    /**
     * Used by the first dialog's negative button. It persists the disagreement before notifying
     * the listener.
     */
    public final void declineFromFirst() {
        firstDialog.dismiss();
        PrivacyPreferences.setPrivacyDisagreed(context);
        notifyDeclined();
    }

    /**
     * The first dialog is dismissed before the second is shown, so the two never appear together.
     */
    public final void showSecondDialog() {
        firstDialog.dismiss();
        secondDialog.show();
    }

    public final void declineFromSecond() {
        firstDialog.dismiss();
        PrivacyPreferences.setPrivacyDisagreed(context);
        notifyDeclined();

    }

    /**
     * Used by the second dialog's positive button. It stores agreement and then reports it through
     * notifyAccepted.
     */
    public final void acceptFromSecond() {
        firstDialog.dismiss();
        PrivacyPreferences.setPrivacyAgreed(context);
        notifyAccepted();
    }

    /**
     * Both views inflate the same layout, so each lookup is scoped to its own root to keep the two
     * sets of items apart.
     */
    public ViewGroup getFirstScrollLayout(Context context) {
        if (firstView == null) {
            firstView = inflateFirstView(context);
        }
        return firstView.findViewById(R.id.privacy_dialog_scroll_linear_layout);
    }

    public View inflateFirstView(Context context) {
        if (firstView == null) {
            firstView = LayoutInflater.from(context).inflate(
                    R.layout.privacy_policy_dialog_layout, null);
        }
        return firstView;
    }

    public ViewGroup getSecondScrollLayout(Context context) {
        if (secondView == null) {
            secondView = inflateSecondView(context);
        }
        return secondView.findViewById(R.id.privacy_dialog_scroll_linear_layout);
    }

    public View inflateSecondView(Context context) {
        if (secondView == null) {
            secondView = LayoutInflater.from(context).inflate(
                    R.layout.privacy_policy_dialog_layout, null);
        }
        return secondView;
    }
}
