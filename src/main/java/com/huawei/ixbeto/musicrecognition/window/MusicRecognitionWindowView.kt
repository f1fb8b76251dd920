/*
 * Builds the floating music-recognition panel, which is a horizontal card list filled from card
 * data or from ready-made views, and then themes it. Every build goes through createView: it
 * creates the adapter, binds the scroll and touch listeners once, routes the close button and back
 * key to the presenter, restores the quick-mode switch, applies the theme and marks the panel
 * shown. The lazily inflated binding is shared by all calls, so each build returns the same root
 * view. isListenerBound keeps repeated builds from stacking listeners and item decorations.
 */
package com.huawei.ixbeto.musicrecognition.window

import android.content.Context
import android.util.TypedValue
import android.view.LayoutInflater
import android.view.MotionEvent
import android.view.View
import android.widget.CompoundButton
import androidx.core.content.ContextCompat
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import app.util.FontUtil
import app.log.Logger
import com.huawei.hag.abilitykit.proguard.MusicRecognitionAdapterFactory
import com.huawei.hag.abilitykit.proguard.MusicRecognitionCard
import com.huawei.hag.abilitykit.proguard.MusicRecognitionPresenter
import com.huawei.hag.abilitykit.proguard.MusicRecognitionReporter
import com.huawei.hag.abilitykit.proguard.MusicRecognitionView
import com.huawei.hag.abilitykit.proguard.MusicRecognitionWindowFactory
import app.util.TextSizeUtil
import com.huawei.ixbeto.musicrecognition.R
import com.huawei.ixbeto.musicrecognition.databinding.MusicRecognitionDialogLayoutBinding
import com.huawei.ixbeto.musicrecognition.view.MusicRecognitionFloatingEventView
import com.huawei.scanner.basicmodule.util.activity.BaseAppUtil
import com.huawei.scanner.basicmodule.util.preference.PreferenceUtil
import com.huawei.uikit.phone.hwtextview.widget.HwTextView
import dagger.assisted.Assisted
import dagger.assisted.AssistedFactory
import dagger.assisted.AssistedInject
import javax.inject.Inject

