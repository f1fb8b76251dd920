/*
 * Declares the texts shown on privacy pages; the fetch variants suspend, the get variants return
 * directly.
 */
package app.privacy.ui

/**
 * 隐私页面字符串接口
 */
interface PrivacyStrings {
    fun getPrivacyTitle(): String
    fun getPrivacyVersion(): String
    suspend fun fetchTitle(): String
    fun getAgreeText(): String
    suspend fun fetchAgreeText(): String
    suspend fun fetchContentText(): String
    suspend fun fetchLinkText(): String
    fun getRejectText(): String
    fun getSettingsText(): String
    fun getBackText(): String
    fun getExitText(): String
    fun formatText(args: String): String
    fun getFooterText(): String
    fun getHeaderText(): String
    fun getDetailText(): String

    /**
     * Empty companion named Holder; extensions declared on PrivacyStrings.Holder are called as
     * PrivacyStrings.name().
     */
    companion object Holder
}
