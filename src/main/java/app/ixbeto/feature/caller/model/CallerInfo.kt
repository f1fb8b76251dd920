package app.ixbeto.feature.caller.model

import com.google.gson.annotations.SerializedName

/**
 * appType is the only non-null field and defaults to "1" when built without it; the others default
 * to null.
 */
data class CallerInfo(
        @SerializedName("packageName")
        private val packageName: String? = null,
        @SerializedName("moduleName")
        private val moduleName: String? = null,
        @SerializedName("abilityName")
        private val abilityName: String? = null,
        @SerializedName("appType")
        private val appType: String = "1",
        @SerializedName("businessPkgName")
        private val businessPkgName: String? = null)
