/*
 * Connects two language drop-downs and a swap button to a presenter that holds the translation
 * logic. setLanguagePresenter fixes the order: store the presenter, give the drop-downs adapters
 * from the application's string arrays, let the presenter pick the starting pair, then attach
 * listeners that report changes and swap clicks back to it. The other methods show the bar, enable
 * or disable both drop-downs, open them, or report the bar's size and margins.
 */
package com.huawei.translate.language

import android.app.Activity
import android.view.View
import android.view.ViewGroup
import android.widget.AdapterView
import android.widget.ArrayAdapter
import android.widget.LinearLayout
import android.widget.RelativeLayout
import com.huawei.hag.abilitykit.proguard.LanguagePresenter
import com.huawei.hag.abilitykit.proguard.TranslateLanguageViewContract
import com.huawei.scanner.basicmodule.util.activity.BaseAppUtil
import com.huawei.scanner.common.R
import com.huawei.translate.view.LanguageSwitchButton
import com.huawei.uikit.phone.hwspinner.widget.HwSpinner

/**
 * 翻译语言选择视图
 */
class TranslateLanguageView(
    private val layout: View,
    private val activity: Activity?
) : TranslateLanguageViewContract {

    private val translateLanguageLayout: LinearLayout by lazy {
        layout.findViewById(R.id.translate_language_container)
    }

    private val translateResultContainer: RelativeLayout by lazy {
        layout.findViewById(R.id.translate_language_layout)
    }

    private val originSpinner by lazy {
        layout.findViewById<HwSpinner>(R.id.origin_spinner)
    }

    private val targetSpinner by lazy {
        layout.findViewById<HwSpinner>(R.id.target_spinner)
    }

    private val languageSwitchButton by lazy {
        layout.findViewById<LanguageSwitchButton>(R.id.btn_pic_language_switch)
    }

    private val appResources by lazy {
        BaseAppUtil.getContext().resources
    }

    private val activityResources by lazy {
        activity?.resources ?: appResources
    }

    /**
     * Null until setPresenter is called; while it is null, selections and swap clicks do nothing.
     */
    private var presenter: LanguagePresenter? = null

    /**
     * Fills the two selectors with the languages, lets the presenter set the pair to show, then
     * reports their choices and the switch button to the presenter (so setting the pair is no
     * choice of the user's).
     */
    override fun setLanguagePresenter(presenter: LanguagePresenter?) {
        setPresenter(presenter)
        initData()
        presenter?.initLanguages()
        initListener()
    }

    override fun setPresenter(presenter: LanguagePresenter?) {
        this.presenter = presenter
    }

    override fun initListener() {
        // The presenter is read when each event fires, so a later setPresenter redirects the
        // events; the chosen position is not passed on.
        originSpinner.onItemSelectedListener = SelectionListener { this.presenter?.updateOriginSelection() }
        targetSpinner.onItemSelectedListener = SelectionListener { this.presenter?.updateTargetSelection() }
        languageSwitchButton.setOnClickListener { this.presenter?.switchLanguages() }
    }

    override fun initData() {
        refresh()
    }

    override fun refresh() {
        // Adapters use the activity when there is one, otherwise the layout's context.
        val context = activity ?: layout.context
        // Selections are read before the adapters are replaced, because setting an adapter resets
        // the selection. On the first call there is no adapter yet, so both indexes are -1 and
        // setSelectedIndexes leaves the new default selection as it is.
        val originIndex = getOriginIndex()
        val targetIndex = getTargetIndex()
        originSpinner.adapter = ArrayAdapter(context, android.R.layout.simple_spinner_item, getOriginLanguages())
        targetSpinner.adapter = ArrayAdapter(context, android.R.layout.simple_spinner_item, getTargetLanguages())
        setSelectedIndexes(originIndex, targetIndex)
    }

    override fun openOriginSelector() {
        // Opens the drop-down list as a tap would.
        originSpinner.performClick()
    }

    override fun openTargetSelector() {
        targetSpinner.performClick()
    }

    /**
     * Shows the language bar.
     */
    override fun initSpinner() {
        translateLanguageLayout.visibility = View.VISIBLE
    }

    override fun getSpinnerMargin(): Int {
        // Zero when the bar's layout params carry no margins; a top margin of 8 and a bottom
        // margin of 12 give 20.
        val params = translateLanguageLayout.layoutParams as? ViewGroup.MarginLayoutParams
        return (params?.topMargin ?: 0) + (params?.bottomMargin ?: 0)
    }

    /**
     * The selectors take choices again.
     */
    override fun startSpinner() {
        originSpinner.isEnabled = true
        targetSpinner.isEnabled = true
    }

    /**
     * The selectors take no choices.
     */
    override fun stopSpinner() {
        originSpinner.isEnabled = false
        targetSpinner.isEnabled = false
    }

    /**
     * Zero until the bar has been laid out.
     */
    override fun getSpinnerHeight(): Int = translateLanguageLayout.height

    private class SelectionListener(private val onSelected: () -> Unit) : AdapterView.OnItemSelectedListener {
        override fun onItemSelected(parent: AdapterView<*>?, view: View?, position: Int, id: Long) {
            onSelected()
        }

        /**
         * Losing the selection is not reported to the presenter.
         */
        override fun onNothingSelected(parent: AdapterView<*>?) {
        }
    }

    /**
     * 设置源语言和目标语言下拉框的选中项，下标无效或与当前选中相同时不变
     */
    override fun setSelectedIndexes(originIndex: Int, targetIndex: Int) {
        // Uses the same bounds as the string arrays: an index past the array or -1 is ignored, as
        // is an index that is already selected.
        if (isValidOriginIndex(originIndex) && originIndex != getOriginIndex()) {
            originSpinner.setSelection(originIndex)
        }

        if (isValidTargetIndex(targetIndex) && targetIndex != getTargetIndex()) {
            targetSpinner.setSelection(targetIndex)
        }
    }

    override fun getOriginIndex(): Int {
        return originSpinner.selectedItemPosition
    }

    override fun getTargetIndex(): Int {
        return targetSpinner.selectedItemPosition
    }

    fun getOriginLanguages(): List<String> {
        // Read from the application's resources on each call, not the activity's.
        return appResources.getStringArray(R.array.text_translate_origin_language).asList()
    }

    fun getTargetLanguages(): List<String> {
        return appResources.getStringArray(R.array.text_translate_target_language).asList()
    }

    private fun isValidOriginIndex(index: Int): Boolean {
        return index >= 0 && index < getOriginLanguages().size
    }

    private fun isValidTargetIndex(index: Int): Boolean {
        return index >= 0 && index < getTargetLanguages().size
    }
}
