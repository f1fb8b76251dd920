/*
 * Holds the app's single Room database of feature switches and hands out its DAO through the
 * companion. The dao getter builds the database only on first use, under double-checked locking.
 * It opens the database writable so that version-1 files migrate through MIGRATION_FEATURE_1_2,
 * and it falls back to EmptyFeatureConfigDao whenever building fails. A failed build leaves
 * instance null, so the next dao access tries again.
 */
package com.huawei.scanner.shoppingapppreferencemodule.featureconfig.database

import androidx.room.Database
import androidx.room.Room
import androidx.room.RoomDatabase
import androidx.room.migration.Migration
import androidx.sqlite.db.SupportSQLiteDatabase
import com.huawei.hag.abilitykit.proguard.FileNotifier
import app.log.Logger
import com.huawei.scanner.basicmodule.util.activity.BaseAppUtil
import com.huawei.scanner.shoppingapppreferencemodule.featureconfig.bean.FeatureEntity
import org.koin.core.component.KoinComponent

/**
 * 自定义功能功能开关的数据库
 */
@Database(entities = [(FeatureEntity::class)], version = 2, exportSchema = false)
abstract class FeatureConfigDatabase: RoomDatabase(), KoinComponent {
    /**
     * 功能特有配置的Dao对象获取方法
     *
     * @return 功能特有配置的Dao对象
     */
    abstract fun getFeatureConfigDao(): FeatureConfigDao

    companion object {
        private const val TAG = "FeatureConfigDatabase"
        /**
         * 功能配置数据库名称
         */
        const val FEATURE_DATABASE_NAME = "feature_room_db.db"
        @Volatile
        private var instance: FeatureConfigDatabase? = null

        /**
         * Adds three non-null text columns to version-1 tables; each DEFAULT clause is filled in
         * from the string form of an empty Kotlin list.
         */
        internal var MIGRATION_FEATURE_1_2: Migration = object : Migration(1, 2) {
            override fun migrate(database: SupportSQLiteDatabase) {
                // 给FeatureEntity表新增一列availableRuleList，记录规则相关
                database.execSQL("ALTER TABLE feature ADD COLUMN availableRuleList TEXT NOT NULL DEFAULT ${emptyList<String>()}")
                // 给FeatureEntity表新增一列availableDeviceNameList，记录支持公知的设备名称
                database.execSQL("ALTER TABLE feature ADD COLUMN availableDeviceNameList TEXT NOT NULL DEFAULT ${emptyList<String>()}")
                // 给FeatureEntity表新增一列availableRomVerList，记录支持的系统版本号
                database.execSQL("ALTER TABLE feature ADD COLUMN availableRomVerList TEXT NOT NULL DEFAULT ${emptyList<String>()}")
            }
        }

        private fun buildDatabase(): FeatureConfigDatabase? {
            var db: FeatureConfigDatabase? = null
            try {
                // Registered migrations take priority. fallbackToDestructiveMigration recreates
                // the file and drops its rows only when no migration path exists between the
                // stored version and the current one.
                db = Room.databaseBuilder(
                    BaseAppUtil.getContext(),
                    FeatureConfigDatabase::class.java,
                    FEATURE_DATABASE_NAME
                ).fallbackToDestructiveMigration()
                    .addMigrations(MIGRATION_FEATURE_1_2)
                    .build()
                // Touching writableDatabase makes Room open, create or migrate the file now,
                // inside the try, rather than on the first query.
                FileNotifier.notifyPath(BaseAppUtil.getContext(), db.openHelper.writableDatabase.path)
            } catch (e: RuntimeException) {
                // Any runtime failure while building or opening yields null, which the dao getter
                // turns into EmptyFeatureConfigDao.
                Logger.e(TAG, "dao is null")
                db = null
            }
            return db
        }

        /**
         * Double-checked locking: the volatile instance lets the fast path skip the lock, and the
         * second check stops two threads from both building the database.
         */
        private fun getInstance(): FeatureConfigDatabase? {
            if (instance == null) {
                synchronized(this) {
                    if (instance == null) {
                        instance = buildDatabase()
                    }
                }
            }
            return instance
        }

        val dao: FeatureConfigDao
            get() {
                val db = getInstance()
                return db?.getFeatureConfigDao() ?: EmptyFeatureConfigDao()
            }
    }
}
