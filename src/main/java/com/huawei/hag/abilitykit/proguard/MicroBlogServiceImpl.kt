package com.huawei.hag.abilitykit.proguard

import android.content.Context

/**
 * The micro blog service of a context (its callers call nothing of it).
 */
class MicroBlogServiceImpl(private val context: Context) : MicroBlogService
