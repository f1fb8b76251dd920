/*
 * Supplies BaseDialogFragment with a dialog holding only a message string resource and a confirm
 * button, leaving titleText unset so the dialog has no title.
 */
package com.huawei.ixbeto.update.dialog;

import com.huawei.ixbeto.R;
import com.huawei.ixbeto.utils.LogUtils;

public class NeedAppMarketDialogFragment extends BaseDialogFragment {

    private static final String TAG = NeedAppMarketDialogFragment.class.getSimpleName();

    @Override
    protected final DialogData getDialogData() {
        LogUtils.d(TAG, "getDialogData enter");
        DialogData data = new DialogData();
        data.messageResId = R.string.ixbeto_update_appmarket_attention;
        data.positiveButtonResId = R.string.ixbeto_update_confirm_btn;
        return data;
    }
}
