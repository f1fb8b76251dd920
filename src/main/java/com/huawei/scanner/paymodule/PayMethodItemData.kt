/*
 * Mutable holder pairing a payment method with two integer ids and a selection flag.
 */
package com.huawei.scanner.paymodule

data class PayMethodItemData(var payMethod: PayMethodEnum, var imageId: Int, var paymentNameId: Int,
        var isSelected: Boolean)
