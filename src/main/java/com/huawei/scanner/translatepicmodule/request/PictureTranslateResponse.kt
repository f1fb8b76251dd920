/*
 * Holds a translation message, a success flag and an optional YouDaoTranslateResult assigned after
 * construction.
 */
package com.huawei.scanner.translatepicmodule.request

import com.huawei.scanner.translatepicmodule.util.network.bean.YouDaoTranslateResult

/**
 * 图片翻译返回类
 *
 */
class PictureTranslateResponse(var translateResultMessage: String, var isSucceed: Boolean) {
    var youDaoTranslateResult: YouDaoTranslateResult? = null
}
