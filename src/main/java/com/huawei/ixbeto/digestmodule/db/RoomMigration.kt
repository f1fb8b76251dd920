/*
 * Defines four Room migrations that step the digests table from schema version 1 up to the version
 * 5 declared on DigestDatabase. Each one only adds nullable TEXT columns with ALTER TABLE, so
 * existing rows keep their data and read null in the new columns. Room chains registered
 * migrations, so a version 2 database runs 2→3, 3→4 and then 4→5.
 */
package com.huawei.ixbeto.digestmodule.db

import androidx.room.migration.Migration
import androidx.sqlite.db.SupportSQLiteDatabase

/**
 * Issues one statement per column because SQLite's ALTER TABLE ADD COLUMN takes a single column,
 * so the seven columns need seven statements.
 */
val migration1To2 = object : Migration(1, 2) {
    override fun migrate(database: SupportSQLiteDatabase) {
        database.execSQL("ALTER TABLE digests ADD COLUMN targetAction TEXT")
        database.execSQL("ALTER TABLE digests ADD COLUMN targetComponent TEXT")
        database.execSQL("ALTER TABLE digests ADD COLUMN targetData TEXT")
        database.execSQL("ALTER TABLE digests ADD COLUMN targetExtra TEXT")
        database.execSQL("ALTER TABLE digests ADD COLUMN category TEXT")
        database.execSQL("ALTER TABLE digests ADD COLUMN reserved TEXT")
        database.execSQL("ALTER TABLE digests ADD COLUMN sourceType TEXT")
    }
}

val migration2To3 = object : Migration(2, 3) {
    override fun migrate(database: SupportSQLiteDatabase) {
        database.execSQL("ALTER TABLE digests ADD COLUMN unStructUuid TEXT")
        database.execSQL("ALTER TABLE digests ADD COLUMN guid TEXT")
    }
}

val migration3To4 = object : Migration(3, 4) {
    override fun migrate(database: SupportSQLiteDatabase) {
        database.execSQL("ALTER TABLE digests ADD COLUMN cloudData TEXT")
    }
}

val migration4To5 = object : Migration(4, 5) {
    override fun migrate(database: SupportSQLiteDatabase) {
        database.execSQL("ALTER TABLE digests ADD COLUMN dataVersion TEXT")
    }
}
