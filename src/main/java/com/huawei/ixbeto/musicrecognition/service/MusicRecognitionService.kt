/*
 * Android service that shows music-recognition results in a window run by a presenter and view
 * pair. onCreate builds both from injected factories, links them to each other and starts the
 * presenter, so this must happen before any callback that reads those lateinit fields. When the
 * service is started and the window is already showing, it only updates the layout. Otherwise it
 * shows the FA views from the fetcher if there are any. If there are none, it decodes the card
 * result JSON from the intent, keeps only complete entries, moves priority artists to the front,
 * caps the list at five and shows it with the intent's quick-mode flag.
 */
package com.huawei.ixbeto.musicrecognition.service

import android.app.Service
import android.content.Intent
import android.content.res.Configuration
import android.os.IBinder
import app.log.Logger
import com.huawei.hag.abilitykit.proguard.MusicFaViewListFetcher
import com.huawei.hag.abilitykit.proguard.MusicRecognitionCardResult
import com.huawei.hag.abilitykit.proguard.MusicRecognitionDetailInfo
import com.huawei.hag.abilitykit.proguard.MusicRecognitionCard
import com.huawei.hag.abilitykit.proguard.MusicRecognitionPresenter
import com.huawei.hag.abilitykit.proguard.MusicRecognitionPresenterFactory
import com.huawei.hag.abilitykit.proguard.MusicRecognitionPriority
import com.huawei.hag.abilitykit.proguard.MusicRecognitionView
import com.huawei.hag.abilitykit.proguard.MusicRecognitionWindowFactory
import com.huawei.scanner.basicmodule.util.basic.GsonUtils
import com.huawei.scanner.basicmodule.util.basic.IntentExtraUtil
import dagger.hilt.android.AndroidEntryPoint
import javax.inject.Inject
import kotlin.math.min

private const val TAG = "MusicRecognitionService"

/**
 * 听歌识曲结果展示的服务
 *
 */
@AndroidEntryPoint
class MusicRecognitionService : Hilt_MusicRecognitionService() {

    @Inject
    lateinit var musicRecognitionPresenterFactory: MusicRecognitionPresenterFactory
    /**
     * Built in onCreate from the injected factory rather than injected itself, so it must not be
     * read before onCreate runs.
     */
    lateinit var musicRecognitionPresenter: MusicRecognitionPresenter

    @Inject
    lateinit var musicRecognitionViewFactory: MusicRecognitionWindowFactory
    lateinit var musicRecognitionView: MusicRecognitionView

    @Inject
    lateinit var musicFaViewListFetcher: MusicFaViewListFetcher

    /**
     * 解析生成响应结果。
     */
    fun parseResultList(cardResult: MusicRecognitionCardResult?): MutableList<MusicRecognitionCard> {
        val localResult = ArrayList<MusicRecognitionCard>()
        cardResult?.results?.forEach { item ->
            val detail = item?.detail
            // Null entries and entries without detail are skipped. A null cardResult or null
            // results list yields an empty list.
            if (item == null || detail == null) {
                return@forEach
            }
            // An entry is kept only when title, artist, album, lyrics, url and cover URL are all
            // non-blank. detail.id is copied unchecked, and the first detail field is set to an
            // empty string.
            if (!item.title.isNullOrBlank()
                && !item.artist.isNullOrBlank()
                && !item.album.isNullOrBlank()
                && !detail.lyrics.isNullOrBlank()
                && !detail.url.isNullOrBlank()
                && !detail.coverUrl.isNullOrBlank()) {
                localResult.add(MusicRecognitionCard(
                    item.title,
                    item.artist,
                    item.album,
                    MusicRecognitionDetailInfo(
                        "",
                        detail.url,
                        detail.lyrics,
                        detail.coverUrl,
                        detail.id
                    )
                ))
            }
        }
        Logger.i(TAG, "localResult size ${localResult.size}")
        return localResult
    }

    /**
     * 限制展示结果个数
     */
    fun limitResults(list: MutableList<MusicRecognitionCard>): MutableList<MusicRecognitionCard> {
        val maxSize = 5
        val afterFilterSize = min(list.size, maxSize)
        Logger.i(TAG, "filter before:${list.size}, after:$afterFilterSize")
        // subList returns a view over the input list rather than a copy. For 7 cards it returns
        // the first 5, and for 3 cards it returns all 3.
        val newList = list.subList(0, afterFilterSize)
        Logger.i(TAG, "newList size:${newList.size}")
        return newList
    }

