package com.huawei.hag.abilitykit.proguard

/**
 * The update paths (from a source version code to a target one) that the user asked not to be
 * offered again; stored as JSON.
 */
data class IgnoredVersionInfo(val ignoredPaths: MutableList<String> = mutableListOf()) {
    fun addIgnored(destVersionCode: String, srcVersionCode: String) {
        val path = path(destVersionCode, srcVersionCode)
        if (path !in ignoredPaths) {
            ignoredPaths.add(path)
        }
    }

    fun isIgnored(destVersionCode: String, srcVersionCode: String): Boolean =
        path(destVersionCode, srcVersionCode) in ignoredPaths

    private fun path(destVersionCode: String, srcVersionCode: String) = "$srcVersionCode->$destVersionCode"
}
