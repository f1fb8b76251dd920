package com.huawei.hag.abilitykit.proguard

import android.content.Context

/**
 * A plain holder of the Context it is made with.
 */
class ContextHolder(val context: Context) : app.base.ContextHolder(context)
