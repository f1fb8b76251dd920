/*
 * Holds key-value pairs in one map that defines equality, hash code and the JSON text returned by
 * toString; the vararg constructor just forwards its pairs to append.
 */
package com.huawei.scanner.basicmodule.util.report

import com.google.gson.Gson
import com.google.gson.JsonIOException

class ReportBean() {

    private val beanMap: MutableMap<String, Any> = mutableMapOf()

    constructor(
            vararg pairs: Pair<String, Any>
    ) : this() {
        append(*pairs)
    }

    fun append(vararg pairs: Pair<String, Any>) {
        // putAll inserts in argument order, so a repeated key keeps the last value given, e.g.
        // ("a",1),("a",2) leaves a=2.
        if (pairs.isNotEmpty()) beanMap.putAll(pairs)
    }

    override fun equals(other: Any?): Boolean {
        if (this === other) return true
        if (other?.javaClass != ReportBean::class.java) return false

        return try {
            beanMap == (other as? ReportBean?)?.beanMap
        } catch (e: ClassCastException) {
            false
        }
    }

    override fun hashCode(): Int {
        return beanMap.hashCode()
    }

    override fun toString(): String {
        return try {
            Gson().toJson(beanMap)
        } catch (e: JsonIOException) {
            ""
        }
    }
}
