/*
 * Starts dependency injection for the app. It first configures and starts the ARouter router and
 * then loads the static Koin modules. Only with the Application context does it also load modules
 * found through router paths. Dynamic loading depends on the router being started first, because
 * each path is resolved by ARouter navigation into a module provider. Readiness is taken from the
 * Koin loader's started state.
 */
package app.init

import android.app.Application
import android.content.Context
import app.core.ARouterHelper
import app.di.modules.modules
import app.init2.Initializer
import app.koin.KoinModuleProvider
import app.log.Logger
import com.alibaba.android.arouter.launcher.ARouter
import com.huawei.base.di.KoinLoader
import org.koin.core.module.Module

class KoinInitializer : Initializer {

    companion object {
        /**
         * Router paths of module providers, loaded together with the paths from QrModulePaths.
         */
        val paths = listOf(
            /*pps下载*/
            "/PpsDownload/PpsDownloadModuleFetcher",
            /*pps卡片*/
            "/PpsBanner/PpsBannerModuleFetcher"
        )
    }

    private val koinLoader = KoinLoader()

    override fun initialize(context: Context) {
        initRouter(context)
        koinLoader.loadModules(context, modules)
        if (context is Application) {
            Logger.logInfo("KoinInitializer", "load dynamic modules")
            koinLoader.loadModules(context, loadDynamicModules())
        }
    }

    private fun loadModuleInto(path: String, target: ArrayList<KoinModuleProvider>) {
        // A path that navigates to null, or to something that is not a KoinModuleProvider, is
        // dropped by the safe cast instead of throwing.
        val provider = ARouter.getInstance().build(path).navigation() as? KoinModuleProvider
        provider?.let { target.add(it) }
    }

    private fun loadDynamicModules(): List<Module> {
        val providers = arrayListOf<KoinModuleProvider>()
        val qrPaths = QrModulePaths().getPaths()
        (paths + qrPaths).forEach { path -> loadModuleInto(path, providers) }
        // Each provider can carry several modules. Flatten joins them into one list that keeps the
        // order of the paths.
        return providers.map { it.module }.flatten()
    }

    private fun initRouter(context: Context) {
        Logger.logInfo("KoinInitializer", "init ARouter")
        // With a context that is not the Application, the router is neither configured nor
        // started. This matches initialize skipping the dynamic modules in that case.
        if (context is Application) {
            ARouterHelper.configure()
            ARouter.init(context)
        }
    }

    override fun isInitialized(): Boolean = koinLoader.isKoinStarted()
}
