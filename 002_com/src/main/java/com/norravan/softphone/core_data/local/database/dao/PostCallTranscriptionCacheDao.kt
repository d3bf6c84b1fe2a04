/*
 * Declares the Room DAO for cached post-call transcriptions, keyed by cacheKey. The lookup returns
 * null when no row matches, and the insert replaces any existing row on conflict.
 */
package com.norravan.softphone.core_data.local.database.dao

import androidx.room.Dao
import androidx.room.Insert
import androidx.room.OnConflictStrategy
import androidx.room.Query
import com.norravan.softphone.core_data.local.database.entities.PostCallTranscriptionCacheEntity

@Dao
interface PostCallTranscriptionCacheDao {

    @Query("SELECT * FROM post_call_transcription_cache WHERE cacheKey = :cacheKey LIMIT 1")
    suspend fun getByCacheKey(cacheKey: String): PostCallTranscriptionCacheEntity?

    @Insert(onConflict = OnConflictStrategy.REPLACE)
    suspend fun upsert(entity: PostCallTranscriptionCacheEntity)
}
