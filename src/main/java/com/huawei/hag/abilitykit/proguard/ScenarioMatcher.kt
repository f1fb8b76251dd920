package com.huawei.hag.abilitykit.proguard

/**
 * Matches a screenshot's "{package/activity}" against the package lists of the features.
 */
object ScenarioMatcher {
    fun matchesAny(packageAndActivityName: String, packageList: List<String>?): Boolean {
        val packageName = packageName(packageAndActivityName)
        return packageName.isNotEmpty() && packageList?.contains(packageName) == true
    }

    fun matchesWhiteList(
        packageAndActivityName: String,
        packageList: List<String>?,
        whiteList: List<String>
    ): Boolean = matchesAny(packageAndActivityName, packageList) && matchesAny(packageAndActivityName, whiteList)

    private fun packageName(packageAndActivityName: String): String =
        packageAndActivityName.split("/")[0].replace("{", "").replace("}", "")
}
