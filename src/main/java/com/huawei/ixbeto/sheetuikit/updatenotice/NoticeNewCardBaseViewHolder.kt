/*
 * Builds a notice card from one layout that is inflated once and rebound on each call to
 * buildCardView. Subclasses decide whether the card appears and supply its text, icon address and
 * buttons. buildCardView asks shouldShow first and returns null when it is false. Otherwise it
 * runs prepareContent, then binds the text and icon, then the buttons. Every button made through
 * createButtonView is announced by accessibility services as a button.
 */
package com.huawei.ixbeto.sheetuikit.updatenotice

import android.content.Context
import android.text.InputFilter
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.view.accessibility.AccessibilityNodeInfo
import android.widget.Button
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.TextView
import app.image.ImageLoader
import com.huawei.ixbeto.sheetuikit.R
import org.koin.core.component.KoinComponent

/**
 * 通知类基础卡片ViewHolder
 */
abstract class NoticeNewCardBaseViewHolder(private val context: Context) : KoinComponent {

    /**
     * Inflated with no parent on first access; every later build reuses and rebinds this same
     * view, so each bind step must overwrite or clear what an earlier build set.
     */
    private val rootView by lazy {
        LayoutInflater.from(context).inflate(R.layout.notice_new_card_layout, null, false) as ViewGroup
    }

    /**
     * 卡片内容
     */
    private val contentView by lazy { rootView.findViewById<TextView>(R.id.card_content) }

    /**
     * 卡片标题
     */
    private val titleView by lazy { rootView.findViewById<TextView>(R.id.blog_card_title) }

    /**
     * 卡片图标
     */
    private val iconView by lazy { rootView.findViewById<ImageView>(R.id.blog_card_icon) }

    /**
     * 卡片按钮容器
     */
    private val noticeNewButtonContainer by lazy {
        rootView.findViewById<LinearLayout>(R.id.notice_new_button_container)
    }

    /**
     * When false, buildCardView calls none of the other hooks and returns null.
     */
    protected abstract fun shouldShow(): Boolean

    /**
     * 内容不需要全部显示，可根据需求选择是否需要处理
     */
    protected abstract fun shouldLimitTitle(): Boolean

    /**
     * Runs before every getter below, so a subclass can load here the data those getters read.
     */
    protected abstract fun prepareContent()

    protected abstract fun getContentText(): String

    protected abstract fun getTitleText(): String

    protected abstract fun getSubtitleText(): String

    /**
     * Blank by default: the card then shows the default icon.
     */
    protected open fun getIconUrl(): String = ""

    /**
     * The card's type as its reports name it.
     */
    abstract fun getCardType(): String

    /**
     * 卡片内按钮，由子类提供
     */
    protected abstract fun getButtons(): List<View>

    /**
     * 构建卡片入口
     */
    fun buildCardView(): View? {
        return if (!shouldShow()) {
            null
        } else {
            // The order matters: content is prepared before anything is bound, and buttons are
            // bound last.
            prepareContent()
            bindCardContent()
            bindButtons()
            rootView
        }
    }

    private fun bindCardContent() {
        // The default drawable goes on as the background first, so the icon shows it whenever no
        // address is given.
        val defaultDrawable = context.resources.getDrawable(R.drawable.ic_hivision)
        defaultDrawable.isAutoMirrored = true
        iconView.background = defaultDrawable
        if (shouldLimitTitle()) {
            // Set before the text below, so the text view keeps at most 25 characters; for
            // example, a 40-character content string shows only its first 25.
            contentView.filters = arrayOf<InputFilter>(InputFilter.LengthFilter(25))
        }
        contentView.text = getContentText()
        titleView.text = getTitleText()

        val iconUrl = getIconUrl()
        // A blank address, the default, keeps the default background. Otherwise the background is
        // cleared before loading, and the same default drawable is given as both placeholder and
        // error image.
        if (!iconUrl.isBlank()) {
            iconView.background = null
            with(ImageLoader.newRequest(context)) {
                loadUrl(iconUrl)
                placeholder(R.drawable.ic_hivision)
                error(R.drawable.ic_hivision)
                into(iconView)
            }
        }
    }

    private fun bindButtons() {
        // The root view is reused, so without this step a second build would append a second set
        // of buttons.
        noticeNewButtonContainer.removeAllViews()
        val buttonList = getButtons()

        buttonList.forEachIndexed { index, view ->
            val params = LinearLayout.LayoutParams(
                LinearLayout.LayoutParams.WRAP_CONTENT,
                LinearLayout.LayoutParams.WRAP_CONTENT)
            // Only the last button gets the ui_40_dp end margin; with three buttons that is index
            // 2, and a single button also gets it.
            if (index == buttonList.size - 1) {
                params.marginEnd = context.resources.getDimension(R.dimen.ui_40_dp).toInt()
            }
            noticeNewButtonContainer.addView(view, params)
        }
    }

    protected fun getCardRootView(): View = rootView

    /**
     * Inflated with no parent so that bindButtons can add it with its own layout params;
     * subclasses return these views from getButtons.
     */
    protected fun createButtonView(): View {
        return LayoutInflater.from(context)
            .inflate(R.layout.notice_new_card_button_layout, null).apply {
                this.accessibilityDelegate = ButtonAccessibilityDelegate()
            }
    }

    /**
     *  设置talkback播报为button属性。
     */
    class ButtonAccessibilityDelegate : View.AccessibilityDelegate() {
        /**
         * The default setup runs first and is then overridden; info is null-checked before it is
         * changed.
         */
        override fun onInitializeAccessibilityNodeInfo(host: View?, info: AccessibilityNodeInfo?) {
            super.onInitializeAccessibilityNodeInfo(host, info)
            info?.isEnabled = true
            info?.className = Button::class.java.name
        }
    }
}
