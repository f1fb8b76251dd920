/*
 * Returns an operation id kept in a global setting. If the setting is empty, a hash is created and
 * stored in full, and two characters are then cut from each end of it.
 */
package com.huawei.scanner.basicmodule.util.opsreport

import android.provider.Settings
import android.text.TextUtils

import app.util.StringUtil
import com.huawei.base.util.SettingsUtil
import com.huawei.scanner.basicmodule.util.activity.BaseAppUtil
import com.huawei.scanner.basicmodule.util.basic.OsInfoUtil

object OperationIdUtil {

    private const val REMOVE_LENGTH = 2

    /**
     * 获取运营id
     */
    fun getOperationId(): String {
        var dauOperationId: String? =
            Settings.Global.getString(BaseAppUtil.getContext().contentResolver, "hivision_ixbeto_dau_operation_id")
        // A null or empty setting triggers creation, so the stored value is reused on later calls.
        if (TextUtils.isEmpty(dauOperationId)) {
            dauOperationId = createDauOperationId()
            SettingsUtil.putString(BaseAppUtil.getContext(), "hivision_ixbeto_dau_operation_id", dauOperationId)
        }
        return splitOperationId(dauOperationId)
    }

    // 目的是为了移除首尾两位算法标记位
    private fun splitOperationId(dauOperationId: String?): String {
        // Values of four characters or fewer give an empty string; a 10-character value yields
        // substring(2, 8), six characters.
        if (dauOperationId == null || dauOperationId.length <= REMOVE_LENGTH * 2) {
            return ""
        }
        return dauOperationId.substring(REMOVE_LENGTH, dauOperationId.length - REMOVE_LENGTH)
    }

    private fun createDauOperationId(): String {
        // The hash input joins the device uuid with the current millisecond time.
        return StringUtil.toSha(OsInfoUtil.getUuid() + System.currentTimeMillis())
    }
}
