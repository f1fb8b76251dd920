package com.huawei.base.util

import android.content.Context
import org.koin.core.component.KoinComponent
import org.koin.core.component.get

object TouchEventUtil : KoinComponent {

    /**
     * Resolved from Koin on first access, so Koin must already be started by then.
     */
    private val context: Context by lazy { get() }

}
