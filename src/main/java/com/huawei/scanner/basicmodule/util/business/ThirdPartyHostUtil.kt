/*
 * Reads a named value from a JSON file, third_party_server.json by default or another file such as
 * YOUDAO_FILE_NAME. It throws IllegalArgumentException when the value is empty, so callers never
 * receive an empty result.
 */
package com.huawei.scanner.basicmodule.util.business

import android.text.TextUtils
import app.util.JsonValueFetchUtil
import com.huawei.scanner.basicmodule.util.activity.BaseAppUtil
import kotlin.jvm.JvmStatic

/**
 * 获取第三方URL
 *
 */
object ThirdPartyHostUtil {
    private const val FILE_NAME = "third_party_server.json"

    const val YOUDAO_HOST = "youdao"

    const val YOUDAO_HOST_BASE = "youdao_base"

    const val YOUDAO_FILE_NAME = "youdao_server.json"

    /**
     * 获取服务器域名
     * @param name 从json文件中获取值对应的key
     * @return 返回对应的url值
     */
    @JvmStatic
    @JvmOverloads
    fun getValue(name: String, fileName: String = FILE_NAME): String {
        // @JvmOverloads also gives Java callers a one-argument form that reads FILE_NAME.
        val value = JsonValueFetchUtil.getValue(BaseAppUtil.getContext(), fileName, name)

        if (TextUtils.isEmpty(value)) {
            throw java.lang.IllegalArgumentException("value not found for name: $name")
        }
        return value
    }
}