class MusicRecognitionWindowView @AssistedInject constructor(
    @Assisted val context: Context
) : MusicRecognitionView {
    /**
     * Stays null until setPresenter is called; until then, back and close events are silently
     * dropped.
     */
    private var presenter: MusicRecognitionPresenter? = null
    /**
     * Set true only at the end of createView and false only through markHidden, because this class
     * never hides the panel itself.
     */
    private var isShowing = false
    /**
     * Flips to true on the first setViewListener call and never resets, so the item decoration is
     * added only on the first build.
     */
    private var isListenerBound = false

    @Inject
    lateinit var musicRecognitionReporter: MusicRecognitionReporter

    @Inject
    lateinit var musicRecognitionAdapterFactory: MusicRecognitionAdapterFactory

    /**
     * Default pixel size for the description text; applyTheme resets to it on every call, before
     * any shrinking.
     */
    private val switchTextSizeBody2 by lazy {
        context.resources.getDimension(R.dimen.emui_text_size_body2)
    }

    /**
     * Smaller fallback size used by refreshTextSize when the description fills all of its allowed
     * lines.
     */
    private val switchTextSizeBody3 by lazy {
        context.resources.getDimension(R.dimen.emui_text_size_body3)
    }

    /**
     * One layout per instance; every createView call rebinds and returns this same root.
     */
    private val binding by lazy {
        MusicRecognitionDialogLayoutBinding.inflate(LayoutInflater.from(context))
    }

    /**
     * Passes null card data, so updateListData takes the view-list branch.
     */
    override fun createFaViewWithSDKData(viewList: List<View>?, withAnimation: Boolean): View {
        Logger.info(TAG, "createFaViewWithSDKData")
        return createView(null, viewList, withAnimation)
    }

    override fun createFaViewWithData(dataList: MutableList<MusicRecognitionCard>?, withAnimation: Boolean): View {
        Logger.info(TAG, "createFaViewWithData")
        return createView(dataList, null, withAnimation)
    }

    override fun setPresenter(presenter: MusicRecognitionPresenter) {
        this.presenter = presenter
    }

    override fun markHidden() {
        isShowing = false
    }

    override fun isShowing(): Boolean {
        return isShowing
    }

    /**
     * Dark or light colours are chosen through BaseAppUtil.isDark on the application context
     * rather than on this view's context.
     */
    override fun applyTheme() {
        val titleView = binding.headLayout.title
        // Posted, so the title is resized and made visible only on a later pass of the message
        // queue.
        titleView.post { revealTitle(titleView) }
        binding.descriptionText.setTextSize(TypedValue.COMPLEX_UNIT_PX, switchTextSizeBody2)
        BaseAppUtil.setTextViewFontScale(1.0f, binding.descriptionText)
        val descriptionColor: Int
        if (BaseAppUtil.isDark(BaseAppUtil.getContext())) {
            titleView.setTextColor(context.resources.getColor(R.color.music_recognition_title_color_dark))
            binding.root.background.setTint(context.resources.getColor(R.color.music_recognition_background_dark))
            descriptionColor = ContextCompat.getColor(context, R.color.music_recognition_switch_text_color_dark)
            binding.quickModeSwitch.trackDrawable =
                ContextCompat.getDrawable(context, R.drawable.switch_selector_track_emui_dark_music)
            binding.quickModeSwitch.thumbTintList =
                context.getColorStateList(R.color.music_recognition_switch_thumb_color_dark)
        } else {
            titleView.setTextColor(context.resources.getColor(R.color.music_recognition_title_color))
            binding.root.background.setTint(context.resources.getColor(R.color.music_recognition_background))
            descriptionColor = ContextCompat.getColor(context, R.color.music_recognition_switch_text_color_light)
            binding.quickModeSwitch.trackDrawable =
                ContextCompat.getDrawable(context, R.drawable.switch_selector_track_emui)
            binding.quickModeSwitch.thumbTintList =
                context.getColorStateList(R.color.music_recognition_switch_thumb_color_light)
        }
        binding.descriptionText.setTextColor(descriptionColor)
        // Posted so that lineCount reflects the body2 size after layout; before layout, lineCount
        // is still 0.
        binding.descriptionText.post { refreshTextSize() }
    }

    private fun createView(
        dataList: MutableList<MusicRecognitionCard>?,
        viewList: List<View>?,
        withAnimation: Boolean
    ): View {
        val adapter = createAdapter(viewList, dataList, withAnimation)
        // Runs after createAdapter, so on the first build the decoration check in createAdapter
        // still sees isListenerBound as false.
        setViewListener()
        bindHeaderClick()
        updateListData(viewList, adapter, dataList, withAnimation)
        initBackListener()
        bindQuickModeSwitch()
        applyTheme()
        isShowing = true
        return binding.root
    }

    /**
     * viewList wins over dataList when both are given; when both are null, only an error is logged
     * and the adapter keeps its current content.
     */
    private fun updateListData(
        viewList: List<View>?,
        adapter: MusicRecognitionAdapter,
        dataList: MutableList<MusicRecognitionCard>?,
        withAnimation: Boolean
    ) {
        if (viewList != null) {
            Logger.info(TAG, "updateViewListData")
            adapter.updateViewListData(viewList, withAnimation)
        } else if (dataList != null) {
            Logger.info(TAG, "updateListData")
            adapter.updateListData(dataList, withAnimation)
        } else {
            Logger.error(TAG, "updateViewListData error")
        }
    }

    private fun initBackListener() {
        Logger.info(TAG, "initBackListener")
        // A back handler is installed only when the root is the floating event view; the type
        // check also smart-casts the root so that onEventListener can be set.
        if (binding.root is MusicRecognitionFloatingEventView) {
            Logger.info(TAG, "FloatingLayout")
            binding.root.onEventListener = object : MusicRecognitionFloatingEventView.OnEventListener {
                override fun onBack() {
                    Logger.info(TAG, "onBackPress")
                    presenter?.onBack()
                }
            }
        }
    }

    private fun bindHeaderClick() {
        binding.headLayout.closeButton.setOnClickListener { onBackClick(it) }
    }

    /**
     * Close button and system back both end in the same presenter.onBack call.
     */
    private fun onBackClick(view: View) {
        presenter?.onBack()
    }

    /**
     * 是否开启快捷模式
     */
    private fun bindQuickModeSwitch() {
        // A stored true checks the switch; a stored false leaves isChecked as it is. The state is
        // restored before the listener is attached, so on the first build the restore neither
        // writes the preference nor reports.
        when (PreferenceUtil.readBoolean("music_recognition_quick_mode_switch", false)) {
            true -> binding.quickModeSwitch.isChecked = true
            false -> null
        }
        binding.quickModeSwitch.setOnCheckedChangeListener { view, isChecked ->
            onQuickModeChanged(view, isChecked)
        }
    }

    /**
     * Saves the new state under the same key that bindQuickModeSwitch reads, and reports every
     * toggle, including a toggle back to the previous value.
     */
    private fun onQuickModeChanged(view: CompoundButton, isChecked: Boolean) {
        Logger
            .info(TAG, "setOnCheckedChangeListener $isChecked, ${view.isChecked}")
        if (isChecked) {
            PreferenceUtil.writeBoolean("music_recognition_quick_mode_switch", true)
        } else {
            PreferenceUtil.writeBoolean("music_recognition_quick_mode_switch", false)
        }
        musicRecognitionReporter.reportQuickModeChanged(isChecked)
    }

    /**
     * A new adapter and a horizontal LinearLayoutManager are created and attached on every call,
     * replacing the previous ones on the shared RecyclerView.
     */
    private fun createAdapter(
        viewList: List<View>?,
        dataList: MutableList<MusicRecognitionCard>?,
        withAnimation: Boolean
    ): MusicRecognitionAdapter {
        val layoutManager = LinearLayoutManager(context)
        val musicRecognitionAdapter = musicRecognitionAdapterFactory.create(context)
        updateListData(viewList, musicRecognitionAdapter, dataList, withAnimation)
        layoutManager.orientation = LinearLayoutManager.HORIZONTAL
        binding.recyclerView.layoutManager = layoutManager
        if (!isListenerBound) {
            // Guarded so that rebuilding the view does not add a second decoration, which would
            // double the item spacing.
            binding.recyclerView.addItemDecoration(MusicRecognitionItemDecoration(context))
        }
        binding.recyclerView.adapter = musicRecognitionAdapter
        return musicRecognitionAdapter
    }

    /**
     * Tracks horizontal scroll since the last scroll-state change, to report the swipe direction
     * on finger release.
     */
    private fun setViewListener() {
        if (isListenerBound) return
        isListenerBound = true
        // A local captured by both listeners below; it is reset on each scroll-state change (drag,
        // settle, idle).
        var changeDistanceOnX = 0
        binding.recyclerView.addOnScrollListener(object : RecyclerView.OnScrollListener() {
            override fun onScrollStateChanged(recyclerView: RecyclerView, newState: Int) {
                Logger.info(TAG, "call on onScrollStateChanged")
                super.onScrollStateChanged(recyclerView, newState)
                changeDistanceOnX = 0
            }

            override fun onScrolled(recyclerView: RecyclerView, dx: Int, dy: Int) {
                changeDistanceOnX += dx
                Logger.info(TAG, "changeDistanceOnX: $changeDistanceOnX, dx: $dx")
            }
        })
        // On ACTION_UP, the sign of the summed dx picks the report. For example, dx +30 then -10
        // gives 20, which reports "left". A sum of 0 reports nothing. Returning false lets the
        // RecyclerView still handle the touch.
        binding.recyclerView.setOnTouchListener { _, event ->
            if (event?.action == MotionEvent.ACTION_UP) {
                if (changeDistanceOnX > 0) {
                    musicRecognitionReporter.reportSwipe("left")
                } else if (changeDistanceOnX < 0) {
                    musicRecognitionReporter.reportSwipe("right")
                }
            }
            false
        }
    }

    /**
     * At a font scale of 1.7 or more, the title is resized through TextSizeUtil with subtitle2 and
     * that scale; below 1.7, the layout size stays. The title is made visible either way.
     */
    private fun revealTitle(titleView: HwTextView) {
        if (FontUtil.getFontScale() >= TITLE_SIZE_UPPER_FONT_SCALE) {
            TextSizeUtil.setTextSize(titleView, R.dimen.emui_text_size_subtitle2, TITLE_SIZE_UPPER_FONT_SCALE)
        }
        titleView.visibility = View.VISIBLE
    }

    /**
     * If the description uses exactly maxLines lines (for example 2 of 2), it is switched to the
     * smaller body3 size. It is not measured again after shrinking.
     */
    private fun refreshTextSize() {
        val textViewLinesNum = binding.descriptionText.lineCount
        val maxLines = binding.descriptionText.maxLines
        if (textViewLinesNum == maxLines) {
            Logger.info(TAG, "update for text")
            binding.descriptionText.setTextSize(TypedValue.COMPLEX_UNIT_PX, switchTextSizeBody3)
            BaseAppUtil.setTextViewFontScale(1.0f, binding.descriptionText)
        }
    }

    /**
     * Dagger generates this factory; the Context passed to it becomes the assisted constructor
     * argument.
     */
    @AssistedFactory
    abstract class MusicRecognitionWindowViewFactoryImpl : MusicRecognitionWindowFactory

    companion object {
        private const val TAG = "MusicRecognitionView"
        /**
         * Font scale at or above which the title size is adjusted.
         */
        private const val TITLE_SIZE_UPPER_FONT_SCALE = 1.7f
    }
}
