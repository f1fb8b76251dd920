/*
 * Declares how privacy pages are opened, closed and answered, each call taking the Android Context
 * and Intent involved.
 */
package app.privacy.area

import android.content.Context
import android.content.Intent

/**
 * 隐私意图处理器接口
 */
interface PrivacyIntentHandler {
    fun openPage(context: Context, intent: Intent)
    fun closePage(context: Context, intent: Intent)
    suspend fun resolveResult(context: Context, intent: Intent)
    /**
     * Accept, reject, agree and cancel also receive a PrivacyState, which, being sealed, is either
     * AgreedState or RejectedState.
     */
    fun onAccept(context: Context, intent: Intent, state: PrivacyState)
    fun onReject(context: Context, intent: Intent, state: PrivacyState)
    fun onDismiss(context: Context, intent: Intent)
    fun onAgree(context: Context, intent: Intent, state: PrivacyState)
    fun onShow(context: Context, intent: Intent)
    fun onCancel(context: Context, intent: Intent, state: PrivacyState)
}
