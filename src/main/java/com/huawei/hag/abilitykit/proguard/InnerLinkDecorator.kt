package com.huawei.hag.abilitykit.proguard

import android.app.Activity

/**
 * The chain's link for in-app links; the privacy statement's text holds none of its own.
 */
class InnerLinkDecorator(private val activity: Activity, private val view: PrivacyView) : TextDecorator()
