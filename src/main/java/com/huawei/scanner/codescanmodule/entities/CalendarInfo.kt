/*
 * Holds a calendar event read from a scanned code and passes it between Android components as a
 * Parcel, on top of the type, format and position kept by CodeScanInfo. The parcel constructor
 * must read fields in exactly the order writeToParcel writes them, with the parent's fields first.
 * Otherwise every later value is read from the wrong place.
 */
package com.huawei.scanner.codescanmodule.entities

import android.os.Parcel
import android.os.Parcelable

/**
 * 日历信息
 */
class CalendarInfo : CodeScanInfo, Parcelable {
    /* 日历摘要 */
    var summary: String? = null
    /* 开始时间戳 */
    var start: Long = 0
    /* 是否全天事件 */
    var isAllDay: Boolean = false
    /* 结束时间戳 */
    var end: Long = 0
    /* 地点 */
    var location: String? = null
    /* 描述信息 */
    var description: String? = null
    /* 参与人 */
    var attendees: Array<String>? = null
    /* 组织者 */
    var organizer: String? = null

    constructor(
            summary: String?,
            start: Long,
            isAllDay: Boolean,
            end: Long,
            location: String?,
            description: String?,
            attendees: Array<String>?,
            organizer: String?
    ) : super() {
        this.summary = summary
        this.start = start
        this.isAllDay = isAllDay
        this.end = end
        this.location = location
        this.description = description
        this.attendees = attendees
        this.organizer = organizer
    }

    override fun writeToParcel(parcel: Parcel, flags: Int) {
        super.writeToParcel(parcel, flags)
        parcel.writeString(summary)
        parcel.writeLong(start)
        // The flag is sent as one byte, 1 for true and 0 for false, and the reader treats any
        // nonzero byte as true.
        parcel.writeByte(if (isAllDay) 1.toByte() else 0.toByte())
        parcel.writeLong(end)
        parcel.writeString(location)
        parcel.writeString(description)
        parcel.writeStringArray(attendees)
        parcel.writeString(organizer)
    }

    override fun describeContents(): Int {
        return 0
    }

    /**
     * Named CREATOR so Kotlin exposes the companion as the static CREATOR field that Android reads
     * to rebuild a CalendarInfo from a parcel.
     */
    companion object CREATOR : Parcelable.Creator<CalendarInfo> {
        override fun createFromParcel(parcel: Parcel): CalendarInfo {
            return CalendarInfo(parcel)
        }

        override fun newArray(size: Int): Array<CalendarInfo?> {
            return arrayOfNulls(size)
        }
    }

    constructor(parcel: Parcel) : super(parcel) {
        summary = parcel.readString()
        start = parcel.readLong()
        isAllDay = parcel.readByte() != 0.toByte()
        end = parcel.readLong()
        location = parcel.readString()
        description = parcel.readString()
        // An attendees array written as null comes back as null here, not as an empty array.
        attendees = parcel.createStringArray()
        organizer = parcel.readString()
    }
}
