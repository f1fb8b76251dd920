package com.huawei.scanner.basicmodule.util.opsreport

import androidx.room.Room
import com.huawei.scanner.basicmodule.util.activity.BaseAppUtil

/**
 * The store of the analytics events that wait for the reporter to be set up.
 */
class HiAnalyticsReporterDbHelper {

    fun insertReport(entity: ReportEntity): Long = database.reportDao().insertReport(entity)

    fun queryAllReport(): List<ReportEntity> = database.reportDao().queryAllReport()

    fun deleteReport(list: List<ReportEntity>) {
        database.reportDao().deleteReport(list)
    }

    companion object {
        private val database: ReportDatabase by lazy {
            Room.databaseBuilder(BaseAppUtil.getContext(), ReportDatabase::class.java, ReportDatabase.DATABASE_NAME)
                .build()
        }
    }
}
