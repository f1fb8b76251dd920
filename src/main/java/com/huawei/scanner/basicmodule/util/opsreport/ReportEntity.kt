package com.huawei.scanner.basicmodule.util.opsreport

import androidx.room.Entity
import androidx.room.PrimaryKey

/**
 * An analytics event kept until the reporter is set up: its id and its values as JSON.
 */
@Entity(tableName = "ha_report_cache")
data class ReportEntity(
    @PrimaryKey(autoGenerate = true)
    val id: Int,
    val eventId: String?,
    val eventMsg: String?
)
