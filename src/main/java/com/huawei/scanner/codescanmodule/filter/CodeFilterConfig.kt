/*
 * Holds an optional code-type filter and a remove-or-keep flag, built through a mutable Builder
 * whose fields stay null until set.
 */
package com.huawei.scanner.codescanmodule.filter

/**
 * 定义类：过滤条件
 *
 * @property codeType 码制过滤：取值见[ScanCodeTypeData]
 *
 * @property isRemove 是否去除掉特定码制，true表示去除特定类型码，false表示剩余的码为特定类型
 */
class CodeFilterConfig private constructor(val codeType: Int?, val isRemove: Boolean?) {

    data class Builder(var codeType: Int? = null, var isRemove: Boolean? = null) {
        fun codeType(codeType: Int) = apply { this.codeType = codeType }

        fun isRemove(isRemove: Boolean) = apply { this.isRemove = isRemove }

        fun setWechatAppletType() = apply { this.codeType = ScanCodeTypeData.WECHAT_APPLET_CODE }

        fun build() = CodeFilterConfig(codeType, isRemove)

        /**
         * Preset that targets WECHAT_APPLET_CODE with isRemove true, so that type is removed; it
         * mutates this builder, overwriting any earlier codeType or isRemove.
         */
        fun defaultBuild() =
            setWechatAppletType().isRemove(true).build()
    }
}
