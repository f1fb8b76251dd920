package com.huawei.hag.abilitykit.proguard

import android.view.View

/**
 * A view of the text translation screen, bound by textTranslateModule; no file asks for it yet.
 */
class TextTranslateViewHolder(view: View)
