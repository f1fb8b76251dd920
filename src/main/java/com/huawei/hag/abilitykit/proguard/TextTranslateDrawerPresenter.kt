package com.huawei.hag.abilitykit.proguard

import androidx.fragment.app.FragmentActivity
import app.log.Logger

/**
 * The text translation activity's drawer presenter: a hidden drawer closes the activity.
 */
class TextTranslateDrawerPresenter(private val activity: FragmentActivity) : DrawerPresenter {
    override fun attach(view: DrawerView) {
        // Nothing to keep: the drawer calls close() once it is hidden.
    }

    override fun close() {
        Logger.info(TAG, "close")
        activity.finish()
    }

    companion object {
        private const val TAG = "TextTranslateDrawerPresenter"
    }
}
