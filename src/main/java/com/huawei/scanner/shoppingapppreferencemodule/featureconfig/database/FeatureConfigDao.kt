/*
 * Declares the Room DAO for the feature table; Room generates its implementation, and
 * FeatureConfigDatabase hands it out.
 */
package com.huawei.scanner.shoppingapppreferencemodule.featureconfig.database

import androidx.room.Dao
import androidx.room.Insert
import androidx.room.Query
import com.huawei.scanner.shoppingapppreferencemodule.featureconfig.bean.FeatureEntity

/**
 * 功能特有配置Dao层，可利用room来实现。
 */
@Dao
interface FeatureConfigDao {
    /**
     * 插入功能配置信息
     *
     * @param feature 功能配置实体
     */
    @Insert
    fun insert(feature: FeatureEntity): Long

    /**
     * Backticks quote the column name key, which is an SQL keyword; when no row matches, the
     * method returns null.
     */
    @Query(value = "SELECT * FROM feature WHERE `key` = :key")
    fun getFeatureConfigByKey(key: String): FeatureEntity?

}
