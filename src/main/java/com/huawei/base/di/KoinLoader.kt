/*
 * Starts the global Koin container on demand and loads module lists into it. loadModules checks
 * GlobalContext first, so callers can use it repeatedly without starting Koin twice. Registration
 * errors for definitions that already exist are caught and only logged as a warning, so loading
 * the same modules again does not crash the caller.
 */
package com.huawei.base.di

import android.content.Context
import app.log.Logger
import org.koin.android.ext.koin.androidContext
import org.koin.android.ext.koin.androidLogger
import org.koin.core.context.GlobalContext
import org.koin.core.context.loadKoinModules
import org.koin.core.context.startKoin
import org.koin.core.error.DefinitionOverrideException
import org.koin.core.logger.Level
import org.koin.core.module.Module

/**
 * Starts Koin when needed and loads modules into it.
 */
internal class KoinLoader {

    private val tag = "KoinStarter"

    internal fun doStartKoin(context: Context) {
        Logger.logInfo(tag, "doStartKoin")
        startKoin {
            // The application context is given to Koin rather than the passed Context, so an
            // Activity is never the context Koin keeps.
            androidContext(context.applicationContext)
            androidLogger(Level.NONE)
        }
    }

    fun isKoinStarted() = GlobalContext.getOrNull() != null

    internal fun loadModules(context: Context, modules: List<Module>) {
        Logger.logInfo(tag, "loadModules begin $context")
        // A second startKoin call on a running container is avoided by starting only when no
        // global instance exists.
        if (!isKoinStarted()) {
            doStartKoin(context)
        }
        // Modules that are already registered make Koin throw; that case is only logged.
        try {
            Logger.logInfo(tag, "loadKoinModules")
            loadKoinModules(modules)
        } catch (e: DefinitionOverrideException) {
            Logger.warn(tag, "already load!")
        }
        Logger.logInfo(tag, "loadModules end")
    }


}
