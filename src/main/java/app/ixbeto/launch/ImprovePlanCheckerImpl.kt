package app.ixbeto.launch

import com.huawei.scanner.basicmodule.improvment.ImprovePlanChecker
import com.huawei.scanner.basicmodule.util.storage.concrete.ApplicationMainStorage
import org.koin.core.component.KoinComponent
import org.koin.core.component.get

/**
 * 用于检查用户是否已同意产品改进措施
 */
class ImprovePlanCheckerImpl : ImprovePlanChecker, KoinComponent {

    override fun isImprovePlanAgreed(): Boolean {
        // A missing key reads as false, so no stored answer counts as not agreed.
        return get<ApplicationMainStorage>().readBoolean("ixbeto_improvement", false)
    }
}
