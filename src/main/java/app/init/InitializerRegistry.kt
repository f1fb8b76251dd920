/*
 * Supplies the start-up steps that the base initializer runs. Each step is fetched from Koin once,
 * when the registry is built, so Koin must already be started before this class is created. Every
 * call returns that same list.
 */
package app.init

import android.content.Context
import app.init2.AppInitializer
import app.init2.BaseInitializer
import app.init2.Initializer
import com.huawei.ixbeto.appinitializer.ContentSensorClientInitializer
import com.huawei.ixbeto.appinitializer.HiActionServiceClientInitializer
import org.koin.core.component.get

class InitializerRegistry : BaseInitializer() {

    private val initializers = listOf<Initializer>(
        get<AppInitializer>(),
        get<BaseScannerInitializer>(),
        get<ContentSensorClientInitializer>(),
        get<HiActionServiceClientInitializer>()
    )

    override fun createInitializers(context: Context): List<Initializer> = initializers
}
