package com.huawei.hag.abilitykit.proguard

/**
 * One row of a list dialog: its title and whether its check box is ticked.
 */
open class DialogItemBean(val title: String, var checked: Boolean?)
