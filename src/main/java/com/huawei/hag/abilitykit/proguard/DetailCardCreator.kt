package com.huawei.hag.abilitykit.proguard

import android.content.Context

/**
 * Makes the object sheet's detail cards in this context (the microblog card creator asks for it).
 */
class DetailCardCreator(val context: Context)
