/*
 * Room DAO for FeatureEntity rows in the `feature` table. insert writes one entity inside a
 * transaction, replacing any row with the same name. getFeatureConfigByKey reads at most one row
 * by name and rebuilds the entity. The list fields are stored as text: this DAO's own
 * IntegerListConverter and StringListConverter turn them into strings on write and back into lists
 * on read. The RoomDatabase is supplied by the caller and is used for every transaction and query.
 */
package com.huawei.scanner.shoppingapppreferencemodule.featureconfig.database;

import android.database.Cursor;

import androidx.room.EntityInsertionAdapter;
import androidx.room.RoomDatabase;
import androidx.room.RoomSQLiteQuery;
import androidx.sqlite.db.SupportSQLiteStatement;

import androidx.room.util.CursorUtil;
import androidx.room.util.DBUtil;
import com.huawei.hag.abilitykit.proguard.IntegerListConverter;
import com.huawei.hag.abilitykit.proguard.StringListConverter;
import com.huawei.scanner.shoppingapppreferencemodule.featureconfig.bean.FeatureEntity;

import java.util.Collections;
import java.util.List;

/**
 * featureDao impl
 *
 */
@SuppressWarnings({"unchecked", "deprecation"})
public final class FeatureConfigDao_Impl implements FeatureConfigDao {
  private final RoomDatabase __db;

  // Supplies the INSERT statement and binds each entity into it; insert reuses the adapter on
  // every call.
  private final EntityInsertionAdapter<FeatureEntity> __insertionAdapterOfFeatureEntity;

  private final IntegerListConverter __integerTypeConverter = new IntegerListConverter();

  private final StringListConverter __stringTypeConverter = new StringListConverter();

  public FeatureConfigDao_Impl(RoomDatabase __db) {
    this.__db = __db;
    this.__insertionAdapterOfFeatureEntity = new EntityInsertionAdapter<FeatureEntity>(__db) {
      @Override
      public String createQuery() {
        // Because name is the table's primary key, OR REPLACE turns an insert with an existing
        // name into delete-then-insert, so insert acts as an upsert. The eight placeholders follow
        // the column order used by the bind indices 1 to 8.
        return "INSERT OR REPLACE INTO `feature` (`name`,`available`,`blackLabelList`,`availablePkgList`,`availableRuleList`,`availableDeviceNameList`,`availableRomVerList`,`time`) VALUES (?,?,?,?,?,?,?,?)";
      }

      @Override
      public void bind(SupportSQLiteStatement stmt, FeatureEntity value) {
        // A null field is bound as SQL NULL, but every column is declared NOT NULL with no
        // default, so such a row is rejected by SQLite and insert throws.
        if (value.getName() == null) {
          stmt.bindNull(1);
        } else {
          stmt.bindString(1, value.getName());
        }
        if (value.getAvailable() == null) {
          stmt.bindNull(2);
        } else {
          stmt.bindString(2, value.getAvailable());
        }
        // Lists are converted to text before binding; a null from the converter is bound as NULL,
        // like the plain string fields.
        final String _tmp = __integerTypeConverter.listToString(value.getBlackLabelList());
        if (_tmp == null) {
          stmt.bindNull(3);
        } else {
          stmt.bindString(3, _tmp);
        }
        final String _tmp_1 = __stringTypeConverter.listToString(value.getAvailablePkgList());
        if (_tmp_1 == null) {
          stmt.bindNull(4);
        } else {
          stmt.bindString(4, _tmp_1);
        }
        final String _tmp_2 = __stringTypeConverter.listToString(value.getAvailableRuleList());
        if (_tmp_2 == null) {
          stmt.bindNull(5);
        } else {
          stmt.bindString(5, _tmp_2);
        }
        final String _tmp_3 = __stringTypeConverter.listToString(value.getAvailableDeviceNameList());
        if (_tmp_3 == null) {
          stmt.bindNull(6);
        } else {
          stmt.bindString(6, _tmp_3);
        }
        final String _tmp_4 = __stringTypeConverter.listToString(value.getAvailableRomVerList());
        if (_tmp_4 == null) {
          stmt.bindNull(7);
        } else {
          stmt.bindString(7, _tmp_4);
        }
        // time is a primitive long, so it is always bound and needs no null branch.
        stmt.bindLong(8, value.getTime());
      }
    };
  }

  @Override
  public long insert(final FeatureEntity featureEntity) {
    // If insertAndReturnId throws, setTransactionSuccessful is skipped and endTransaction in
    // finally rolls the write back; on success the row id from the adapter is returned.
    __db.assertNotSuspendingTransaction();
    __db.beginTransaction();
    try {
      final long _result = __insertionAdapterOfFeatureEntity.insertAndReturnId(featureEntity);
      __db.setTransactionSuccessful();
      return _result;
    } finally {
      __db.endTransaction();
    }
  }

