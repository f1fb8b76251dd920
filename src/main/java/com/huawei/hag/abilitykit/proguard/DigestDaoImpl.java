package com.huawei.hag.abilitykit.proguard;

import android.database.Cursor;

import androidx.room.EntityInsertionAdapter;
import androidx.room.RoomDatabase;
import androidx.room.RoomSQLiteQuery;
import androidx.room.SharedSQLiteStatement;
import androidx.room.util.DBUtil;
import androidx.sqlite.db.SupportSQLiteStatement;

import com.huawei.ixbeto.digestmodule.model.ContentEntity;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

/**
 * Room's implementation of DigestDao, in the form Room's annotation processor gives it.
 */
public final class DigestDaoImpl extends DigestDao {
    private static final String COLUMNS = "`type`,`originUrl`,`title`,`description`,`imageUri`,`source`,"
            + "`comeFrom`,`hasMhtHasTitle`,`params`,`mhtPath`,`extra`,`id`,`uniqueId`,`htmlDigest`,`htmlPath`,"
            + "`hasDownload`,`hasImageLoaded`,`hasLoaded`,`hasUpload`,`localUrl`,`serverId`,`serverSource`,"
            + "`serverSourceTime`,`thumbnailPath`,`createdTime`,`deeplinkInfo`,`targetAction`,`targetComponent`,"
            + "`targetData`,`targetExtra`,`category`,`reserved`,`sourceType`,`unStructUuid`,`guid`,`cloudData`,"
            + "`dataVersion`";

    private final RoomDatabase __db;
    private final EntityInsertionAdapter<ContentEntity> __insertionAdapterOfContentEntity;
    private final SharedSQLiteStatement __preparedStmtOfDeleteRowsByUniqueId;

    public DigestDaoImpl(RoomDatabase roomDatabase) {
        this.__db = roomDatabase;
        this.__insertionAdapterOfContentEntity = new EntityInsertionAdapter<ContentEntity>(roomDatabase) {
            @Override
            public void bind(SupportSQLiteStatement stmt, ContentEntity entity) {
                // Indexes follow the column order of COLUMNS.
                Object[] values = {entity.getType(), entity.getOriginUrl(), entity.getTitle(), entity.getDescription(),
                    entity.getImageUri(), entity.getSource(), entity.getComeFrom(), entity.getHasMhtHasTitle(),
                    entity.getParams(), entity.getMhtPath(), entity.getExtra(), entity.getId(), entity.getUniqueId(),
                    entity.getHtmlDigest(), entity.getHtmlPath(), entity.getHasDownload(), entity.getHasImageLoaded(),
                    entity.getHasLoaded(), entity.getHasUpload(), entity.getLocalUrl(), entity.getServerId(),
                    entity.getServerSource(), entity.getServerSourceTime(), entity.getThumbnailPath(),
                    entity.getCreatedTime(), entity.getDeeplinkInfo(), entity.getTargetAction(),
                    entity.getTargetComponent(), entity.getTargetData(), entity.getTargetExtra(), entity.getCategory(),
                    entity.getReserved(), entity.getSourceType(), entity.getUnStructUuid(), entity.getGuid(),
                    entity.getCloudData(), entity.getDataVersion()};
                for (int i = 0; i < values.length; i++) {
                    Object value = values[i];
                    if (value == null) {
                        stmt.bindNull(i + 1);
                    } else if (value instanceof Number) {
                        stmt.bindLong(i + 1, ((Number) value).longValue());
                    } else {
                        stmt.bindString(i + 1, (String) value);
                    }
                }
            }

            @Override
            public String createQuery() {
                return "INSERT OR REPLACE INTO `digests` (" + COLUMNS + ") VALUES "
                        + "(?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?)";
            }
        };
        this.__preparedStmtOfDeleteRowsByUniqueId = new SharedSQLiteStatement(roomDatabase) {
            @Override
            public String createQuery() {
                return "DELETE FROM digests WHERE uniqueId = ?";
            }
        };
    }

    public static List<Class<?>> getRequiredConverters() {
        return Collections.emptyList();
    }

    @Override
    public long insert(ContentEntity entity) {
        __db.assertNotSuspendingTransaction();
        __db.beginTransaction();
        try {
            long rowId = __insertionAdapterOfContentEntity.insertAndReturnId(entity);
            __db.setTransactionSuccessful();
            return rowId;
        } finally {
            __db.endTransaction();
        }
    }

    @Override
    public List<ContentEntity> getUnaccessedEntities(long timestamp) {
        return queryList("SELECT * FROM digests WHERE createdTime > ? ORDER BY createdTime DESC", timestamp);
    }

    @Override
    public List<ContentEntity> getUnaccessedEntitiesRobust(long timestamp) {
        return queryList("SELECT * FROM digests WHERE CAST(createdTime AS INTEGER) > ? "
                + "ORDER BY CAST(createdTime AS INTEGER) DESC", timestamp);
    }

    @Override
    public List<ContentEntity> getAllEntities(long timestamp) {
        return queryList("SELECT * FROM digests WHERE CAST(createdTime AS INTEGER) >= ? "
                + "ORDER BY CAST(createdTime AS INTEGER) DESC", timestamp);
    }

