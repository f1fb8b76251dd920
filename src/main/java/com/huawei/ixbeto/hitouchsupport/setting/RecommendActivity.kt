/*
 * Builds a settings sub-page of recommendation switches from an XML preference screen. On create,
 * it first asks the injected updater to refresh all switch states. It then walks the screen's
 * preferences, turns each known key into a switch object from Koin with this activity as
 * parameter, stores it and binds it to its preference. When the base class calls
 * updateSwitchStatus, every stored switch is released. Then, on a UI coroutine scope, switches
 * that report they must be blocked are removed from the screen, and the last switch left gets the
 * bottom row layout.
 */
package com.huawei.ixbeto.hitouchsupport.setting

import android.os.Bundle
import com.alibaba.android.arouter.facade.annotation.Route
import app.log.Logger
import com.huawei.hag.abilitykit.proguard.ReadLaterSwitch
import com.huawei.hag.abilitykit.proguard.RecommendSwitch
import com.huawei.ixbeto.hitouchcommon.common.util.ActivityUtil
import com.huawei.ixbeto.hitouchsupport.R
import com.huawei.ixbeto.hitouchsupport.setting.switcher.recommend.ExpressSwitch
import com.huawei.ixbeto.hitouchsupport.setting.switcher.recommend.GallerySwitch
import com.huawei.ixbeto.hitouchsupport.setting.switcher.recommend.ScreenshotSwitch
import com.huawei.ixbeto.hitouchsupport.setting.switcher.recommend.TklSwitch
import com.huawei.scanner.basicmodule.fusion.FusionSwitchStatusUpdater
import com.huawei.support.SettingSwitchLevel2PageBaseActivity
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.launch
import org.koin.core.component.KoinComponent
import org.koin.core.component.get
import org.koin.core.component.inject
import org.koin.core.parameter.parametersOf
import org.koin.core.qualifier.named

@Route(path = "/IxbeToSupport/Recommend")
class RecommendActivity : SettingSwitchLevel2PageBaseActivity(), KoinComponent {

    /**
     * Koin creates the updater lazily with this activity as its parameter; it is first touched in
     * onCreate.
     */
    private val fusionSwitchStatusUpdater: FusionSwitchStatusUpdater by inject { parametersOf(this) }

    /**
     * Filled in the order the preferences appear on the screen; later read by updateSwitchStatus
     * and removeUnusedSwitches.
     */
    private val switches: MutableList<RecommendSwitch> = mutableListOf()

    override fun getPreferenceResId(): Int = R.xml.recommend_preference

    override fun initToolbar() {
        ActivityUtil.adapterHwToolbar(this, R.string.recommend_title)
    }

    override fun updateSwitchStatus() {
        Logger.info("DEVELOPER", "updateSwitchStatus called")
        // Releasing does not change this list, so pruning afterwards still sees every switch.
        switches.forEach { it.release() }
        removeUnusedSwitches()
    }

    private fun getSwitchForKey(key: String): RecommendSwitch? {
        // Maps a preference key to a new switch built with this activity as its parameter, e.g.
        // "gallery_recommend" gives a GallerySwitch; any other key yields null and its preference
        // gets no switch logic.
        return when (key) {
            "screenshot_recommend" -> get<ScreenshotSwitch> { parametersOf(this) }
            "express_direct_recommend" -> get<ExpressSwitch> { parametersOf(this) }
            "read_later_recommend" -> get<ReadLaterSwitch> { parametersOf(this) }
            "gallery_recommend" -> get<GallerySwitch> { parametersOf(this) }
            "command_direct_recommend" -> get<TklSwitch> { parametersOf(this) }
            else -> {
                null
            }
        }
    }

    private fun initSwitches() {
        Logger.info("RecommendActivity", "initSwitch")
        // Only the direct children of the screen are visited.
        val count: Int = preferenceScreen.preferenceCount
        for (k in 0 until count) {
            val preference = preferenceScreen.getPreference(k)
            val key = preference.key
            val switch = getSwitchForKey(key)
            // Only recognized keys are stored and bound; other preferences stay as declared in the
            // XML.
            if (switch != null) {
                switches.add(switch)
                switch.bindPreference()
            }
        }
    }

    private fun removeUnusedSwitches() {
        // Preference changes run on the scope registered under this name.
        val uiScope = get<CoroutineScope>(named("Coroutine_Scope_Ui"))
        // Blocked switches are removed from this copy while the original list is filtered, so the
        // loop never edits the list it iterates and switches itself stays unchanged.
        val switchesCopy = ArrayList(switches)
        // Drop blocked switches from the screen, then give the last remaining one the bottom layout
        uiScope.launch {
            switches.filter { it.isNeedBlock() }.forEach {
                val switchPreference = findPreference(it.key)
                switchesCopy.remove(it)
                switchPreference?.run {
                    // The listener is detached before the preference leaves the screen.
                    setOnPreferenceChangeListener(null)
                    preferenceScreen.removePreference(this)
                }
            }
            // Example: with switches [screenshot, express, gallery] and express blocked, the copy
            // becomes [screenshot, gallery] and gallery's row gets the bottom layout; if all are
            // blocked, nothing is restyled.
            if (switchesCopy.isNotEmpty()) {
                val switchDownPreference = findPreference(switchesCopy[switchesCopy.size - 1].key)
                switchDownPreference.setLayoutResource(R.layout.preference_two_line_switch_bottom)
            }
        }
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // The status refresh runs before any switch is created or bound.
        fusionSwitchStatusUpdater.refreshAllSwitchStatus()
        initSwitches()
    }
}
