/*
 * Shows the same three-button alert as SingleAlertDialog, using the title, message and button ids
 * and the remote callback read by the parent constructor. In addition, it passes a custom content
 * view built from a layout. show packs the ids and the base actions into the ordered lists
 * DialogUtils takes, and createView supplies the styled content with a leading bullet drawable.
 */
package app.dialog;

import android.app.Activity;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.util.TypedValue;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.TextView;

import com.huawei.ixbeto.utildialog.R;
import com.huawei.scanner.basicmodule.util.basic.ResourceUtil;
import com.huawei.uikit.phone.hwtextview.widget.HwTextView;

import java.util.ArrayList;

import app.log.Logger;
import app.util.DialogUtil;

/**
 * Permission alert dialog with a custom content view.
 */
public class PermissionAlertDialog extends SingleAlertDialog {
    private static final String TAG = "PermissionAlertDialog";

    /**
     * 构造函数
     *
     * @param activity activity
     * @param args 入参
     */
    public PermissionAlertDialog(Activity activity, Bundle args) {
        super(activity, args);
    }

    @Override
    public void show() {
        Logger.logInfo(TAG, "show");
        String text = null;
        if (messageId != 0) {
            //若设置了文本内容，则取出内容
            text = ResourceUtil.getText(messageId);
        }
        // The lists are positional and must keep the order SingleAlertDialog.show uses. Labels are
        // title, positive, negative. Actions are positive, negative, cancel, then a null fourth
        // entry.
        ArrayList<Integer> textList = new ArrayList<>();
        textList.add(titleId);
        textList.add(positiveId);
        textList.add(negativeId);
        ArrayList<Runnable> actionList = new ArrayList<>();
        actionList.add(positiveAction);
        actionList.add(negativeAction);
        actionList.add(cancelAction);
        actionList.add(null);
        View view = createView();
        dialog = DialogUtils.createThreeButtonDialog(activity, text, view, textList, actionList);
        if (dialog != null) {
            Logger.logInfo(TAG, "mDialog not null, show");
            DialogUtil.showDialogSafely(dialog, activity);
        }
    }

    /**
     * 主要对弹窗文字部分进行初始化
     *
     * @return 弹框的view
     */
    private View createView() {
        View contentView = LayoutInflater.from(activity).inflate(R.layout.permission_view_dialog,
            null, false);
        TextView dialogTextSubContent = (HwTextView) contentView.findViewById(R.id.storage_message);
        TextView contentTextView = (HwTextView) contentView.findViewById(R.id.txt_conent);
        // Colour and text-size ids are looked up by name in a system extension package. If a name
        // is missing, the id is 0 and getColor or getDimensionPixelSize throws
        // Resources.NotFoundException.
        int colorId = activity.getResources().getIdentifier("emui_color_gray_10","color", "androidhwext");
        int textId = activity.getResources().getIdentifier("emui_master_body_2","dimen", "androidhwext");
        contentTextView.setTextColor(activity.getResources().getColor(colorId));
        dialogTextSubContent.setTextColor(activity.getResources().getColor(colorId));
        // The size is given in raw pixels because getDimensionPixelSize has already converted the
        // dimension to px. The default sp unit would scale it a second time.
        dialogTextSubContent.setTextSize(TypedValue.COMPLEX_UNIT_PX,
                activity.getResources().getDimensionPixelSize(textId));
        Drawable drawable = activity.getResources().getDrawable(R.drawable.point);
        // setCompoundDrawables draws nothing unless the drawable has bounds, so the bounds are set
        // to its minimum size first.
        drawable.setBounds(0, 0, drawable.getMinimumWidth(), drawable.getMinimumHeight());
        // setCompoundDrawables takes absolute left and right slots. The bullet therefore goes on
        // the right for right-to-left layouts and on the left otherwise, keeping it at the start
        // of the text.
        if (activity.getResources().getConfiguration().getLayoutDirection() == View.LAYOUT_DIRECTION_RTL) {
            dialogTextSubContent.setCompoundDrawables(null, null, drawable, null);
        } else {
            dialogTextSubContent.setCompoundDrawables(drawable, null, null, null);
        }
        return contentView;
    }
}
