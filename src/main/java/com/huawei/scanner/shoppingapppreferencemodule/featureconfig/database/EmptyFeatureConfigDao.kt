/*
 * Replaces the Room DAO when the database cannot be built (see FeatureConfigDatabase.dao): lookups
 * return null and inserts return row id 0.
 */
package com.huawei.scanner.shoppingapppreferencemodule.featureconfig.database

import com.huawei.scanner.shoppingapppreferencemodule.featureconfig.bean.FeatureEntity

class EmptyFeatureConfigDao : FeatureConfigDao{

    override fun getFeatureConfigByKey(name: String): FeatureEntity? {
       return null

    }

    override fun insert(feature: FeatureEntity): Long {
        return 0

    }
}