    @Override
    public int countEntities() {
        final RoomSQLiteQuery statement = RoomSQLiteQuery.acquire("SELECT COUNT(*) FROM digests", 0);
        __db.assertNotSuspendingTransaction();
        final Cursor cursor = DBUtil.query(__db, statement, false, null);
        try {
            return cursor.moveToFirst() ? cursor.getInt(0) : 0;
        } finally {
            cursor.close();
            statement.release();
        }
    }

    @Override
    public ContentEntity getEntityByUniqueId(String uniqueId, int limit) {
        final RoomSQLiteQuery statement = RoomSQLiteQuery.acquire("SELECT * FROM digests WHERE uniqueId = ? LIMIT ?", 2);
        statement.bindString(1, uniqueId);
        statement.bindLong(2, limit);
        List<ContentEntity> result = read(statement);
        return result.isEmpty() ? null : result.get(0);
    }

    @Override
    public Cursor queryLocalData() {
        final RoomSQLiteQuery statement = RoomSQLiteQuery.acquire("SELECT * FROM digests", 0);
        return __db.query(statement);
    }

    @Override
    public int deleteRowsByUniqueId(String uniqueId) {
        __db.assertNotSuspendingTransaction();
        final SupportSQLiteStatement stmt = __preparedStmtOfDeleteRowsByUniqueId.acquire();
        stmt.bindString(1, uniqueId);
        try {
            __db.beginTransaction();
            try {
                final int deleted = stmt.executeUpdateDelete();
                __db.setTransactionSuccessful();
                return deleted;
            } finally {
                __db.endTransaction();
            }
        } finally {
            __preparedStmtOfDeleteRowsByUniqueId.release(stmt);
        }
    }

    private List<ContentEntity> queryList(String sql, long timestamp) {
        final RoomSQLiteQuery statement = RoomSQLiteQuery.acquire(sql, 1);
        statement.bindLong(1, timestamp);
        return read(statement);
    }

    private List<ContentEntity> read(RoomSQLiteQuery statement) {
        __db.assertNotSuspendingTransaction();
        final Cursor cursor = DBUtil.query(__db, statement, false, null);
        try {
            final List<ContentEntity> result = new ArrayList<>(cursor.getCount());
            while (cursor.moveToNext()) {
                result.add(toEntity(cursor));
            }
            return result;
        } finally {
            cursor.close();
            statement.release();
        }
    }

    private static ContentEntity toEntity(Cursor cursor) {
        final ContentEntity entity = new ContentEntity();
        entity.setType(cursor.getInt(cursor.getColumnIndexOrThrow("type")));
        entity.setOriginUrl(text(cursor, "originUrl"));
        entity.setTitle(text(cursor, "title"));
        entity.setDescription(text(cursor, "description"));
        entity.setImageUri(text(cursor, "imageUri"));
        entity.setSource(text(cursor, "source"));
        entity.setComeFrom(text(cursor, "comeFrom"));
        entity.setHasMhtHasTitle(cursor.getInt(cursor.getColumnIndexOrThrow("hasMhtHasTitle")));
        entity.setParams(text(cursor, "params"));
        entity.setMhtPath(text(cursor, "mhtPath"));
        entity.setExtra(text(cursor, "extra"));
        entity.setId(cursor.getLong(cursor.getColumnIndexOrThrow("id")));
        entity.setUniqueId(text(cursor, "uniqueId"));
        entity.setHtmlDigest(text(cursor, "htmlDigest"));
        entity.setHtmlPath(text(cursor, "htmlPath"));
        entity.setHasDownload(cursor.getInt(cursor.getColumnIndexOrThrow("hasDownload")));
        entity.setHasImageLoaded(cursor.getInt(cursor.getColumnIndexOrThrow("hasImageLoaded")));
        entity.setHasLoaded(text(cursor, "hasLoaded"));
        entity.setHasUpload(cursor.getInt(cursor.getColumnIndexOrThrow("hasUpload")));
        entity.setLocalUrl(text(cursor, "localUrl"));
        entity.setServerId(text(cursor, "serverId"));
        entity.setServerSource(text(cursor, "serverSource"));
        entity.setServerSourceTime(text(cursor, "serverSourceTime"));
        entity.setThumbnailPath(text(cursor, "thumbnailPath"));
        entity.setCreatedTime(text(cursor, "createdTime"));
        entity.setDeeplinkInfo(text(cursor, "deeplinkInfo"));
        entity.setTargetAction(text(cursor, "targetAction"));
        entity.setTargetComponent(text(cursor, "targetComponent"));
        entity.setTargetData(text(cursor, "targetData"));
        entity.setTargetExtra(text(cursor, "targetExtra"));
        entity.setCategory(text(cursor, "category"));
        entity.setReserved(text(cursor, "reserved"));
        entity.setSourceType(text(cursor, "sourceType"));
        entity.setUnStructUuid(text(cursor, "unStructUuid"));
        entity.setGuid(text(cursor, "guid"));
        entity.setCloudData(text(cursor, "cloudData"));
        entity.setDataVersion(text(cursor, "dataVersion"));
        return entity;
    }

    private static String text(Cursor cursor, String column) {
        final int index = cursor.getColumnIndexOrThrow(column);
        return cursor.isNull(index) ? null : cursor.getString(index);
    }
}
