/*
 * ARouter provider whose privacy reset and privacy change hooks do nothing unless overridden; the
 * change hook must be called from a coroutine.
 */
package app.privacy

import com.alibaba.android.arouter.facade.template.IProvider

interface PrivacyStatementProvider : IProvider {

    /**
     * 默认不做任何处理
     */
    fun onPrivacyReset() {

    }

    /**
     * 默认不做任何处理
     */
    suspend fun onPrivacyChanged() {
    }
}
