/*
 * Fills one list row with a recognised-music card, shown either as a live rich card view placed in
 * a frame or as a preview image used as a fallback. The coroutine methods make their view changes
 * in uiScope and hand fetching and install polling to workScope. A failed or timed-out fetch, a
 * missing install intent or a failed install falls back to showSnapshotCard. Clicking the
 * snapshot's preview goes back into fetching or installing, so these paths can repeat until a rich
 * card is shown. Each display path sets one layout to GONE and the other to VISIBLE, and replaces
 * the mask's click listener.
 */
package com.huawei.ixbeto.musicrecognition.window

import android.view.View
import android.view.ViewGroup
import android.widget.FrameLayout
import android.widget.ImageView
import android.widget.LinearLayout
import androidx.recyclerview.widget.RecyclerView
import com.huawei.hag.abilitykit.proguard.FaCardHelper
import app.image.ImageLoader
import app.log.Logger
import com.huawei.hag.abilitykit.proguard.MusicClickFaCardList
import com.huawei.hag.abilitykit.proguard.MusicRecognitionCard
import com.huawei.hag.abilitykit.proguard.MusicRecognitionReporter
import com.huawei.hag.abilitykit.proguard.startActivitySafely
import com.huawei.ixbeto.musicrecognition.R
import com.huawei.ixbeto.musicrecognition.view.TranslationView
import com.huawei.scanner.basicmodule.util.basic.ResourceUtil
import dagger.assisted.Assisted
import dagger.assisted.AssistedInject
import javax.inject.Inject
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Job
import kotlinx.coroutines.async
import kotlinx.coroutines.delay
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext
import kotlinx.coroutines.withTimeoutOrNull

/**
 * rootView is passed through assisted injection, and the four lateinit fields must be set before
 * any method runs, or reading them throws UninitializedPropertyAccessException.
 */
