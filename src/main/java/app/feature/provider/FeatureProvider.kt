/*
 * ARouter provider contract reporting whether a feature, given its config string, is enabled.
 */
package app.feature.provider

import com.alibaba.android.arouter.facade.template.IProvider

interface FeatureProvider : IProvider {

    fun isEnabled(featureConfig: String): Boolean

}
