/*
 * Identifies one app by its nullable package name, and equality, hashing and printing use only
 * that name.
 */
package com.huawei.scanner.shoppingapppreferencemodule.bean

/**
 * 功能描述: App具体信息
 */

data class Item(
    var packageName: String? = ""
) {
    override fun equals(other: Any?): Boolean {
        if (this === other) return true
        if (other !is Item) return false

        if (packageName != other.packageName) return false

        return true
    }

    /**
     * A null name hashes to 0, which fits equals treating two null names as equal.
     */
    override fun hashCode(): Int = packageName.hashCode()

    override fun toString(): String {
        return "Item(packageName=$packageName)"
    }
}
