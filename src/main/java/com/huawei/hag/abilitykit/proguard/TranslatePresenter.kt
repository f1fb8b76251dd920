package com.huawei.hag.abilitykit.proguard

import android.graphics.Bitmap
import android.os.ResultReceiver

/**
 * The full-screen translation's presenter: the chosen languages, the view it drives and the screen's
 * actions.
 */
interface TranslatePresenter {
    /** Index in the source languages, 0 being automatic detection. */
    fun getSourceLanguageIndex(): Int

    /** Index in the target languages, which have no automatic entry. */
    fun getTargetLanguageIndex(): Int

    fun setSourceKey(sourceKey: String)

    fun setView(view: TranslateView)

    fun setActionListener(listener: TranslateActionListener)

    fun setFinisher(finisher: ResultReceiver?)

    fun translateBitmap(bitmap: Bitmap)

    fun cancelTranslate()

    fun retry()

    fun back()

    fun hasReportedExit(): Boolean

    fun release()

    fun dismiss()

    fun reportScreenSize(screenSize: String)
}
