/*
 * Room table that stores one string payload per cache key, with the Long time it was last updated.
 */
package com.norravan.softphone.core_data.local.database.entities

import androidx.room.Entity
import androidx.room.PrimaryKey

@Entity(tableName = "lk_view_cache")
data class LkViewCacheEntity(
    @PrimaryKey val cacheKey: String,
    val payload: String,
    val updatedAt: Long
)
