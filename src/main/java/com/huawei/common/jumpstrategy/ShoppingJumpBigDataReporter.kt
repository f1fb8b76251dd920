/*
 * Interface for recording shopping jumps: jump type, url, package, store and record type.
 */
package com.huawei.common.jumpstrategy

/**
 * 用于跳转购物类时记录跳转信息事件
 */
interface ShoppingJumpBigDataReporter {
    fun reportShoppingJump(jumpType: String, url: String, packageName: String,
                           storeName: String, recordType: String)
}
