/*
 * Gives the language selector interface index access to two language drop-downs found in the given
 * layout. Views are looked up lazily on first use, and the language lists are read from the
 * application's string arrays on each call. Those arrays also bound which indexes
 * setSelectedIndexes accepts.
 */
package com.huawei.translate.language

import android.app.Activity
import android.view.View
import android.widget.LinearLayout
import android.widget.RelativeLayout
import app.language.selector.LanguageSelectorView
import app.language.selector.ScanConfigHolder
import com.huawei.scanner.basicmodule.util.activity.BaseAppUtil
import com.huawei.scanner.common.R
import com.huawei.translate.view.LanguageSwitchButton
import com.huawei.uikit.phone.hwadvancedcardview.widget.HwAdvancedCardView
import com.huawei.uikit.phone.hwspinner.widget.HwSpinner
import org.koin.core.component.KoinComponent
import org.koin.core.component.inject

/**
 * 翻译语言选择视图
 */
class FullScreenTranslateLanguageView(
    private val layout: View,
    private val activity: Activity?
) : LanguageSelectorView, KoinComponent {

    private val translateLanguageLayout: LinearLayout by lazy {
        layout.findViewById(R.id.ar_language_switch_container)
    }

    private val translateResultContainer: RelativeLayout by lazy {
        layout.findViewById(R.id.language_switcher_panel)
    }

    private val translateSwitchBackground by lazy {
        layout.findViewById<HwAdvancedCardView>(R.id.language_switcher_before)
    }

    private val originSpinner by lazy {
        layout.findViewById<HwSpinner>(R.id.btn_language_source)
    }

    private val targetSpinner by lazy {
        layout.findViewById<HwSpinner>(R.id.btn_language_target)
    }

    private val languageSwitchButton by lazy {
        layout.findViewById<LanguageSwitchButton>(R.id.btn_language_switch)
    }

    private val languageBar: RelativeLayout by lazy {
        layout.findViewById(R.id.language_bar)
    }

    private val appResources by lazy {
        BaseAppUtil.getContext().resources
    }

    private val activityResources by lazy {
        // Falls back to the application's resources when no activity is given.
        activity?.resources ?: appResources
    }

    /**
     * Resolved through Koin on first access, not at construction.
     */
    private val scanConfigHolder: ScanConfigHolder by inject()

    /**
     * 设置源语言和目标语言下拉框的选中项，下标无效或与当前选中相同时不变
     */
    override fun setSelectedIndexes(originIndex: Int, targetIndex: Int) {
        // Indexes are checked against the string array sizes, not the drop-down's adapter: with
        // five origin languages, 5 and -1 are ignored, and an index that is already selected is
        // not set again.
        if (isValidOriginIndex(originIndex) && originIndex != getOriginIndex()) {
            originSpinner.setSelection(originIndex)
        }

        if (isValidTargetIndex(targetIndex) && targetIndex != getTargetIndex()) {
            targetSpinner.setSelection(targetIndex)
        }
    }

    override fun getOriginIndex(): Int {
        // Gives -1 when the drop-down has nothing selected, for example before it has an adapter.
        return originSpinner.selectedItemPosition
    }

    override fun getTargetIndex(): Int {
        return targetSpinner.selectedItemPosition
    }

    fun getOriginLanguages(): List<String> {
        // Builds a new list from resources on every call; nothing is cached.
        return appResources.getStringArray(R.array.text_translate_origin_language).asList()
    }

    fun getTargetLanguages(): List<String> {
        return appResources.getStringArray(R.array.text_translate_target_language).asList()
    }

    private fun isValidOriginIndex(index: Int): Boolean {
        // Each check reads the whole array again.
        return index >= 0 && index < getOriginLanguages().size
    }

    private fun isValidTargetIndex(index: Int): Boolean {
        return index >= 0 && index < getTargetLanguages().size
    }
}
