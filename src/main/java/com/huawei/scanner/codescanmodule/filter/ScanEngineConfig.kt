/*
 * Carries the code-type list and mode flags handed to the scan engine. Builder setters mutate the
 * builder and return it for chaining, and build() then copies the current values into an immutable
 * instance through the private builder constructor.
 */
package com.huawei.scanner.codescanmodule.filter

/**
 * 数据类：传给扫码引擎的配置信息
 * [scanCodeTypeList] 设置要扫的码制的码类型,可传可不传
 *
 * [isMultiMode] 是否为多码混扫,默认为false
 *
 * [isDoParseResult] 是否要进行扫描结果解析(Parser),默认为false
 *
 * [isPhotoMode] 是否为图片扫码使用,默认为false
 */
class ScanEngineConfig private constructor(
    val scanCodeTypeList: List<Int>?,
    val isMultiMode: Boolean?,
    val isDoParseResult: Boolean?,
    val isPhotoMode: Boolean?
) {
    /**
     * Reads the builder fields at build time, so later builder changes do not affect configs
     * already built.
     */
    private constructor(builder: Builder) : this(
        builder.scanCodeTypeList,
        builder.isMultiMode,
        builder.isDoParseResult,
        builder.isPhotoMode
    )

    class Builder {
        internal var scanCodeTypeList: List<Int>? = null
        internal var isMultiMode: Boolean? = false
        internal var isDoParseResult: Boolean? = false
        internal var isPhotoMode: Boolean? = false

        fun setScanCodeType(codeTypeList: List<Int>?) = apply { this.scanCodeTypeList = codeTypeList }

        fun isMultiMode(isMultiMode: Boolean?) = apply { this.isMultiMode = isMultiMode }

        fun isDoParseResult(isDoParseResult: Boolean?) = apply { this.isDoParseResult = isDoParseResult }

        fun isPhotoMode(isPhotoMode: Boolean?) = apply { this.isPhotoMode = isPhotoMode }

        fun build() = ScanEngineConfig(this)

        // Clears the type list and turns on multi and photo modes, but leaves isDoParseResult at
        // whatever the builder holds, which is false by default.
        fun buildBitmapScanDefaultConfig() =
            setScanCodeType(null).isMultiMode(true).isPhotoMode(true).build()
    }
}
