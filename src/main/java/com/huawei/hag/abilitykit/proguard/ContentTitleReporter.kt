package com.huawei.hag.abilitykit.proguard

/**
 * Names the content shown at a tab index of the result sheet, as the reports carry it.
 */
interface ContentTitleReporter {
    /**
     * The report name of the content at the given tab index.
     */
    fun getContentTitle(selectIndex: Int): String
}
