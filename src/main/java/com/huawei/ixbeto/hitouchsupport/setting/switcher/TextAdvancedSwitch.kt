/*
 * Ties a settings row, found by its key in the fragment, to a text-setting dialog and keeps the
 * row's summary in step with the dialog. initPreference must run first. It caches the row only if
 * the row is an HwTextArrowPreference, sets the summary from the int stored under the same key,
 * and attaches an arrow click handler. Each click reports an event, creates the dialog and
 * registers summaryListener. Once registered, the title of a picked item replaces the summary. The
 * dialog comes from Koin, built with the fragment's activity. release does nothing.
 */
package com.huawei.ixbeto.hitouchsupport.setting.switcher

import android.preference.PreferenceFragment
import com.huawei.hag.abilitykit.proguard.PreferenceSwitch
import com.huawei.ixbeto.hitouchcommon.common.sharepreference.DefaultSharedPreferencesManager
import com.huawei.ixbeto.hitouchsupport.R
import com.huawei.ixbeto.hitouchsupport.setting.dialog.TextSettingDialog
import com.huawei.scanner.basicmodule.util.report.BasicReporterUtil
import com.huawei.support.HwTextArrowPreference
import org.koin.core.component.KoinComponent
import org.koin.core.component.get
import org.koin.core.parameter.parametersOf
import org.koin.mp.KoinPlatformTools

class TextAdvancedSwitch(private val fragment: PreferenceFragment) : PreferenceSwitch,
    KoinComponent {

    /**
     * Stays null when the key is missing or belongs to another preference type. Every later use
     * goes through ?., so in those cases the summary and the click handler are skipped without
     * error.
     */
    private var preference: HwTextArrowPreference? = null

    override fun getKey(): String = "text_advance_setting"

    private val textSettingDialog: TextSettingDialog
        get() {
            return textSettingDialogLazy.value
        }

    /**
     * Built on first access, so fragment.activity is read at the first click, not at construction.
     * Later clicks reuse the same dialog instance.
     */
    private val textSettingDialogLazy: Lazy<TextSettingDialog> = lazy(KoinPlatformTools.defaultLazyMode()) {
        get { parametersOf(fragment.activity) }
    }


    /**
     * The same listener object is registered again on every click. It writes whatever title it
     * receives, null included, straight into the summary.
     */
    private var summaryListener = object : TextSettingDialog.ItemClickTitleListener {
        override fun onItemClick(value: String?) {
            preference?.summary = value
        }
    }

    override fun initPreference() {
        val found = fragment.findPreference(getKey())
        if (found is HwTextArrowPreference) {
            preference = found
        }
        setupPreference()
    }

    override fun isAvailable(): Boolean {
        return false
    }

    private fun setupPreference() {
        preference?.summary = summaryText()
        preference?.setArrowClickListener(object : HwTextArrowPreference.ClickListener {
            override fun onClick() {
                BasicReporterUtil.report(
                    fragment.activity,
                    511
                )
                textSettingDialog.createDialog()
                textSettingDialog.setItemClickTitleListener(summaryListener)
            }
        })
    }

    // Stored value 0 means full screen extraction, anything else regional selection.
    private fun summaryText(): String {
        val activity = fragment.activity
        // The preference key also names the stored int. An unset value falls back to 0 and so
        // shows the full screen text.
        return when (DefaultSharedPreferencesManager.getInstance(activity).getPrefInt(getKey(), 0)) {
            0 -> fragment.activity.getString(R.string.full_screen_extraction_text)
            else -> fragment.activity.getString(R.string.regional_selection_text)
        }
    }

    override fun release() {

    }

}
