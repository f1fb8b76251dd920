/*
 * Holds the settings for one jump to another app, a quick app, a web page or a HarmonyOS ability,
 * filled in through the nested Builder. The Builder writes into a single bean made up front, and
 * build returns that same object. Setters called after build therefore still change the returned
 * bean, and two build calls give one shared instance. The Builder has no setters for faData,
 * bundleName and abilityName, so those must be assigned on the properties directly.
 */
package com.huawei.common.jumpstrategy

/**
 * Sentinel for "no minimum version". NormalJumpStrategy treats any negative versionCode the same
 * way and skips the installed-version check.
 */
private const val ALL_VERSION = -1

/**
 * 与其他应用跳转的配置
 *
 * @property url 用于跳机构H5/深链
 * @property deepLinkUrl 用于跳转三方应用的深链
 * @property quickAppUrl 用于跳转快应用
 * @property storeName 机构名称
 * @property resourceType 记录算法参数 ， 例如 report_image_algorithm_0
 * @property packageName 记录三方包名
 * @property jumpToCustomTab 是否优先使用CustomTab跳转
 * @property recordType 要记录的类型 ， 例如 record_type_image_short_video
 */
data class JumpStrategyBean(
    var storeName: String? = null,
    var url: String? = null,
    var deepLinkUrl: String? = null,
    var quickAppUrl: String? = null,
    var hagAbilityId: String? = null,
    var packageName: String? = null,
    var recordType: String? = null,
    var resourceType: String? = null,
    var versionCode: Int = ALL_VERSION,
    var jumpListener: JumpListener? = null,
    var jumpToCustomTab: Boolean = true,
    var faData: String? = null,
    var bundleName: String? = null,
    var abilityName: String? = null
) {
    class Builder {
        /**
         * The one bean that every setter writes into. build hands it out without copying, so each
         * jump needs its own Builder.
         */
        private val jumpStrategyBean = JumpStrategyBean()

        fun build(): JumpStrategyBean {
            return jumpStrategyBean
        }

        fun setStoreName(storeName: String?): Builder {
            jumpStrategyBean.storeName = storeName
            return this
        }

        fun setUrl(url: String?): Builder {
            jumpStrategyBean.url = url
            return this
        }

        fun setDeepLinkUrl(deepLinkUrl: String?): Builder {
            jumpStrategyBean.deepLinkUrl = deepLinkUrl
            return this
        }

        fun setQuickAppUrl(quickAppUrl: String?): Builder {
            jumpStrategyBean.quickAppUrl = quickAppUrl
            return this
        }

        fun setHagAbilityId(hagAbilityId: String?): Builder {
            jumpStrategyBean.hagAbilityId = hagAbilityId
            return this
        }

        fun setPackageName(packageName: String?): Builder {
            jumpStrategyBean.packageName = packageName
            return this
        }

        fun setRecordType(recordType: String?): Builder {
            jumpStrategyBean.recordType = recordType
            return this
        }

        fun setResourceType(resourceType: String?): Builder {
            jumpStrategyBean.resourceType = resourceType
            return this
        }

        fun setJumpListener(listener: JumpListener?): Builder {
            jumpStrategyBean.jumpListener = listener
            return this
        }

        fun setJumpCustomTab(jumpCustomTab: Boolean): Builder {
            jumpStrategyBean.jumpToCustomTab = jumpCustomTab
            return this
        }

        /**
         * Sets the lowest installed version code of packageName that the deep link requires. For
         * example, 120 accepts installed 120 or higher; the default ALL_VERSION accepts any
         * version.
         */
        fun setVersionCode(versionCode: Int): Builder {
            jumpStrategyBean.versionCode = versionCode
            return this
        }
    }
}
