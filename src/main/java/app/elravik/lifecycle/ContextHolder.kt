/*
 * LifecycleListener whose lifecycle callbacks do nothing; it only holds a Context resolved from
 * Koin at construction.
 */
package app.elravik.lifecycle

import android.content.Context
import org.koin.core.component.KoinComponent
import org.koin.core.component.get

class ContextHolder : LifecycleListener, KoinComponent {
    // 通过 Koin 获取的上下文
    var currentContext: Context = get()

    override fun onCreate() {
    }

    override fun onResume() {
    }

    override fun onPause() {
    }
}
