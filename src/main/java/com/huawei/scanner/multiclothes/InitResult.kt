/*
 * Outcome of clothes detection init: success, or failure with details.
 */
package com.huawei.scanner.multiclothes

sealed class InitResult {
    class Success : InitResult()
    /**
     * ClothesDetect.init always returns this, with false and a null code.
     */
    data class Fail(
        val isVisionBaseInitFail: Boolean, val multiClothingDetectorErrorCode: Int?
    ) : InitResult()
}
