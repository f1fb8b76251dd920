package com.huawei.ixbeto.digestmodule.di

import androidx.room.Room
import com.huawei.ixbeto.digestmodule.db.DigestDatabase
import com.huawei.ixbeto.digestmodule.db.MIGRATION_1_2
import com.huawei.ixbeto.digestmodule.db.MIGRATION_2_3
import com.huawei.ixbeto.digestmodule.db.MIGRATION_3_4
import com.huawei.ixbeto.digestmodule.db.MIGRATION_4_5
import com.huawei.ixbeto.hitouchcommon.common.util.IxbeToEnvironmentUtil
import org.koin.core.parameter.ParametersHolder
import org.koin.core.scope.Scope

/**
 * Room opens the file digest_room_db and must find a chained migration for each version step up to
 * 5. A missing step throws on open, since no destructive fallback is set.
 */
internal object DigestDatabaseDefinition : (Scope, ParametersHolder) -> DigestDatabase {
    override fun invoke(scope: Scope, parametersHolder: ParametersHolder): DigestDatabase {
        return Room.databaseBuilder(
                IxbeToEnvironmentUtil.getAppContext(),
                DigestDatabase::class.java,
                "digest_room_db"
            ).addMigrations(MIGRATION_1_2, MIGRATION_2_3, MIGRATION_3_4, MIGRATION_4_5).build()
    }
}
