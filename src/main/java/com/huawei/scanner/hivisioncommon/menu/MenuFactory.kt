/*
 * Turns a list of menu keys into menu item objects by resolving each key as a named Koin
 * definition. The same activity, bitmap provider and click listener are injected into every item.
 */
package com.huawei.scanner.hivisioncommon.menu

import android.app.Activity
import app.log.Logger
import org.koin.core.component.KoinComponent
import org.koin.core.component.get
import org.koin.core.parameter.parametersOf
import org.koin.core.qualifier.named
import java.util.NoSuchElementException

class MenuFactory : KoinComponent {
    companion object {
        private const val TAG = "MenuFactory"
    }

    fun create(
        listMenu: List<String>,
        activity: Activity?,
        provider: MenuBitmapProvider? = null,
        listener: OnMenuClickListener? = null
    ): List<CustomMenuItem> {
        return try {
            listMenu.map {
                // The key is the qualifier, so each key in the list needs a matching named
                // CustomMenuItem definition.
                get<CustomMenuItem>(named(it)) {
                    parametersOf(activity, provider, listener)
                }
            }
        } catch (e: NoSuchElementException) {
            // If the mapping throws NoSuchElementException, the items already built are dropped
            // and the result is an empty list rather than a partial one.
            Logger.error(TAG, "create exception: ${e.message}")
            emptyList()
        }
    }
}
