/*
 * Base for plugin activities. Once the base context is attached, it installs the dynamic feature
 * and loads the Koin modules that the subclass returns, all before onCreate runs. Each instance is
 * added to ActivityContainer in onCreate and removed in onDestroy.
 */
package com.huawei.plugin

import android.content.Context
import android.os.Bundle
import androidx.fragment.app.FragmentActivity
import app.log.Logger
import com.huawei.base.di.KoinLoader
import com.huawei.hms.feature.dynamicinstall.FeatureCompat
import com.huawei.scanner.basicmodule.activity.ActivityContainer
import org.koin.core.component.KoinComponent
import org.koin.core.module.Module

abstract class BasePluginActivity : FragmentActivity(), KoinComponent {
    companion object {
        private const val TAG = "BasePluginActivity"
    }

    override fun attachBaseContext(newBase: Context?) {
        super.attachBaseContext(newBase)
        Logger.logInfo(TAG, "attachBaseContext")
        //插件初始化
        FeatureCompat.install(newBase)
        // These modules load after FeatureCompat.install and before onCreate, so subclasses can
        // already inject from them in onCreate.
        KoinLoader().loadModules(this,getKoinModules())
    }

    abstract fun getKoinModules():List<Module>

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        Logger.logInfo(TAG, "onCreate")
        ActivityContainer.getInstance().addActivity(this)
    }

    override fun onDestroy() {
        super.onDestroy()
        ActivityContainer.getInstance().removeActivity(this)
    }
}
