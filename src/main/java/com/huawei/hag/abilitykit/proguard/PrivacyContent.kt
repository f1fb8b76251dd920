package com.huawei.hag.abilitykit.proguard

import android.content.res.Configuration
import android.text.SpannableStringBuilder

/**
 * The privacy page's text, which the decorators edit in place, and the configuration its strings
 * resolve in.
 */
class PrivacyContent(val builder: SpannableStringBuilder, val configuration: Configuration)
