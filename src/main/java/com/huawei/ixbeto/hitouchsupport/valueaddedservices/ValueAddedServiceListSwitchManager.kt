/*
 * Builds the list of value-added service switches and writes the user's choices back to
 * preferences. The keys and titles lists are parallel, and on devices that do not support the
 * personalized service they are trimmed together. loadServiceItems rebuilds statusData from the
 * stored list and saves it again. applySwitchStates reuses that rebuilt list, so item i drives the
 * boolean preference keys[i]. When the personalize or improvement flag goes from on to off, cloud
 * deletion requests are sent for the device UUID.
 */
package com.huawei.ixbeto.hitouchsupport.valueaddedservices

import com.huawei.hag.abilitykit.proguard.ValueAddedServiceItem
import com.huawei.ixbeto.casedeviceprojection.cases.SkillDistribution
import com.huawei.ixbeto.hitouchsupport.R
import com.huawei.scanner.basicmodule.clouddelete.CloudDeleteInterface
import com.huawei.scanner.basicmodule.util.activity.BaseAppUtil
import com.huawei.scanner.basicmodule.util.basic.OsInfoUtil
import com.huawei.scanner.basicmodule.util.preference.PreferenceUtil
import org.koin.core.component.KoinComponent
import org.koin.core.component.inject

class ValueAddedServiceListSwitchManager : KoinComponent {

    private val distribution: SkillDistribution by inject()

    private val cloudDelete: CloudDeleteInterface by inject()

    /**
     * Index i here names the preference written for the item built from titles[i], so both lists
     * must keep the same order and length.
     */
    val keys = mutableListOf("personalize_recommendation_state", "personalize_ad_state", "personalize_state",
            "push_checkbox_status", "ixbeto_improvement")

    val titles = mutableListOf(R.string.personalized_settings_recommend_switch, R.string.personalized_settings_ad_switch,
            R.string.switch_personaliz_title, R.string.ixbeto_push_checkbox_content,
            R.string.lv_switch_improvement_title)

    /**
     * The same list object is returned by loadServiceItems, so the clear() on the next load also
     * empties what a caller still holds.
     */
    private var statusData = mutableListOf<ValueAddedServiceItem>()

    /**
     * Only the stored list is removed and the single boolean keys stay, so the next load falls
     * back to every switch being on.
     */
    fun clearStatus() {
        PreferenceUtil.removeKey("value_added_service_list_status")
    }

    fun getSkillDistribution() = distribution

    fun getCloudDeleteInterface() = cloudDelete

    // Drops the personalized-service entry (index 2) when the device does not support it.
    fun removePersonalizeEntry() {
        // Only an explicit false drops the entry.
        if (distribution.isHwClientInfoSupported() == false) {
            // The size check makes the removal run once: after it both lists hold 4 entries, so
            // later loads leave them alone.
            if (keys.size == 5 && titles.size == 5) {
                keys.removeAt(2)
                titles.removeAt(2)
            }
        }
    }

    fun loadServiceItems(): List<ValueAddedServiceItem> {
        removePersonalizeEntry()
        statusData.clear()
        val data = PreferenceUtil.readDataList("value_added_service_list_status", ValueAddedServiceItem::class.java)
        // With nothing stored every switch starts on; otherwise the status is taken by position,
        // so stored entry i belongs to titles[i].
        if (data.size == 0) {
            for (i in titles.indices) {
                statusData.add(ValueAddedServiceItem(BaseAppUtil.getContext().getString(titles[i]), true))
            }
        } else {
            for (i in titles.indices) {
                statusData.add(ValueAddedServiceItem(BaseAppUtil.getContext().getString(titles[i]), data[i].getStatus()))
            }
        }
        // Writing back stores the labels resolved now with their statuses, so the first load
        // persists an all-on list.
        PreferenceUtil.writeDataList("value_added_service_list_status", statusData)
        return statusData
    }

    fun applySwitchStates() {
        loadServiceItems()
        // The flags are read before the loop to capture the old values, and a key never written
        // counts as off.
        val isPersonalizeServiceOn: Boolean = PreferenceUtil.readBoolean("personalize_state", false)
        val isImprovementServiceOn: Boolean = PreferenceUtil.readBoolean("ixbeto_improvement", false)

        // With 4 keys, personalize_state is never written, so its before and after reads match and
        // no personalize deletion is sent.
        for (i in keys.indices) {
            // A null status is written as false.
            PreferenceUtil.writeBoolean(keys[i], statusData[i].getStatus() == true)
        }
        val isPersonalizeServiceOnAfter: Boolean = PreferenceUtil.readBoolean("personalize_state", false)
        val isImprovementServiceOnAfter: Boolean = PreferenceUtil.readBoolean("ixbeto_improvement", false)
        val uuid = OsInfoUtil.getUuid()

        // Services that were just switched off get their cloud data deleted.
        if (isPersonalizeServiceOn && !isPersonalizeServiceOnAfter) {
            getCloudDeleteInterface().deleteSkillDispatchData(uuid, "10000000")
        }
        if (isImprovementServiceOn && !isImprovementServiceOnAfter) {
            getCloudDeleteInterface().deleteHiVisionCloudUserData(uuid)
            getCloudDeleteInterface().deleteSkillDispatchData(uuid, "01100000")
        }
    }
}
