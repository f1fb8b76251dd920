/*
 * Displays music recognition cards in a RecyclerView from one of two sources: a list of prebuilt
 * card views or a list of card data. The view list takes precedence in both counting and binding
 * whenever it is non-empty. Each update method replaces its own list, stores the song-mode flag
 * that getCardType turns into the type tag for reports and display, asks musicClickFaCardList for
 * the package name to auto-start, and then rebinds every row. The first bound card whose package
 * name matches gets a delayed auto-start that requests focus and reports the start.
 */
package com.huawei.ixbeto.musicrecognition.window

import android.content.Context
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.recyclerview.widget.RecyclerView
import com.huawei.hag.abilitykit.proguard.CardSourceInfo
import com.huawei.hag.abilitykit.proguard.CardSupportChecker
import app.log.Logger
import com.huawei.hag.abilitykit.proguard.MusicClickFaCardList
import com.huawei.hag.abilitykit.proguard.MusicFaViewListFetcher
import com.huawei.hag.abilitykit.proguard.MusicRecognitionCard
import com.huawei.hag.abilitykit.proguard.MusicRecognitionReporter
import com.huawei.hag.abilitykit.proguard.MusicRecognitionViewHolderFactory
import com.huawei.hag.abilitykit.proguard.ViewFocusHelper
import com.huawei.ixbeto.fafactory.FaCardViewWrapper
import com.huawei.ixbeto.musicrecognition.R
import dagger.assisted.Assisted
import dagger.assisted.AssistedInject
import javax.inject.Inject
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.delay
import kotlinx.coroutines.launch

class MusicRecognitionAdapter @AssistedInject constructor(@Assisted private val context: Context) : RecyclerView.Adapter<MusicRecognitionViewHolder>(){

    /**
     * Chooses between SONG_CARD and NORMAL_CARD in getCardType, and is overwritten by whichever
     * update method ran last.
     */
    private var songMode: Boolean = false

    @Inject
    lateinit var musicRecognitionViewHolderFactory: MusicRecognitionViewHolderFactory

    @Inject
    lateinit var musicRecognitionReporter: MusicRecognitionReporter

    @Inject
    lateinit var uiScope: CoroutineScope

    /**
     * Backing list for data mode; updateListData refills it in place, and it is only used while
     * viewList is empty.
     */
    private var musicDataList = mutableListOf<MusicRecognitionCard>()

    /**
     * When non-empty, this list overrides musicDataList; updateListData never clears it, so once
     * views are supplied, data updates do not change which rows are shown.
     */
    private val viewList = mutableListOf<View>()

    /**
     * Package name of the card to auto-start, as returned by musicClickFaCardList on the latest
     * update; it stays empty until an update runs.
     */
    private var clickPackageName = ""

    @Inject
    lateinit var musicClickFaCardList: MusicClickFaCardList

    @Inject
    lateinit var musicFaViewListFetcher: MusicFaViewListFetcher

    /**
     * Set by the first matching bind and never cleared by either update method, so each adapter
     * instance schedules at most one auto-start.
     */
    private var autoClicked = false

    private fun postAutoStartRecognize(holder: MusicRecognitionViewHolder, cardBean: MusicRecognitionCard) {
        // Posting to the root view moves the launch to the view's message queue, so it runs after
        // the current bind has returned.
        holder.rootView.post {
            launchAutoStartRecognize(holder, cardBean)
        }
    }

    private fun launchAutoStartRecognize(holder: MusicRecognitionViewHolder, cardBean: MusicRecognitionCard) {
        // After the delay of 800 ms, focus is requested before the start is reported; if uiScope
        // is cancelled first, neither step happens.
        uiScope.launch {
            delay(AUTO_START_MUSIC_RECOGNITION_DELTA)
            ViewFocusHelper.requestFocus(holder.rootView)
            musicRecognitionReporter.reportAutoStart(cardBean)
        }
    }

    /**
     * The view is taken at bind time; the wrapper is read inside a uiScope coroutine, so the card
     * is filled after onBindViewHolder returns. A view whose label, dimension or id is missing is neither reported
     * nor shown.
     */
    private fun bindViewCard(holder: MusicRecognitionViewHolder, position: Int) {
        val view = viewList[position]
        uiScope.launch {
            Logger.debug("MusicRecognitionAdapter", "view: $view")
            val wrapper = musicFaViewListFetcher.getFaCardViewWrapper()

            val cardBean = buildCardBean(wrapper, view)
            Logger.info(TAG, "card packageName $clickPackageName ${cardBean?.packageName}")
            if (cardBean != null) {
                // The check runs inside the coroutine, so it reads clickPackageName and
                // autoClicked as they are when the coroutine runs, not as they were at bind time.
                if ((clickPackageName == cardBean.packageName) && !autoClicked) {
                    autoClicked = true
                    postAutoStartRecognize(holder, cardBean)
                } else {
                    Logger.info(TAG, "card should not click")
                }
                Logger.debug(TAG, "bean $cardBean")
                musicRecognitionReporter.reportCardShow(cardBean, getCardType())
                holder.fetchAndShowFromSdkFaCard(view, cardBean, getCardType())
            }
        }
    }

