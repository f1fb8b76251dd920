/*
 * Collects a result page's extras on one Intent through chained calls, each of which returns the
 * builder via apply. build() hands back that same Intent, not a copy, so later builder calls still
 * change it.
 */
package com.huawei.scanner.qrcodemodule.presenter.handler

import android.content.Intent
import android.graphics.Rect
import android.os.Bundle
import android.os.Parcelable
import com.huawei.scanner.qrcodemodule.bean.CodeScanStatus
import com.huawei.scanner.qrcodemodule.util.CodeModuleUtil

/**
 * 构造页面 Intent
 *
 */
class ResultBuilder {
    private val mIntent: Intent = Intent()

    fun addPosition(position: Rect?) = apply {
        if (position != null) {
            mIntent.putExtra("QrcodeRect", position)
        }
    }

    fun addStatus(codeScanStatus: CodeScanStatus) = apply {
        val bundle = Bundle()
        bundle.putParcelable("scanQrCodeStatus", codeScanStatus)
        mIntent.putExtra("scanQrCodeStatus_bundle", bundle)
    }

    fun build(): Intent {
        return mIntent
    }

    fun content(content: Any?) = apply {
        // Only Parcelable or String values are stored; null and any other type are ignored without
        // error.
        when (content) {
            is Parcelable -> mIntent.putExtra("result_content", content)
            is String -> mIntent.putExtra("result_content", content)
        }
    }

    fun isText(isText: Boolean) = apply {
        mIntent.putExtra("isText", isText)
    }

    fun pageType(pageType: Int) = apply {
        mIntent.putExtra("full_screen_page_type", pageType)
    }

    fun setClass(clazz: Class<*>?) = apply {
        // clazz must be non-null or !! throws, and CLEAR_TOP is added on every call.
        mIntent.setClass(CodeModuleUtil.getContext(), clazz!!)
        mIntent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP)
    }

    fun type(type: String?) = apply {
        mIntent.putExtra("qrcodeMode", type)
    }
}
