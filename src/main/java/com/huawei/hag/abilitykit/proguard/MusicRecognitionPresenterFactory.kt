package com.huawei.hag.abilitykit.proguard

import android.app.Service

/**
 * Makes the music recognition window's presenter for its service.
 */
interface MusicRecognitionPresenterFactory {
    fun create(service: Service): MusicRecognitionPresenter
}
