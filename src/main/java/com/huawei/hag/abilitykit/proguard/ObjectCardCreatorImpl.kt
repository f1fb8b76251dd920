package com.huawei.hag.abilitykit.proguard

import android.content.Context

/**
 * The object card creator of a context.
 */
class ObjectCardCreatorImpl(val context: Context) : ObjectCardCreator
