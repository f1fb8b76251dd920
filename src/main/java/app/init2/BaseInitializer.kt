/*
 * Composite initializer: initialize asks the subclass for its children, runs them through
 * Initializers.initializeAll, and stores them only after that returns. So isInitialized is false
 * until then, and afterwards true only while every child reports initialized.
 */
package app.init2

import android.content.Context
import org.koin.core.component.KoinComponent

abstract class BaseInitializer : Initializer, KoinComponent {
    private var initializers: List<Initializer>? = null
    override fun initialize(context: Context) {
        createInitializers(context)?.let {
            Initializers.initializeAll(it, context)
            initializers = it
        }
    }
    override fun isInitialized(): Boolean {
        return initializers?.let {
            Initializers.allInitialized(it)
        } ?: false
    }
    abstract fun createInitializers(context: Context): List<Initializer>
}
