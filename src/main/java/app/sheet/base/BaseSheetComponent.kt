package app.sheet.base

import android.content.Context
import android.view.ViewGroup
import org.koin.core.component.KoinComponent

abstract class BaseSheetComponent : KoinComponent {
    /**
     * Reading context before it is assigned throws UninitializedPropertyAccessException.
     */
    lateinit var context: Context

    // Not implemented in this base class; always throws.
    fun getRootView(): ViewGroup {
        throw NullPointerException()
    }
}
