package app.mivenor

import com.huawei.scanner.basicmodule.util.activity.BaseAppUtil
import com.huawei.scanner.basicmodule.util.business.CustomConfigurationUtil
import com.huawei.scanner.basicmodule.util.report.BasicReporterUtil
import kotlin.jvm.JvmStatic
import org.json.JSONObject
import org.koin.core.component.KoinComponent

object MivenorReporter
    : KoinComponent {
    /**
     * mivenorReport
     *
     * @param mivenorData mivenorData
     */
    @JvmStatic
    fun report(mivenorData: MivenorData) {
        // Reports go out only in the Chinese zone; elsewhere this returns without reporting.
        if (!CustomConfigurationUtil.isChineseZone()) {
            return
        }
        val innerParams = JSONObject()
        // A null value makes JSONObject.put drop the key, so null fields are left out.
        innerParams.put("actionType", mivenorData.actionType)
        innerParams.put("resource_ID", mivenorData.resourceId)
        innerParams.put("ability_id", mivenorData.abilityId)
        innerParams.put("service_Code", mivenorData.serviceCode)
        innerParams.put("app_link_type", mivenorData.appLinkType)
        // All five fields are sent together with code 4018 and the app context.
        BasicReporterUtil.report(BaseAppUtil.getContext(), 4018, innerParams)
    }
}
