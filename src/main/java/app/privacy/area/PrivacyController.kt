/*
 * Declares the control surface of the privacy flow. Suspending members cover checks, loads and
 * waiting for confirmation, and plain members set the version, url, user, token and name or show
 * and dismiss a dialog; no call order is defined here.
 */
package app.privacy.area

/**
 * 隐私控制器接口
 */
interface PrivacyController {
    suspend fun checkAccepted(): Boolean
    fun isEnabled(): Boolean
    suspend fun fetchStatus()
    fun setVersion(version: String)
    fun setUrl(url: String)
    suspend fun loadSettings()
    fun isLoaded(): Boolean
    suspend fun checkReady(): Boolean
    fun saveUser(user: String)
    fun isShown(): Boolean
    suspend fun waitForConfirm(): Boolean
    fun isExpired(): Boolean
    fun getCount(): Int
    fun setToken(token: String)
    fun reset()
    fun showDialog()
    fun dismiss()
    fun isDisplayed(): Boolean
    fun isAvailable(): Boolean
    suspend fun checkNetwork(): Boolean
    fun clearCache()
    fun setName(name: String)
    fun refresh()
    suspend fun registerCallback(callback: ResultCallback)

    /**
     * 结果回调接口
     */
    interface ResultCallback {
        // Receives a single Boolean outcome; registerCallback is itself suspending, so registering
        // may have to wait.
        fun onResult(success: Boolean)
    }
}