    private fun bindDataCard(holder: MusicRecognitionViewHolder, position: Int) {
        val cardBean = musicDataList[position]
        Logger.info(TAG, "bean ${cardBean.packageName}")
        musicRecognitionReporter.reportCardShow(cardBean, getCardType())
        // shouldClick is worked out before the support check, so a matching but unsupported card
        // still sets autoClicked and uses up the single auto-start, even though it only gets a
        // snapshot.
        val shouldClick = (clickPackageName == cardBean.packageName) && !autoClicked
        if (shouldClick) {
            autoClicked = true
        }
        if (CardSupportChecker.isSupported(cardBean.packageName, cardBean.abilityName)) {
            holder.fetchAndShowForInstalledFaCard(cardBean, getCardType())

            // 这里自动拉起只对支持的卡片生效
            if (shouldClick) {
                Logger.info(TAG, "card should click $clickPackageName")
                postAutoStartRecognize(holder, cardBean)
            } else {
                Logger.info(TAG, "card should not click")
            }
        } else {
            // Unsupported cards get the snapshot path and are never auto-started.
            holder.showSnapshotCard(cardBean, getCardType())
        }
    }

    /**
     * Returns null unless the wrapper gives a label, a dimension and an id for the view; a missing
     * bundle name does not reject the card and becomes an empty string.
     */
    private fun buildCardBean(
        wrapper: FaCardViewWrapper,
        view: View
    ): MusicRecognitionCard? {
        val label = wrapper.getAbilityLabel(view)
        val dimension = wrapper.getAbilityDimension(view)
        val id = wrapper.getAbilityId(view)
        if ((label == null) || (dimension == null) || (id == null)) {
            return null
        }
        val bundleName = wrapper.getBundleName(view)
        val bean = MusicRecognitionCard(bundleName ?: "",
            "", label, CardSourceInfo(id, dimension, "", label, ""))
        Logger.debug(TAG, "bean $bean")
        return bean
    }

    private fun getCardType(): String {
        val cardType = if (songMode) {
            SONG_CARD
        } else {
            NORMAL_CARD
        }
        return cardType
    }

    /**
     * For example, with 3 views and 5 data items the count is 3, because the view list wins
     * whenever it has entries.
     */
    override fun getItemCount() = if (viewList.isNotEmpty()) {
        viewList.size
    } else {
        musicDataList.size
    }

    /**
     * With an empty list no index is valid, because the range 0 until 0 is empty.
     */
    private fun isValidDataIndex(index: Int) = (index in 0 until musicDataList.size)

    private fun isValidViewIndex(index: Int) = (index in 0 until viewList.size)

    override fun onBindViewHolder(holder: MusicRecognitionViewHolder, position: Int) {
        Logger.info(TAG, "onBindViewHolder")
        // The branch order matches getItemCount, so the index check runs against the same list
        // that produced the count.
        if (viewList.isNotEmpty()) {
            if (!isValidViewIndex(position)) {
                Logger.error(TAG, "view index invalid $position, size ${viewList.size}")
                return
            }
            bindViewCard(holder, position)
        } else if (musicDataList.isNotEmpty()) {
            if (!isValidDataIndex(position)) {
                Logger.error(TAG, "data index invalid $position, size ${musicDataList.size}")
                return
            }
            bindDataCard(holder, position)
        } else {
            Logger.warn(TAG, "data not valid")
        }
    }

    /**
     * The view type is ignored, so every holder is inflated from the same item layout.
     */
    override fun onCreateViewHolder(parent: ViewGroup, type: Int): MusicRecognitionViewHolder {
        val view = LayoutInflater.from(context).inflate(R.layout.music_recognition_card_item, parent, false)
        return musicRecognitionViewHolderFactory.createViewHolder(view)
    }

    fun updateListData(newMusicDataList: List<MusicRecognitionCard>, songMode: Boolean) {
        Logger.info(TAG, "updateListData")
        this.songMode = songMode
        musicDataList.clear()
        musicDataList.addAll(newMusicDataList)
        // The click target comes from the list as it is right after the refill.
        clickPackageName = musicClickFaCardList.updateDataList(musicDataList)
        notifyDataSetChanged()
    }

    fun updateViewListData(newMusicDataList: List<View>, songMode: Boolean) {
        Logger.info(TAG, "updateViewListData")
        this.songMode = songMode
        viewList.clear()
        viewList.addAll(newMusicDataList)
        // The caller's list and a fresh wrapper from the fetcher are passed here; the result
        // replaces any click target set by a data update.
        clickPackageName = musicClickFaCardList.updateViewList(newMusicDataList, musicFaViewListFetcher.getFaCardViewWrapper())
        notifyDataSetChanged()
    }

    companion object {
        private const val TAG = "MusicRecognitionAdapter"
        private const val AUTO_START_MUSIC_RECOGNITION_DELTA = 800L
        private const val SONG_CARD = "song"
        private const val NORMAL_CARD = "NORMAL"
    }
}
