package com.huawei.hag.abilitykit.proguard

import android.content.Context
import app.bubble.BubbleActionListener
import app.bubble.BubblePresenter
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.launch
import org.koin.core.component.KoinComponent
import org.koin.core.component.inject
import org.koin.core.qualifier.named

/**
 * Drives the bubble shown once a page is saved to Favorites: shows it over the app the page came
 * from and hands a tap on it to the click handler with that app's package name.
 */
class FavoritesPresenter : BubbleActionListener, KoinComponent {
    private val uiScope: CoroutineScope by inject(named("Coroutine_Scope_Ui"))
    private var view: BubblePresenter? = null
    private var clickHandler: BubbleClickHandler? = null
    private var packageName = ""
    private var canShow = true

    fun setView(view: BubblePresenter) {
        this.view = view
    }

    /**
     * Whether load() shows the bubble at once; show() shows it either way.
     */
    fun setCanShow(canShow: Boolean) {
        this.canShow = canShow
    }

    fun load(canShow: Boolean) {
        setCanShow(canShow)
        if (this.canShow) {
            show()
        }
    }

    fun setClickHandler(clickHandler: BubbleClickHandler) {
        this.clickHandler = clickHandler
    }

    fun setPackageName(packageName: String) {
        this.packageName = packageName
    }

    /**
     * The bubble's window is added on the main thread, whichever thread asks.
     */
    fun show() {
        uiScope.launch { view?.show() }
    }

    override fun onAction(context: Context, tag: String, source: String) {
        clickHandler?.onClick(context, packageName, source)
    }
}
