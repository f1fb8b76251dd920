/*
 * Provides the music recognition float item, found through an ARouter route. updateShowAbleState
 * sets a visibility flag, and create reads that flag with the title, subtitle and tags to build a
 * MusicRecognitionItem. startFloatService is a separate path that opens the float window once a
 * request succeeds.
 */
package com.huawei.ixbeto.musicrecognition.actionitem

import android.app.Activity
import android.content.Context
import com.alibaba.android.arouter.facade.annotation.Route
import com.huawei.hag.abilitykit.proguard.FloatItemCreateBuilder
import com.huawei.hag.abilitykit.proguard.FloatItemRoot
import app.log.Logger
import com.huawei.hag.abilitykit.proguard.MusicRecognizeActionItemInfo
import com.huawei.ixbeto.musicrecognition.service.MusicFloatServiceStartHelper
import org.koin.core.component.KoinComponent

/**
 * 听歌识曲应用模块建造者
 */
@Route(path = "/Musicrecognition/Actionitem")
class MusicRecognitionCreateBuilder : FloatItemCreateBuilder, KoinComponent {
    var title = ""
        private set
    var subtitle = ""
        private set

    private var showable = false
    private val tags = mutableListOf<String>()

    override fun create(
        activity: Activity,
        handWidth: Float
    ): FloatItemRoot {
        Logger.info(TAG, "create $showable, $title, $subtitle")
        // The item info takes the values the builder holds at this moment, and passes handWidth
        // through unchanged.
        return MusicRecognitionItem(
            activity,
            MusicRecognizeActionItemInfo(showable, handWidth, title, tags, subtitle)
        )
    }

    override fun updateShowAbleState(config: Int) {
        Logger.info(TAG, "updateShowAbleState $config")
        // Only a config of 0 makes the item showable, and any other value, such as 1, hides it.
        // The value must be set before create is called to affect the built item.
        showable = config == 0
    }

    override fun init(context: Context?) {
        Logger.info(TAG, "init")
    }

    suspend fun startFloatService(context: Context) {
        val musicFloatServiceStartHelper = MusicFloatServiceStartHelper()
        // The window is started only when requestFaInfoSuccess returns true, and otherwise nothing
        // happens. Callers must call startFloatService from a coroutine.
        if (musicFloatServiceStartHelper.requestFaInfoSuccess()) {
            musicFloatServiceStartHelper.startFloatWindow(context, true)
        }
    }

    companion object {
        private const val TAG = "MusicRecognitionActionItemCreateBuilder"
    }
}
