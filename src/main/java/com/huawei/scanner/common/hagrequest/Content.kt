/*
 * Holds one content entry as a flat, mutable record of identifiers, texts, links, timing and
 * display settings, plus nested detail objects for images, buttons, labels, commands and actions.
 * It performs no logic of its own, so callers read and write the properties directly.
 */
package com.huawei.scanner.common.hagrequest

/**
 * Every property is nullable even when its default is not, so readers must still handle null.
 * Strings default to "", commercialFlag to the text "false", and both Booleans to false.
 * clickAction, image, buttonInfos and functionCorner default to null, while the other nested types
 * get a new instance built on each constructor call. Because every parameter has a default, the
 * JVM also gets a no-argument constructor. The generated copy() is shallow, so a copy shares its
 * nested objects and its buttonInfos list with the source.
 */
data class Content constructor(var abilityId: String? = "",
                               var abilityType: String? = "",
                               var actionId: String? = "",
                               var activityId: String? = "",
                               var adId: String? = "",
                               var applyTime: String? = "",
                               var backgroundImage: BackgroundImageX? = BackgroundImageX(),
                               var bannerDesc: String? = "",
                               var bannerId: String? = "",
                               var bannerImage: ImageInfo? = ImageInfo(),
                               var bannerName: String? = "",
                               var buttonContent: ButtonContent? = ButtonContent(),
                               var buttonLink: ButtonLink? = ButtonLink(),
                               var clickAction: ContentClickAction? = null,
                               var clickMonitorLink: String? = "",
                               var commands: InquiryResultCommandWrapper? = InquiryResultCommandWrapper(),
                               var commercialFlag: String? = "false",
                               var commercialType: String? = "",
                               var contentId: String? = "",
                               var corpus: String? = "",
                               var corpusType: String? = "",
                               var displayCountPerDay: String? = "",
                               var expiredTime: String? = "",
                               var exposureMonitorLink: String? = "",
                               var functionInfo: FunctionInfo? = FunctionInfo(),
                               var hagAdContent: String? = "",
                               var icon: Icon? = Icon(),
                               var image: Image? = null,
                               var intervarDuration: String? = "",
                               var labelInfo: LabelInfo? = LabelInfo(),
                               var monitorType: String? = "",
                               var needReceipt: Boolean? = false,
                               var position: String? = "",
                               var promotionTraceId: String? = "",
                               var serviceLink: Interaction? = Interaction(),
                               var subTitle: String? = "",
                               var title: String? = "",
                               var totalDisplayCount: String? = "",
                               var type: String? = "",
                               var visiable: Boolean? = false,
                               var functionText: String? = "",
                               var functionVideo: String? = "",
                               var buttonInfos: MutableList<ButtonInfo>? = null,
                               var functionCorner: CornerMark? = null)
