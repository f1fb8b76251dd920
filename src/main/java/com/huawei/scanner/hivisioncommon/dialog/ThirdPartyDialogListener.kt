package com.huawei.scanner.hivisioncommon.dialog

/**
 * 第三方对话框确认结果的回调事件
 */
fun interface ThirdPartyDialogListener {
    /**
     * 当用户在第三方对话框点"确定"时，参数为true；点"取消"时，参数为false
     */
    fun onThirdPartyDialogConfirm(isAgreed: Boolean)
}