  @Override
  public FeatureEntity getFeatureConfigByKey(String key) {
    // name is the primary key, so at most one row can match anyway; LIMIT 1 only caps the scan.
    final String _sql = "SELECT * FROM feature WHERE name = ? LIMIT 1";
    // The statement comes from a shared pool and must be released in finally.
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 1);
    int _argIndex = 1;
    // A null key binds NULL, and `name = NULL` is never true in SQL, so a null key always yields a
    // null result.
    if (key == null) {
      _statement.bindNull(_argIndex);
    } else {
      _statement.bindString(_argIndex, key);
    }
    __db.assertNotSuspendingTransaction();
    final Cursor _cursor = DBUtil.query(__db, _statement, false, null);
    try {
      // Indexes are looked up by column name, so the result does not depend on the column order
      // that SELECT * returns.
      final int _cursorIndexOfName = CursorUtil.getColumnIndex(_cursor, "name");
      final int _cursorIndexOfAvailable = CursorUtil.getColumnIndex(_cursor, "available");
      final int _cursorIndexOfBlackLabelList = CursorUtil.getColumnIndex(_cursor, "blackLabelList");
      final int _cursorIndexOfAvailablePkgList = CursorUtil.getColumnIndex(_cursor, "availablePkgList");
      final int _cursorIndexOfAvailableRuleList = CursorUtil.getColumnIndex(_cursor, "availableRuleList");
      final int _cursorIndexOfAvailableDeviceNameList = CursorUtil.getColumnIndex(_cursor, "availableDeviceNameList");
      final int _cursorIndexOfAvailableRomVerList = CursorUtil.getColumnIndex(_cursor, "availableRomVerList");
      final int _cursorIndexOfTime = CursorUtil.getColumnIndex(_cursor, "time");
      final FeatureEntity _result;
      // With no matching row the method returns null rather than an empty entity, so callers must
      // check for null.
      if(_cursor.moveToFirst()) {
        final String _tmpName;
        if (_cursor.isNull(_cursorIndexOfName)) {
          _tmpName = null;
        } else {
          _tmpName = _cursor.getString(_cursorIndexOfName);
        }
        final String _tmpAvailable;
        if (_cursor.isNull(_cursorIndexOfAvailable)) {
          _tmpAvailable = null;
        } else {
          _tmpAvailable = _cursor.getString(_cursorIndexOfAvailable);
        }
        final List<Integer> _tmpBlackLabelList;
        final String _tmp;
        // A NULL column passes null to the converter, so its stringToList decides what list, if
        // any, the entity receives.
        if (_cursor.isNull(_cursorIndexOfBlackLabelList)) {
          _tmp = null;
        } else {
          _tmp = _cursor.getString(_cursorIndexOfBlackLabelList);
        }
        _tmpBlackLabelList = __integerTypeConverter.stringToList(_tmp);
        final List<String> _tmpAvailablePkgList;
        final String _tmp_1;
        if (_cursor.isNull(_cursorIndexOfAvailablePkgList)) {
          _tmp_1 = null;
        } else {
          _tmp_1 = _cursor.getString(_cursorIndexOfAvailablePkgList);
        }
        _tmpAvailablePkgList = __stringTypeConverter.stringToList(_tmp_1);
        final List<String> _tmpAvailableRuleList;
        final String _tmp_2;
        if (_cursor.isNull(_cursorIndexOfAvailableRuleList)) {
          _tmp_2 = null;
        } else {
          _tmp_2 = _cursor.getString(_cursorIndexOfAvailableRuleList);
        }
        _tmpAvailableRuleList = __stringTypeConverter.stringToList(_tmp_2);
        final List<String> _tmpAvailableDeviceNameList;
        final String _tmp_3;
        if (_cursor.isNull(_cursorIndexOfAvailableDeviceNameList)) {
          _tmp_3 = null;
        } else {
          _tmp_3 = _cursor.getString(_cursorIndexOfAvailableDeviceNameList);
        }
        _tmpAvailableDeviceNameList = __stringTypeConverter.stringToList(_tmp_3);
        final List<String> _tmpAvailableRomVerList;
        final String _tmp_4;
        if (_cursor.isNull(_cursorIndexOfAvailableRomVerList)) {
          _tmp_4 = null;
        } else {
          _tmp_4 = _cursor.getString(_cursorIndexOfAvailableRomVerList);
        }
        _tmpAvailableRomVerList = __stringTypeConverter.stringToList(_tmp_4);
        final long _tmpTime;
        // Read without a null check because the column is NOT NULL.
        _tmpTime = _cursor.getLong(_cursorIndexOfTime);
        _result = new FeatureEntity(_tmpName,_tmpAvailable,_tmpBlackLabelList,_tmpAvailablePkgList,_tmpAvailableRuleList,_tmpAvailableDeviceNameList,_tmpAvailableRomVerList,_tmpTime);
      } else {
        _result = null;
      }
      return _result;
    } finally {
      // Runs even if a converter throws, so the cursor is always closed and the pooled statement
      // returned.
      _cursor.close();
      _statement.release();
    }
  }

  // Empty because both converters are created inside the DAO, so nothing has to be registered on
  // the database builder.
  public static List<Class<?>> getRequiredConverters() {
    return Collections.emptyList();
  }
}
