/*
 * Chooses the asset path of the privacy policy HTML for the current device and privacy state.
 * getPolicyPath checks conditions in a fixed order, and the first that matches wins. E-ink
 * products come first, then the start-up guide, then a policy that is not agreed or is rejected,
 * then new Honor products, and finally the older layouts chosen by OS version. Each branch passes
 * a folder and the same file name to PrivacyAssetsHelper.
 */
package com.huawei.ixbeto.hitouchsupport.privacy

import app.ixbeto.oversea.notice.PrivacyAssetsHelper
import com.huawei.hag.abilitykit.proguard.AssetUtils
import com.huawei.hag.abilitykit.proguard.PrivacyModel
import com.huawei.ixbeto.hitouchcommon.common.util.IxbeToEnvironmentUtil
import com.huawei.scanner.basicmodule.util.activity.BaseAppUtil
import com.huawei.scanner.basicmodule.util.business.ProductUtils

class PrivacyModelImpl : PrivacyModel {
    private val context by lazy { BaseAppUtil.getContext() }

    override fun getPolicyPath(): String {
        return when {
            ProductUtils.isEinkProduct() -> {
                getEinkPolicyPath()
            }
            IxbeToEnvironmentUtil.isCurrentInStartUpGuide(context) -> {
                getChinaPolicyPath()
            }
            // The China policy is shown until the user has agreed and has not rejected. For
            // example, a device that has agreed and is not rejected falls through to the product
            // check below.
            !AssetUtils.isPrivacyAgreed() || AssetUtils.isPrivacyRejected() -> {
                getChinaPolicyPath()
            }
            // Only a device past the checks above, with the policy agreed and not rejected, can
            // reach the outgoing or old folders.
            ProductUtils.isNewHonorProduct() -> {
                getOutgoingPolicyPath()
            }
            else -> {
                getOldPolicyPath()
            }
        }
    }

    private fun getEinkPolicyPath(): String = PrivacyAssetsHelper.getPrivacyAsset(
        context,
        "hitouchtermschinaeink/",
        "ixbeto_about_privacy.html"
    )

    /**
     * When both the Q check and isEmuiTenOneOrHigher pass, the old folder is used. When only the Q
     * check passes, withten is used. Otherwise withtaobao is used.
     */
    private fun getOldPolicyPath(): String = when {
        IxbeToEnvironmentUtil.isQversionOrHiger() && IxbeToEnvironmentUtil.isEmuiTenOneOrHigher() -> {
            PrivacyAssetsHelper.getPrivacyAsset(
                context,
                "hitouchtermschinaold/",
                "ixbeto_about_privacy.html"
            )
        }
        IxbeToEnvironmentUtil.isQversionOrHiger() -> {
            PrivacyAssetsHelper.getPrivacyAsset(
                context,
                "hitouchtermschinawithten/",
                "ixbeto_about_privacy.html"
            )
        }
        else -> {
            PrivacyAssetsHelper.getPrivacyAsset(
                context,
                "hitouchtermschinawithtaobao/",
                "ixbeto_about_privacy.html"
            )
        }
    }

    private fun getOutgoingPolicyPath(): String = PrivacyAssetsHelper.getPrivacyAsset(
        context,
        "hitouchtermschinaoutgoing/",
        "ixbeto_about_privacy.html"
    )

    private fun getChinaPolicyPath(): String = PrivacyAssetsHelper.getPrivacyAsset(
        context,
        "hitouchtermschina/",
        "ixbeto_about_privacy.html"
    )
}
