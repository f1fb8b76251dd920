/*
 * Contract for a business module that opens its main screen from a given Context.
 */
package com.huawei.ixbeto.hitouchcommon.common

import android.content.Context

interface IxbeToBusiness {
    fun showMainActivity(context: Context)
}
