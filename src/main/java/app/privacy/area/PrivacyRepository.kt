/*
 * Declares reads of agreement state, version, subjects, policy url and content; suspending members
 * need a coroutine.
 */
package app.privacy.area

/**
 * 隐私仓库接口
 */
interface PrivacyRepository {
    fun isAgreed(): Boolean
    suspend fun loadState(): PrivacyState
    fun findState(state: String): PrivacyState
    suspend fun checkAgreed(): Boolean
    fun getVersion(): String
    fun getSubjects(): List<String>
    suspend fun fetchUrl(): String
    suspend fun fetchContent(): String
}
