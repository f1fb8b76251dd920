/*
 * Room data access for cached analytics reports in the ha_report_cache table. The constructor
 * builds two prepared-statement adapters once around the shared RoomDatabase, and they bind
 * ReportEntity fields for insert and delete. insertReport and deleteReport wrap them in a
 * transaction, and queryAllReport reads every row back into new ReportEntity objects.
 */
package com.huawei.scanner.basicmodule.util.opsreport;

import android.database.Cursor;

import androidx.room.EntityDeletionOrUpdateAdapter;
import androidx.room.EntityInsertionAdapter;
import androidx.room.RoomDatabase;
import androidx.room.RoomSQLiteQuery;
import androidx.room.util.CursorUtil;
import androidx.room.util.DBUtil;
import androidx.sqlite.db.SupportSQLiteStatement;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

public final class ReportDao_Impl implements ReportDao {
    private final RoomDatabase __db;
    private final EntityDeletionOrUpdateAdapter<ReportEntity> __deletionAdapterOfReportEntity;
    private final EntityInsertionAdapter<ReportEntity> __insertionAdapterOfReportEntity;

    public ReportDao_Impl(RoomDatabase roomDatabase) {
        this.__db = roomDatabase;
        // Binding order must match the column list in createQuery: id at 1, eventId at 2, eventMsg
        // at 3; null strings are bound as SQL NULL.
        this.__insertionAdapterOfReportEntity = new EntityInsertionAdapter<ReportEntity>(roomDatabase) {
            @Override // androidx.room.EntityInsertionAdapter
            public void bind(SupportSQLiteStatement supportSQLiteStatement, ReportEntity reportEntity) {
                supportSQLiteStatement.bindLong(1, reportEntity.getId());
                if (reportEntity.getEventId() == null) {
                    supportSQLiteStatement.bindNull(2);
                } else {
                    supportSQLiteStatement.bindString(2, reportEntity.getEventId());
                }
                if (reportEntity.getEventMsg() == null) {
                    supportSQLiteStatement.bindNull(3);
                } else {
                    supportSQLiteStatement.bindString(3, reportEntity.getEventMsg());
                }
            }

            @Override // androidx.room.SharedSQLiteStatement
            public String createQuery() {
                // nullif turns an id of 0 into NULL so SQLite assigns the next rowid, while any
                // other id is stored as given; a row whose id already exists makes the insert
                // abort with an exception.
                return "INSERT OR ABORT INTO `ha_report_cache` (`id`,`eventId`,`eventMsg`) VALUES (nullif(?, 0),?,?)";
            }
        };
        this.__deletionAdapterOfReportEntity = new EntityDeletionOrUpdateAdapter<ReportEntity>(roomDatabase) {
            @Override // androidx.room.EntityDeletionOrUpdateAdapter
            public void bind(SupportSQLiteStatement supportSQLiteStatement, ReportEntity reportEntity) {
                supportSQLiteStatement.bindLong(1, reportEntity.getId());
            }

            @Override // androidx.room.SharedSQLiteStatement
            public String createQuery() {
                return "DELETE FROM `ha_report_cache` WHERE `id` = ?";
            }
        };
    }

    public static List<Class<?>> getRequiredConverters() {
        return Collections.emptyList();
    }

    @Override // com.huawei.scanner.basicmodule.util.opsreport.ReportDao
    public void deleteReport(List<ReportEntity> list) {
        this.__db.assertNotSuspendingTransaction();
        // The whole list is deleted in one transaction; an empty list deletes nothing and still
        // commits.
        this.__db.beginTransaction();
        try {
            this.__deletionAdapterOfReportEntity.handleMultiple(list);
            // Without this mark, endTransaction in the finally block rolls back every delete made
            // above.
            this.__db.setTransactionSuccessful();
        } finally {
            this.__db.endTransaction();
        }
    }

    @Override // com.huawei.scanner.basicmodule.util.opsreport.ReportDao
    public long insertReport(ReportEntity reportEntity) {
        this.__db.assertNotSuspendingTransaction();
        this.__db.beginTransaction();
        try {
            // Returns the new row id, so for an entity given id 0 this is the id SQLite generated.
            long insertAndReturnId = this.__insertionAdapterOfReportEntity.insertAndReturnId(reportEntity);
            this.__db.setTransactionSuccessful();
            return insertAndReturnId;
        } finally {
            this.__db.endTransaction();
        }
    }

    @Override // com.huawei.scanner.basicmodule.util.opsreport.ReportDao
    public List<ReportEntity> queryAllReport() {
        // Zero bind arguments; the pooled query is released in the finally block once the cursor
        // is closed.
        RoomSQLiteQuery query = RoomSQLiteQuery.acquire("SELECT * FROM ha_report_cache", 0);
        this.__db.assertNotSuspendingTransaction();
        Cursor cursor = DBUtil.query(this.__db, query, false, null);
        try {
            int idIndex = CursorUtil.getColumnIndexOrThrow(cursor, "id");
            int eventIdIndex = CursorUtil.getColumnIndexOrThrow(cursor, "eventId");
            int eventMsgIndex = CursorUtil.getColumnIndexOrThrow(cursor, "eventMsg");
            ArrayList result = new ArrayList(cursor.getCount());
            while (cursor.moveToNext()) {
                // Columns are read by the indexes looked up above, which throw if the table lacks
                // a column; id is read as int and null text columns stay null.
                int id = cursor.getInt(idIndex);
                String eventMsg = null;
                String eventId = cursor.isNull(eventIdIndex) ? null : cursor.getString(eventIdIndex);
                if (!cursor.isNull(eventMsgIndex)) {
                    eventMsg = cursor.getString(eventMsgIndex);
                }
                result.add(new ReportEntity(id, eventId, eventMsg));
            }
            return result;
        } finally {
            cursor.close();
            query.release();
        }
    }
}
