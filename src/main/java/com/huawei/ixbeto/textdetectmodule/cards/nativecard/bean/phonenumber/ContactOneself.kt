/*
 * Identity shared by contact cards; the name and avatar may be null.
 */
package com.huawei.ixbeto.textdetectmodule.cards.nativecard.bean.phonenumber

interface ContactOneself {
    val name: String?
    val avatar: String?
    val contactId: String
}
