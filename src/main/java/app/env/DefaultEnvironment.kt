/*
 * Supplies a fixed content id and the current wall-clock time in milliseconds.
 */
package app.env

import app.info.ContentTimestamp

class DefaultEnvironment : ContentTimestamp {
    override fun getContentId(): String? = "com.huawei.ixbeto"

    override fun getTimestamp(): Long {
        return System.currentTimeMillis()
    }

}
