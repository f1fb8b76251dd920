/*
 * Supplies the digest module's Room database as a Koin definition function, opening the database
 * named digest_room_db with the application context and registering the four migration objects.
 */
package com.huawei.ixbeto.digestmodule.di

import androidx.room.Room
import com.huawei.ixbeto.digestmodule.db.DigestDatabase
import com.huawei.ixbeto.digestmodule.db.migration1To2
import com.huawei.ixbeto.digestmodule.db.migration2To3
import com.huawei.ixbeto.digestmodule.db.migration3To4
import com.huawei.ixbeto.digestmodule.db.migration4To5
import com.huawei.ixbeto.hitouchcommon.common.util.IxbeToEnvironmentUtil
import org.koin.core.parameter.ParametersHolder
import org.koin.core.scope.Scope

internal object DigestDatabaseDefinition : (Scope, ParametersHolder) -> DigestDatabase {
    override fun invoke(scope: Scope, parametersHolder: ParametersHolder): DigestDatabase {
        return Room.databaseBuilder(
                IxbeToEnvironmentUtil.getAppContext(),
                DigestDatabase::class.java,
                "digest_room_db"
            ).addMigrations(migration1To2, migration2To3, migration3To4, migration4To5).build()
    }
}
