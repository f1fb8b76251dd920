package com.huawei.ixbeto.update.dialog;

/**
 * The texts of a {@link BaseDialogFragment}: a text wins over its resource id; an id of 0 means none.
 */
public class DialogData {
    public String titleText;

    public String messageText;

    public int messageResId;

    public int positiveButtonResId;
}
