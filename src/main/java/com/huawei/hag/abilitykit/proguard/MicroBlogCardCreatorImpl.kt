package com.huawei.hag.abilitykit.proguard

import android.content.Context

/**
 * The microblog card creator of a context, which it hands on to the detail card creator it asks for.
 */
class MicroBlogCardCreatorImpl(val context: Context) : MicroBlogCardCreator
