/*
 * Plain-text result contract that adds nothing to CopyContract, so only copy applies.
 */
package com.huawei.scanner.qrcodemodule.contract

interface TextContract {
    interface View : CopyContract.View

    interface Presenter : CopyContract.Presenter
}
