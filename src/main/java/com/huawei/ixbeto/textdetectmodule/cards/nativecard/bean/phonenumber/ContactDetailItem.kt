/*
 * Models one contact detail entry as either a typed phone number or an email.
 */
package com.huawei.ixbeto.textdetectmodule.cards.nativecard.bean.phonenumber

sealed class ContactDetailItem {
    data class TelItem(val number: String, val type: String) : ContactDetailItem()
    data class EmailItem(val email: String) : ContactDetailItem()
}
