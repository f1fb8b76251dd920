/*
 * Builds a second-level settings page from a preference resource whose id comes from an injected
 * SwitchResourceIdCreator. On creation it walks the screen's preferences, asks an injected
 * SettingSwitchFactory for a SettingSwitch per key, and keeps and initialises each one returned.
 * It then removes the preferences of hidden switches and gives the rest top, middle or bottom
 * layouts by position. updateSwitchStatus refreshes only the switches kept by initView.
 */
package com.huawei.support

import android.os.Bundle
import app.log.Logger
import com.huawei.hag.abilitykit.proguard.SettingSwitch
import com.huawei.hag.abilitykit.proguard.SettingSwitchFactory
import com.huawei.hag.abilitykit.proguard.SwitchResourceIdCreator
import com.huawei.ixbeto.hitouchcommon.common.util.ActivityUtil
import org.koin.android.ext.android.inject
import org.koin.core.parameter.parametersOf

class PersonalizedSettingSwitchActivity : SettingSwitchLevel2PageBaseActivity() {
    companion object {
        private const val TAG = "PersonalizedSettingSwitchActivity"
    }

    /**
     * Filled only in initView, in screen order, with the switches the factory returned;
     * preferences with no matching switch are never added.
     */
    private val switches: MutableList<SettingSwitch> = mutableListOf()

    // 初始化持有的 switch 实例
    private fun initView() {
        Logger.info(TAG, "initView")
        for (i in 0 until preferenceScreen.preferenceCount) {
            val preference = preferenceScreen.getPreference(i)
            val settingSwitch = getSettingSwitch(preference.key)
            if (settingSwitch != null) {
                switches.add(settingSwitch)
                // 对持有的 switch 执行对应的初始化方法
                settingSwitch.initPreference()
            }
        }
        refreshPreferenceLayout()
    }

    private fun refreshPreferenceLayout() {
        // 获取页面真正不可见的category
        switches.filter { it.isHidden() }
            .forEach { preferenceScreen.removePreference(findPreference(it.key).apply { onPreferenceChangeListener = null }) }
        // The count is read after the hidden preferences are removed, so the layouts follow the
        // remaining ones. Example: four preferences with one removed gives three, so index 0 gets
        // up, index 2 gets bottom and index 1 gets middle. With a single preference, index 0 is
        // checked first, so it gets the up layout.
        val preferenceCount = preferenceScreen.preferenceCount
        val lastIndex = preferenceCount - 1
        for (i in 0 until preferenceCount) {
            preferenceScreen.getPreference(i).setLayoutResource(
                when (i) {
                    0 -> R.layout.preference_two_line_switch_up
                    lastIndex -> R.layout.preference_two_line_switch_bottom
                    else -> R.layout.preference_two_line_switch_middle
                }
            )
        }
    }

    override fun getPreferenceResId(): Int {
        val switchResource: SwitchResourceIdCreator by inject()
        return switchResource.create()
    }

    /**
     * 加载对应的菜单
     */
    private fun getSettingSwitch(prefKey: String): SettingSwitch? {
        // The activity itself is passed as the factory's parameter, and the factory is resolved
        // when create is called.
        val settingSwitches by inject<SettingSwitchFactory> { parametersOf(this) }
        return settingSwitches.create(prefKey)
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        initView()
    }

    override fun initToolbar() {
        ActivityUtil.adapterHwToolbar(this, R.string.personalized_settings)
    }

    override fun updateSwitchStatus() {
        switches.forEach { it.refresh() }
    }
}
