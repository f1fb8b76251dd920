/*
 * Builds and immediately shows a single-choice alert with OK and Cancel buttons, and reports the
 * result through a ChoiceListener. A list tap only records selectedIndex. OK sets confirmed and
 * passes that index to onChoose. The dismiss listener calls onDismiss only while confirmed is
 * false, so the listener gets onChoose or onDismiss, not both.
 */
package app.dialog;

import android.app.AlertDialog;
import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;

import app.log.Logger;

/**
 * 弹窗-选项列表展示（有两个按钮）
 */
public class SingleChoiceDialog {
    // 当前选定的选项
    private int selectedIndex;
    // 是否已确认
    private boolean confirmed;
    // 弹窗监听器
    private ChoiceListener listener;
    // 弹窗
    private Dialog dialog;

    /**
     * constructor
     *
     * @param context context
     * @param titleId title
     * @param items items
     * @param listener listener
     */
    public SingleChoiceDialog(Context context, int titleId, String[] items, ChoiceListener listener) {
        final String logTag = "SingleChoiceDialog";
        // With no context, nothing is built and getDialog returns null.
        if (context == null) {
            return;
        }
        final int dialogTheme = context.getResources().getIdentifier("androidhwext:style/Theme.Emui.Dialog.Alert",
                null, null);
        this.listener = listener;
        AlertDialog.Builder builder = new AlertDialog.Builder(context, dialogTheme);
        builder.setTitle(titleId);
        // Item 0 is pre-checked and selectedIndex starts at 0, so pressing OK without a tap
        // reports 0. A tap only updates the index and does not close the dialog.
        builder.setSingleChoiceItems(items, 0, new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                selectedIndex = which;
            }
        });
        builder.setPositiveButton(android.R.string.ok, new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                confirmed = true;
                if (!Logger.logIfNull(logTag, listener)) {
                    listener.onChoose(selectedIndex);
                }
            }
        });
        // Cancel has no handler of its own. It just closes the dialog, and the dismiss listener
        // then reports onDismiss.
        builder.setNegativeButton(android.R.string.cancel, null);
        builder.setOnDismissListener(new DialogInterface.OnDismissListener() {
            @Override
            public void onDismiss(DialogInterface dialog) {
                if (!Logger.logIfNull(logTag, listener) && !confirmed) {
                    listener.onDismiss();
                }
            }
        });
        dialog = builder.create();
        dialog.setCanceledOnTouchOutside(false);
        // The dialog is shown inside the constructor, so getDialog hands callers one that is
        // already visible.
        dialog.show();
    }

    /**
     * 获取弹窗
     *
     * @return dialog
     */
    public Dialog getDialog() {
        return dialog;
    }

    /**
     * 监听器
     */
    public interface ChoiceListener {
        /**
         * 选中后
         *
         * @param which index
         */
        void onChoose(int which);

        /**
         * 消失后
         */
        void onDismiss();
    }
}
