package com.huawei.scanner.hwclassify.api;

/**
 * Listener interface for on card first click
 *
 */
public interface OnCardFirstClickListener {
    /**
     * Both callbacks take no data; the implementer picks and shows the dialog.
     */
    void showTipInstallFastAppDialog();
    void showThirdPartDialog();
}
