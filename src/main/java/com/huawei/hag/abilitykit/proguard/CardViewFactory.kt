package com.huawei.hag.abilitykit.proguard

import android.content.Context
import android.view.View

/**
 * The view side of the app download card (route /PpsDownload/AppDownload/View, which the app
 * download plug-in serves): the view of the app card that its data side found (FaCardResult).
 * No file of the tree says what that view is, so this one makes none (null: the card shows no app
 * content); the plug-in's factory, where one is loaded, makes it.
 */
open class CardViewFactory(protected val context: Context) {
    open fun createView(context: Context, cardData: FaCardResult): View? = null
}
