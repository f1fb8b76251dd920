/*
 * Two hooks keyed by dialog id: preProcess receives the dialog's DialogInfo, postProcess the
 * boolean outcome.
 */
package com.huawei.scanner.basicmodule.dialog;

public interface DialogCallback {
    void postProcess(int dialogId, boolean opResult);

    void preProcess(int dialogId, DialogInfo dialogInfo);
}
