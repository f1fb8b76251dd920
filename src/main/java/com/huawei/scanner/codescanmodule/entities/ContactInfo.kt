/*
 * Holds a contact card read from a scanned code, with names, phone numbers, emails, address, links
 * and their type and key labels, all kept as nullable strings or string arrays. It extends
 * CodeScanInfo, so a parcel carries the parent's type, format and rectangle before the contact
 * fields. writeToParcel and the parcel constructor list the twenty-one fields in the same order.
 * Adding, removing or reordering a field in one without the other shifts every later read.
 */
package com.huawei.scanner.codescanmodule.entities

import android.os.Parcel
import android.os.Parcelable

/**
 * 名片信息
 */
class ContactInfo : CodeScanInfo, Parcelable {

    /**
     * Every field is taken by position, and many neighbouring parameters share the type
     * Array<String?>?. Swapping two arguments, such as emails and emailTypes, still compiles and
     * stores the data in the wrong field.
     */
    constructor(
            names: Array<String?>?,
            nicknames: Array<String?>?,
            pronunciation: String?,
            phoneNumbers: Array<String?>?,
            phoneTypes: Array<String?>?,
            emails: Array<String?>?,
            emailTypes: Array<String?>?,
            note: String?,
            instantMessenger: String?,
            address: String?,
            addressType: String?,
            org: String?,
            title: String?,
            urls: Array<String?>?,
            birthday: String?,
            geo: Array<String?>?,
            emailTypeKeys: Array<String?>?,
            emailKeys: Array<String?>?,
            phoneTypeKeys: Array<String?>?,
            phoneKeys: Array<String?>?,
            contactUrlKey: String?
    ) : super() {
        this.names = names
        this.nicknames = nicknames
        this.pronunciation = pronunciation
        this.phoneNumbers = phoneNumbers
        this.phoneTypes = phoneTypes
        this.emails = emails
        this.emailTypes = emailTypes
        this.note = note
        this.instantMessenger = instantMessenger
        this.address = address
        this.addressType = addressType
        this.org = org
        this.title = title
        this.urls = urls
        this.birthday = birthday
        this.geo = geo
        this.emailTypeKeys = emailTypeKeys
        this.emailKeys = emailKeys
        this.phoneTypeKeys = phoneTypeKeys
        this.phoneKeys = phoneKeys
        this.contactUrlKey = contactUrlKey
    }

    /* 姓名列表 */
    var names: Array<String?>? = null

    /* 别名列表 */
    var nicknames: Array<String?>? = null

    /* 发音 */
    var pronunciation: String? = null

    /* 电话号码列表 */
    var phoneNumbers: Array<String?>? = null

    /* 电话号码类型 */
    var phoneTypes: Array<String?>? = null

    /* 邮箱列表 */
    var emails: Array<String?>? = null

    /* 邮箱类型 */
    var emailTypes: Array<String?>? = null

    /* 注解 */
    var note: String? = null

    /* 即时通信 */
    var instantMessenger: String? = null

    /* 地址 */
    var address: String? = null

    /* 地址类型 */
    var addressType: String? = null

    /* 公司 */
    var org: String? = null

    /* 职位 */
    var title: String? = null

    /* URL */
    var urls: Array<String?>? = null

    /* 生日 */
    var birthday: String? = null

    /* GPS 位置信息 */
    var geo: Array<String?>? = null

    /* 邮箱类型键值 */
    var emailTypeKeys: Array<String?>? = null

    /* 邮箱键值 */
    var emailKeys: Array<String?>? = null

    /* 电话号码类型键值 */
    var phoneTypeKeys: Array<String?>? = null

    /* 电话号码键值 */
    var phoneKeys: Array<String?>? = null

    /* URL 键值 */
    var contactUrlKey: String? = null

    /**
     * Arrays go through writeStringArray and single values through writeString. Each call must
     * match the read method used for the same field in the parcel constructor, since a parcel
     * holds no field names.
     */
    override fun writeToParcel(parcel: Parcel, flags: Int) {
        // The parent fields are written first because the parcel constructor passes the parcel to
        // super(parcel) before reading any field of its own.
        super.writeToParcel(parcel, flags)
        parcel.writeStringArray(names)
        parcel.writeStringArray(nicknames)
        parcel.writeString(pronunciation)
        parcel.writeStringArray(phoneNumbers)
        parcel.writeStringArray(phoneTypes)
        parcel.writeStringArray(emails)
        parcel.writeStringArray(emailTypes)
        parcel.writeString(note)
        parcel.writeString(instantMessenger)
        parcel.writeString(address)
        parcel.writeString(addressType)
        parcel.writeString(org)
        parcel.writeString(title)
        parcel.writeStringArray(urls)
        parcel.writeString(birthday)
        parcel.writeStringArray(geo)
        parcel.writeStringArray(emailTypeKeys)
        parcel.writeStringArray(emailKeys)
        parcel.writeStringArray(phoneTypeKeys)
        parcel.writeStringArray(phoneKeys)
        parcel.writeString(contactUrlKey)
    }

    /**
     * Returns 0 because no field holds a file descriptor.
     */
    override fun describeContents(): Int {
        return 0
    }

    /**
     * Named CREATOR so Kotlin exposes it as the static field Android reads to rebuild a
     * ContactInfo, rather than a plain CodeScanInfo, from a parcel.
     */
    companion object CREATOR : Parcelable.Creator<ContactInfo> {
        override fun createFromParcel(parcel: Parcel): ContactInfo {
            return ContactInfo(parcel)
        }

        /**
         * Returns a typed array of the given size filled with nulls, as Parcelable.Creator
         * requires.
         */
        override fun newArray(size: Int): Array<ContactInfo?> {
            return arrayOfNulls(size)
        }
    }

    constructor(parcel: Parcel) : super(parcel) {
        // createStringArray returns null for an array written as null, so absent lists stay null
        // rather than becoming empty.
        names = parcel.createStringArray()
        nicknames = parcel.createStringArray()
        pronunciation = parcel.readString()
        phoneNumbers = parcel.createStringArray()
        phoneTypes = parcel.createStringArray()
        emails = parcel.createStringArray()
        emailTypes = parcel.createStringArray()
        note = parcel.readString()
        instantMessenger = parcel.readString()
        address = parcel.readString()
        addressType = parcel.readString()
        org = parcel.readString()
        title = parcel.readString()
        urls = parcel.createStringArray()
        birthday = parcel.readString()
        geo = parcel.createStringArray()
        emailTypeKeys = parcel.createStringArray()
        emailKeys = parcel.createStringArray()
        phoneTypeKeys = parcel.createStringArray()
        phoneKeys = parcel.createStringArray()
        contactUrlKey = parcel.readString()
    }
}