    /**
     * 对展示结果优先级排序
     */
    fun prioritizeResults(list: MutableList<MusicRecognitionCard>): MutableList<MusicRecognitionCard> {
        val newList = arrayListOf<MusicRecognitionCard>()
        // Matching cards come first, grouped in the order of MusicRecognitionPriority.artists and
        // kept in input order within each artist. For example, priorities [B, A] and cards a1, b1,
        // a2 give b1, a1, a2.
        MusicRecognitionPriority.artists.forEach { priorArtist: String? ->
            list.forEach { item: MusicRecognitionCard ->
                if (item.artist == priorArtist) {
                    newList.add(item)
                }
            }
        }

        // Cards whose artist is not in the priority list follow in their original order.
        list.forEach { item: MusicRecognitionCard ->
            if (!MusicRecognitionPriority.artists.contains(item.artist)) {
                newList.add(item)
            }
        }
        return newList
    }

    /**
     * 加载听歌识曲卡片结果
     */
    fun loadCardResults(intent: Intent?): MutableList<MusicRecognitionCard> {
        val serializedResult = IntentExtraUtil.getStringExtra(intent, "music_recognition_card_key", "")
        Logger.i(TAG,"bean")
        // Prioritizing before limiting lets priority artists take the five slots ahead of earlier
        // non-priority cards. parseResultList accepts a null decode result.
        return limitResults(prioritizeResults(parseResultList(GsonUtils.fromJson(serializedResult, MusicRecognitionCardResult::class.java))))
    }

    /**
     * 判断是否是快速模式
     *
     * @param intent 意图
     *
     * @return 是否是快速模式
     */
    fun isQuickMode(intent: Intent?): Boolean {
        // A null intent gives false without reading the extra. A missing extra also gives false.
        return intent?.let {
            IntentExtraUtil.getBooleanExtra(intent, "music_recognition_quick_key", false)
        } ?: false
    }

    override fun onConfigurationChanged(newConfig: Configuration) {
        Logger.i(TAG, "onConfigurationChanged")
        // Relayout happens only while the window is visible.
        if (musicRecognitionView.isShowing()) {
            musicRecognitionPresenter.updateLayout()
        }
    }

    override fun onCreate() {
        Logger.i(TAG, "onCreate")
        super.onCreate()
        // Runs after super.onCreate(), which performs the Hilt injection that fills the factory
        // fields used here.
        musicRecognitionPresenter =
            musicRecognitionPresenterFactory.create(this)
        musicRecognitionView = musicRecognitionViewFactory.create(this)
        musicRecognitionPresenter.attachView(musicRecognitionView)
        musicRecognitionView.setPresenter(musicRecognitionPresenter)
        musicRecognitionPresenter.start()
    }

    override fun onDestroy() {
        Logger.i(TAG, "onDestroy")
        super.onDestroy()
    }

    override fun onBind(intent: Intent?): IBinder? {
        // 我们不提供绑定，所以返回null
        return null
    }

    override fun onStartCommand(intent: Intent?, flags: Int, startId: Int): Int {
        Logger.i(TAG, "onStartCommand")
        // A repeat start while the window is showing only updates the layout and ignores the new
        // intent's results and quick-mode flag.
        if (musicRecognitionView.isShowing()) {
            musicRecognitionPresenter.updateLayout()
        } else {
            val isQuickMode = isQuickMode(intent)
            Logger.i(TAG, "isQuickMode\uFF1A${isQuickMode}")

            val maFaViewList =  musicFaViewListFetcher.fetch()
            // FA views take precedence. The intent's card results are read only when the fetch
            // returns an empty list.
            if(maFaViewList.isNotEmpty()) {
                musicRecognitionPresenter.showFaViews(maFaViewList,isQuickMode)
            }else {
                // 展示卡片传入的结果
                val localResults = loadCardResults(intent)
                musicRecognitionPresenter.showResults(localResults, isQuickMode)
            }
        }

        // START_STICKY asks the system to recreate the service after it is killed. A restart may
        // deliver a null intent, which the nullable intent parameters of isQuickMode and
        // loadCardResults allow.
        return Service.START_STICKY
    }

}