class MusicRecognitionViewHolder @AssistedInject constructor(@Assisted val rootView: View) :
    RecyclerView.ViewHolder(rootView) {
    @Inject
    lateinit var uiScope: CoroutineScope

    @Inject
    lateinit var workScope: CoroutineScope

    @Inject
    lateinit var musicRecognitionReporter: MusicRecognitionReporter

    @Inject
    lateinit var musicClickFaCardList: MusicClickFaCardList

    /**
     * The views are looked up once on first use and then cached, so rootView must already hold
     * these ids.
     */
    private val richMessageCardView by lazy {
        rootView.findViewById<FrameLayout>(R.id.music_recognition_rich_card_view)
    }

    private val perviewIcon by lazy {
        rootView.findViewById<ImageView>(R.id.recognition_preview_icon_view)
    }

    private val perviewLayout by lazy {
        rootView.findViewById<LinearLayout>(R.id.music_recognition_preview_layout)
    }

    private val maskView by lazy {
        rootView.findViewById<TranslationView>(R.id.music_recognition_view)
    }

    /**
     * Returns the launched Job so callers can cancel it; the fetch itself runs in workScope while
     * view changes stay in uiScope.
     */
    fun fetchAndShowForInstalledFaCard(item: MusicRecognitionCard, from: String): Job {
        return uiScope.launch {
            Logger.info("MusicRecognitionViewHolder", "fetchAndShowForInstalledFaCard")
            val job = workScope.async {
                FaCardHelper.fetchForm(item.bundleName, item.abilityName, item.moduleName, item.cardInfo.formName)
            }
            // On timeout this gives null, so the snapshot fallback below is shown. The async job
            // belongs to workScope, not to this coroutine, so it is cancelled here.
            val result = withTimeoutOrNull(3000) {
                job.await()
            }
            if (result == null) job.cancel()
            Logger.info(
                "MusicRecognitionViewHolder",
                "fetch result " + result + ", " + result?.form + ", " + result?.form?.r()
            )
            // A null result, a null form or a null view all lead to the snapshot branch.
            val mainCard = result?.form?.r()
            if (mainCard != null) {
                perviewLayout.visibility = View.GONE
                richMessageCardView.visibility = View.VISIBLE
                (mainCard.parent as? ViewGroup)?.removeView(mainCard)
                (richMessageCardView as? ViewGroup)?.run {
                    removeAllViews()
                    addView(mainCard)
                }
                // Clicks on this card record its bundle name in musicClickFaCardList as well as
                // reporting, unlike the SDK path, which only reports.
                maskView.setClickListener(object : TranslationView.ClickListener {
                    override fun onClick() {
                        Logger.info("MusicRecognitionViewHolder", "click rich card message card!")
                        musicClickFaCardList.add(item.bundleName)
                        musicRecognitionReporter.reportCardClick(item, from)
                    }
                })
            } else {
                Logger.warn("MusicRecognitionViewHolder", "fa card cannot fetch, show snap short card !")
                showSnapshotCard(item, from)
            }
        }
    }

    /**
     * This is not launched in a coroutine: it changes the views directly on the calling thread.
     */
    fun showSnapshotCard(item: MusicRecognitionCard, from: String) {
        richMessageCardView.visibility = View.GONE
        perviewLayout.visibility = View.VISIBLE
        maskView.setClickListener(object : TranslationView.ClickListener {
            override fun onClick() {
                Logger.info("MusicRecognitionViewHolder", "click snap short card")
            }
        })
        // The image comes from previewUrl with a centre crop, and the no_result drawable is shown
        // if loading fails.
        val builder = ImageLoader.newRequest(rootView.context)
        builder.loadUrl(item.cardInfo.previewUrl)
        builder.error(R.drawable.no_result)
        builder.centerCrop()
        builder.into(perviewIcon)
        // Tapping the preview retries: an installed ability is fetched again, otherwise
        // installation is started; the returned Jobs are not kept.
        perviewLayout.setOnClickListener {
            if (FaCardHelper.isInstalled(item.bundleName, item.abilityName)) {
                fetchAndShowForInstalledFaCard(item, from)
            } else {
                installFetchAndShowRichMessage(item, from)
            }
        }
    }

    /**
     * Unlike fetchAndShowForInstalledFaCard, the card view is already supplied, so nothing is
     * fetched and no timeout applies.
     */
    fun fetchAndShowFromSdkFaCard(cardView: View, item: MusicRecognitionCard, from: String): Job {
        return uiScope.launch {
            Logger.info("MusicRecognitionViewHolder", "fetchAndShowForInstalledFaCard")
            Logger.debug("MusicRecognitionViewHolder", "cardView result $cardView")
            perviewLayout.visibility = View.GONE
            richMessageCardView.visibility = View.VISIBLE
            (cardView.parent as? ViewGroup)?.removeView(cardView)
            (richMessageCardView as? ViewGroup)?.run {
                // The same dimension sets both width and height, giving a square card; cardView
                // must already carry layout params for this to apply.
                val rightMargin =
                    ResourceUtil.getDimensionPixelSize(R.dimen.music_recognition_dialog_card_size)
                cardView.layoutParams.apply {
                    height = rightMargin
                    width = rightMargin
                }
                removeAllViews()
                addView(cardView)
            }
            maskView.setClickListener(object : TranslationView.ClickListener {
                override fun onClick() {
                    Logger.info("MusicRecognitionViewHolder", "click rich card message card")
                    musicRecognitionReporter.reportCardClick(item, from)
                }
            })
        }
    }

    /**
     * Always ends in either fetchAndShowForInstalledFaCard or showSnapshotCard, so a failed
     * install still leaves a visible card.
     */
    fun installFetchAndShowRichMessage(item: MusicRecognitionCard, from: String): Job {
        return uiScope.launch {
            Logger.info("MusicRecognitionViewHolder", "installFetchAndShowRichMessage")
            val pi = FaCardHelper.getInstallIntent(item.bundleName, item.abilityName, item.moduleName, item.cardInfo.formName)
            // Without an install intent there is nothing to start, so the snapshot is shown at
            // once.
            if (pi == null) {
                showSnapshotCard(item, from)
                return@launch
            }
            // Starting the activity and polling run in workScope's context, while this coroutine
            // waits before it touches views again.
            withContext(workScope.coroutineContext) {
                Logger.info("MusicRecognitionViewHolder", "start install")
                rootView.context?.startActivitySafely(pi)
                // Poll every 100 ms, for about 3 s at most, until the ability is installed
                var time = 100L
                // time starts at 100 and grows by 100, so if the ability never installs the loop
                // sleeps 30 times and checks 31 times before giving up.
                while (!FaCardHelper.isInstalled(item.bundleName, item.abilityName) && time <= 3000L) {
                    delay(100L)
                    time += 100L
                }
            }
            Logger.info("MusicRecognitionViewHolder", "end install")
            // Installation is checked again here because the loop may have ended on the time
            // limit; on success the fetch can wait up to another 3 s.
            if (FaCardHelper.isInstalled(item.bundleName, item.abilityName)) {
                Logger.info("MusicRecognitionViewHolder", "fa install success")
                fetchAndShowForInstalledFaCard(item, from)
            } else {
                Logger.info("MusicRecognitionViewHolder", "fa install not success")
                showSnapshotCard(item, from)
            }
        }
    }
}
