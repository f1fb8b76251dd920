package com.huawei.hag.abilitykit.proguard

import com.huawei.scanner.common.hagrequest.NativeAppLinkInteraction

/**
 * The text result's banner as the marketing response gives it: one content of a page's column.
 */
class BannerResponse {
    class Content(private val content: com.huawei.scanner.common.hagrequest.Content) {
        /** The entrance that the banner is for (DOUBLE_FINGER_ENTRANCE, GALLERY_ENTRANCE, SCREEN_SHOT_ENTRANCE). */
        fun linkType(): String = content.position.orEmpty()

        fun imageUrl(): String = content.bannerImage?.large?.url.orEmpty()

        fun startDate(): String = content.applyTime.orEmpty()

        fun endDate(): String = content.expiredTime.orEmpty()

        fun action(): Action = Action(content.clickAction?.action)

        fun result(): MarketingData.ContentResult = MarketingData.ContentResult(
            content.abilityId.orEmpty(), content.activityId.orEmpty(), content.actionId.orEmpty()
        )

        fun activityId(): String = content.activityId.orEmpty()

        fun actionId(): String = content.actionId.orEmpty()

        fun abilityId(): String = content.abilityId.orEmpty()

        fun needReceipt(): Boolean = content.needReceipt ?: false

        fun promotionTraceId(): String = content.promotionTraceId.orEmpty()

        fun exposureMonitorLink(): String = content.exposureMonitorLink.orEmpty()

        fun clickMonitorLink(): String = content.clickMonitorLink.orEmpty()

        fun monitorType(): String? = content.monitorType
    }

    /**
     * Where a tap on the banner leads: its web page, or the app page of its deep link.
     */
    class Action(private val action: com.huawei.scanner.common.hagrequest.Action?) {
        fun url(): String = action?.h5Url.orEmpty()

        fun deepLink(): DeepLink = DeepLink(action?.deepLink)

        fun isValid(): Boolean = url().isNotBlank() || action?.deepLink?.isValid() == true
    }

    class DeepLink(private val deepLink: NativeAppLinkInteraction?) {
        fun url(): String = deepLink?.url.orEmpty()

        fun packageName(): String = deepLink?.appPackage.orEmpty()
    }
}
