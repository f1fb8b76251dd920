package com.huawei.hag.abilitykit.proguard

import android.content.Context
import app.log.Logger
import com.huawei.ixbeto.hiactionability.central.ActionAdapter
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext

/**
 * A card's "add" request to the ability of its type (1 express, 2 digest) through the action
 * adapter: the request runs off the main thread, and its result code (0 added, 102 already there,
 * 103 at the limit, 101 failed) reaches the result listener on the main thread, also when the
 * listener is set after the request.
 */
class ActionStatistics(private val context: Context) {
    private var resultListener: ((Int, Int, String) -> Unit)? = null
    private var result: Pair<Int, Int>? = null

    fun sendRequest(type: Int, requestId: Int, param: String) {
        Logger.info(TAG, "sendRequest type=$type id=$requestId")
        CoroutineScope(Dispatchers.IO).launch {
            val code = ActionAdapter.getInstance(context.applicationContext).addItem(type, param)
            withContext(Dispatchers.Main) {
                synchronized(this@ActionStatistics) { result = code to type }
                deliver()
            }
        }
    }

    fun setResultListener(listener: (Int, Int, String) -> Unit) {
        synchronized(this) { resultListener = listener }
        deliver()
    }

    private fun deliver() {
        val (listener, found) = synchronized(this) {
            val listener = resultListener ?: return
            val found = result ?: return
            result = null
            listener to found
        }
        // The action adapter gives a code only, so no extra text comes with it.
        listener(found.first, found.second, "")
    }

    private companion object {
        const val TAG = "ActionStatistics"
    }
}
