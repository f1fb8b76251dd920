package com.huawei.scanner.basicmodule.util.storage.concrete

import android.content.Context
import android.preference.PreferenceManager
import app.util.PackageUtil
import com.huawei.scanner.basicmodule.util.activity.BaseAppUtil
import com.huawei.scanner.basicmodule.util.storage.operation.LocalPersistentStorage

class ApplicationMainStorage : LocalPersistentStorage() {

    /**
     * 获取文件名称
     *
     * @param context 用于判断当前包名的上下文
     * @return String 偏好文件名称
     */
    private fun getPreferenceName(context: Context = BaseAppUtil.getContext()): String {
        return if (PackageUtil.isCurrentPackage(context, "com.huawei.ixbeto")) {
            PreferenceManager.getDefaultSharedPreferencesName(BaseAppUtil.getContext())
        } else {
            "scanner_config"
        }
    }

    /**
     * Recomputed on every read. The file is the default preferences file when the package is
     * com.huawei.ixbeto, and scanner_config otherwise.
     */
    override val fileName: String
        get() = getPreferenceName()

    companion object {

        // One lock per class, shared by every instance.
        private val lock = Any()
    }

    override fun getLock(): Any {
        return lock
    }

    override fun getFileLabel(): String {
        return "safe_label_s2"
    }
}
