package com.huawei.hag.abilitykit.proguard

import android.app.Activity

/**
 * The update date on e-ink products.
 */
class EinkDateDecorator(activity: Activity, view: PrivacyView) : DateDecorator(activity, view)
