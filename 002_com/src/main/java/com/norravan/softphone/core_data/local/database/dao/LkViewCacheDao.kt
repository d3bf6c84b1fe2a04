/*
 * Declares a cache keyed by cacheKey: getByKey returns that key's entry or null, upsert replaces a
 * clashing row instead of failing, and deleteByKey removes the key's entry.
 */
package com.norravan.softphone.core_data.local.database.dao

import androidx.room.Dao
import androidx.room.Insert
import androidx.room.OnConflictStrategy
import androidx.room.Query

import com.norravan.softphone.core_data.local.database.entities.LkViewCacheEntity

@Dao
interface LkViewCacheDao {

    @Query("SELECT * FROM lk_view_cache WHERE cacheKey = :key LIMIT 1")
    suspend fun getByKey(key: String): LkViewCacheEntity?

    @Insert(onConflict = OnConflictStrategy.REPLACE)
    suspend fun upsert(entity: LkViewCacheEntity)

    @Query("DELETE FROM lk_view_cache WHERE cacheKey = :key")
    suspend fun deleteByKey(key: String)

}
