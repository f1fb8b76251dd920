package com.huawei.scanner.basicmodule.dialog

/**
 * 用于实例化dialog的数据类
 */
class DialogInfo {
    // dialog的标题
    var dialogTitle: String? = null

    // dialog的信息
    var dialogMessage: String? = null

    // dialog正向按钮的信息
    var dialogPositiveButtonMessage: String? = null

    // dialog负向按钮的信息
    var dialogNegativeButtonMessage: String? = null

    // 是否显示checkbox
    var isShowCheckBox = false
}
