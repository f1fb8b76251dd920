/*
 * Reports a shortcut-creation event through the common reporter, marking whether the dialog came
 * from the "ShortcutDialogMore" entry.
 */
package com.huawei.scanner.qrcodemodule.util

import android.text.TextUtils
import com.huawei.scanner.basicmodule.util.activity.BaseAppUtil
import com.huawei.scanner.basicmodule.util.basic.ConstantValue
import com.huawei.scanner.basicmodule.util.report.BasicReporterUtil
import org.json.JSONObject

/**
 * 二维码大数据上报工具类
 *
 */
class QrCodeBigDataReporter {
    var shortCutDialogFrom: String? = null
    /*用户点击‘创建快捷方式’按钮上报*/
    fun reportShortcut(confirm: String, from: String? = shortCutDialogFrom) {
        // Only an exact "ShortcutDialogMore" gives "0". The default reads shortCutDialogFrom at
        // call time.
        val source = if (TextUtils.equals("ShortcutDialogMore", from)) "0" else "1"
        val data = JSONObject()
        data.put("confirm", confirm)
        data.put("source", source)
        data.put("page_content", "qr_code")
        BasicReporterUtil.reportCommon(BaseAppUtil.getContext(), ConstantValue.SceneId.SHORTCUT_CREATE.id, data)
    }
}
