package com.huawei.ixbeto.update.dialog;

/**
 * The host of a {@link BaseDialogFragment}: closing the dialog finishes it.
 */
public interface IOperateAction {
    void finishActivity();
}
