/*
 * Room table row caching one post-call transcription's full text and segments, serialized as a
 * JSON string, under a caller-supplied key.
 */
package com.norravan.softphone.core_data.local.database.entities

import androidx.room.Entity
import androidx.room.PrimaryKey

@Entity(tableName = "post_call_transcription_cache")
data class PostCallTranscriptionCacheEntity(
    @PrimaryKey
    val cacheKey: String,
    val groupId: String,
    val trackType: String,
    val language: String,
    val fullText: String,
    val segmentsJson: String,
    val updatedAt: Long
)
