package com.huawei.scanner.basicmodule.util.opsreport

import androidx.room.Dao
import androidx.room.Delete
import androidx.room.Insert
import androidx.room.Query

/**
 * The cached analytics events.
 */
@Dao
interface ReportDao {
    @Insert
    fun insertReport(reportEntity: ReportEntity): Long

    @Query("SELECT * FROM ha_report_cache")
    fun queryAllReport(): List<ReportEntity>

    @Delete
    fun deleteReport(list: List<ReportEntity>)
}
