package com.huawei.hag.abilitykit.proguard

/**
 * The text page's report settings; the page asks for it but reads nothing from it.
 */
interface ReportConfig
