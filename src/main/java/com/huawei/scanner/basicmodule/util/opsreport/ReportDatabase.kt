package com.huawei.scanner.basicmodule.util.opsreport

import androidx.room.Database
import androidx.room.RoomDatabase

/**
 * The database of the analytics events that wait for the reporter.
 */
@Database(entities = [ReportEntity::class], version = 1, exportSchema = false)
abstract class ReportDatabase : RoomDatabase() {
    abstract fun reportDao(): ReportDao

    companion object {
        const val DATABASE_NAME = "ha_report_cache.db"
    }
}
