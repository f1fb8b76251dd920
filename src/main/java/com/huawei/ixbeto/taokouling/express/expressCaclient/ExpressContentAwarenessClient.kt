/*
 * Base class for clients that register an awareness fence holding a set of rules, tagged with an
 * identifier that each subclass supplies. registerCaFence builds the fence and hands it to
 * AwarenessManager together with a listener. When that listener gets a successful result, it
 * registers a reboot notification. The unregister listener only logs the result. AwarenessManager
 * is fetched from Koin inside each method rather than held as a field.
 */
package com.huawei.ixbeto.taokouling.express.expressCaclient

import app.log.Logger
import com.huawei.hiai.awareness.client.AwarenessFence
import com.huawei.hiai.awareness.client.AwarenessManager
import com.huawei.hiai.awareness.client.AwarenessResult
import com.huawei.hiai.awareness.client.OnResultListener
import org.koin.core.component.KoinComponent
import org.koin.core.component.inject

abstract class ExpressContentAwarenessClient : KoinComponent {
    abstract val identifier: String

    /**
     * create register listener
     */
    fun createRegisterListener(): OnResultListener.Stub {
        return object : OnResultListener.Stub() {
            /**
             * A null result is treated the same as a failed one: it is logged, and no reboot
             * notification is requested.
             */
            override fun onResult(result: AwarenessResult?) {
                if (result != null && result.isSuccessful) {
                    Logger.info("ExpressContentAwarenessClient", "CA fence register success")
                    registerCaRebootNotify()
                } else {
                    Logger.info("ExpressContentAwarenessClient", "CA fence register result is $result")
                }
            }
        }
    }

    /**
     * create unregister listener
     */
    fun createUnregisterListener(): OnResultListener {
        return object : OnResultListener.Stub() {
            override fun onResult(result: AwarenessResult?) {
                Logger.info("ExpressContentAwarenessClient", "unRegisterCaFence AwarenessResult: $result")
            }
        }
    }

    /**
     * register CA fence
     */
    fun registerCaFence(tklRules: Array<String>) {
        Logger.info("ExpressContentAwarenessClient", "registerCaFence")
        // This is a local lazy delegate, so the Koin lookup happens on first use in registerFence,
        // and again on every call.
        val awarenessManager: AwarenessManager by inject()
        val pickupFence: AwarenessFence = AwarenessFence("clip_data_fence")
        // The rule array is attached under the "rules" key, and the whole array is passed
        // unchanged.
        pickupFence.putExtra("rules", tklRules)
        pickupFence.setIdentifier(identifier)
        // forEach logs each rule through its own debug call while the outer message string is
        // being built.
        Logger.debug("ExpressContentAwarenessClient", "expressRules: ${tklRules.forEach {
            Logger.debug("ExpressContentAwarenessClient", it)
        }}")
        // Registration completes asynchronously: success is reported only through the listener's
        // onResult, which then calls registerCaRebootNotify.
        awarenessManager.registerFence(pickupFence, createRegisterListener(), null, "express_bubble")
    }

    fun registerCaRebootNotify() {
        // The manager is looked up again here instead of reusing the one from registerCaFence.
        val awarenessManager: AwarenessManager by inject()
        awarenessManager.registerRebootNotify()
    }
}
