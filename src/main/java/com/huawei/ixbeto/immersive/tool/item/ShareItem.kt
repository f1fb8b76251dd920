/*
 * Adds a share action to a tool menu. Its label comes from a string resource. Performing the
 * action asks the keyguard unlock listener, resolved through Koin, to unlock the screen, and the
 * selected text is shared only once that listener calls onContinue. Sharing runs on an IO
 * coroutine that wraps the text as JSON under "description" and passes it to CardLinkHandler. The
 * onDone callback set through setOnDone runs as soon as unlockScreenKeyguard returns, which need
 * not wait for the unlock or the share.
 */
package com.huawei.ixbeto.immersive.tool.item

import android.app.Activity
import android.content.Context
import com.huawei.hag.abilitykit.proguard.CardLinkHandler
import app.log.Logger
import com.huawei.hag.abilitykit.proguard.ToolItem
import com.huawei.ixbeto.db.R
import com.huawei.scanner.keyguardmodule.app.KeyguardContinueListener
import com.huawei.scanner.keyguardmodule.app.KeyguardUnlockListener
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.Job
import kotlinx.coroutines.launch
import org.json.JSONException
import org.json.JSONObject
import org.koin.core.component.KoinComponent
import org.koin.core.component.get

class ShareItem(private val context: Context) : ToolItem(context), KoinComponent {
    /**
     * Built on first share and kept for the item's lifetime.
     */
    private val ioScope by lazy { CoroutineScope(Dispatchers.IO) }

    private var onDone: (() -> Unit)? = null

    override fun getLabel(): String {
        return context.resources.getString(R.string.action_share)
    }

    override fun performAction(selectedContent: String) {
        Logger.info("CopyItem", "do copyContent")
        val lockScreen: KeyguardUnlockListener = get<KeyguardUnlockListener>()
        // The context given to the constructor must be an Activity, or this cast throws
        // ClassCastException.
        lockScreen.unlockScreenKeyguard(context as Activity, object : KeyguardContinueListener {

            override fun onContinue() {
                shareSelectText(selectedContent)
            }
        })
        onDone?.invoke()
    }

    fun setOnDone(callback: () -> Unit) {
        onDone = callback
    }

    private fun shareSelectText(selectedContent: String): Job {
        return ioScope.launch {
            // If building the JSON fails, an empty string is passed on and the share still starts.
            val cardDefinitionValue: String = try {
                JSONObject().put("description", selectedContent).toString()
            } catch (e: JSONException) {
                ""
            }
            CardLinkHandler(context).apply {
                setShareData(-1, -1, cardDefinitionValue)
                startShare { ret, _, _ ->
                    Logger.info("CopyItem", "share select words, ret: $ret")
                }
            }
        }
    }
}
