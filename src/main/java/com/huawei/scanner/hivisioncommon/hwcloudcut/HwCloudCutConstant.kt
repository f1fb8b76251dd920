/*
 * Holds the fixed integer codes that tell the cloud side which business cut an image is for; each
 * code is a distinct power of two.
 */
package com.huawei.scanner.hivisioncommon.hwcloudcut

object HwCloudCutConstant {
    const val NORMAL_BUSINESS_CUT_FOR_CLOUD = 4   // 通用cut,目标检测或图像分类使用

    // 以下为约定的云端不同业务的cut具体值
    const val SHOPPING_BUSINESS_CUT_FOR_CLOUD = 2   // shopping cut

    const val QRCODE_BUSINESS_CUT_FOR_CLOUD = 1   // 二维码cut

    const val AR_TRANSLATE_BUSINESS_CUT_FOR_CLOUD = 8   // ar翻译

    const val CALORIE_BUSINESS_CUT_FOR_CLOUD = 32   // 卡路里估算cut
}
