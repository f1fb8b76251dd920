/*
 * Lets a view expose a download dialog, which may be null.
 */
package com.huawei.scanner.dialog

interface DialogView {
    val downloadDialog: DownloadDialog?
}
