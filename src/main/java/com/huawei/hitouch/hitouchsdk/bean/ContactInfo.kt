/*
 * Extends the base name-and-id contact with phone entries, emails and a phones list, each starting
 * empty.
 */
package com.huawei.hitouch.hitouchsdk.bean

import com.huawei.scanner.basicmodule.util.business.Exclude

class ContactInfo(name: String?, contactId: String): BaseContactInfo(name, contactId) {
    var phoneNumbers: List<ContactPhoneInfo> = listOf()
    var emails: List<String> = listOf()
    @Exclude
    var phones: List<String> = listOf()
}
