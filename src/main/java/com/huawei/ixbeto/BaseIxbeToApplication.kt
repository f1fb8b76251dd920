/*
 * Runs app-wide startup: once logging is set up and the superclass onCreate has run, it starts the
 * Koin initializer unless that is already done, then creates and runs an InitializerRegistry, and
 * finally calls the overridable onAppReady hook.
 */
package com.huawei.ixbeto

import android.content.Context

import app.init.InitializerRegistry
import app.init.KoinInitializer
import app.log.Logger

import dagger.hilt.android.HiltAndroidApp

@HiltAndroidApp
open class BaseIxbeToApplication(context: Context? = null) : Hilt_BaseIxbeToApplication() {

    protected open fun onAppReady() {
        // No extra module initialization required
    }

    private val initializerHolder = KoinInitializer()
    private lateinit var applicationInitializer: InitializerRegistry

    /**
     * A non-null context is attached at construction; with null, the framework attaches the base
     * context as usual.
     */
    init {
        if (context != null) {
            attachBaseContext(context)
        }
    }

    override fun onCreate() {
        Logger.init(this, "T")
        Logger.logInfo(TAG, "onCreate")
        super.onCreate()
        if (!initializerHolder.isInitialized()) {
            initializerHolder.initialize(this)
        }
        applicationInitializer = InitializerRegistry()
        applicationInitializer.initialize(this)
        onAppReady()
    }

    companion object {
        private const val TAG = "BaseIxbeToApplication"
    }
}
