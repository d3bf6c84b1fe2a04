/*
 * Stores post-call transcription caches through the DAO, keeping the scalar fields as entity
 * columns and packing the segment list into one JSON array string. save turns the segments into
 * JSON with buildSegmentsJson and upserts the entity. getByCacheKey reads the entity back and
 * rebuilds the segments with parseSegmentsJson. Reading is forgiving: missing fields get defaults,
 * segments with blank text are dropped, and a parse failure gives an empty segment list rather
 * than an error.
 */
package com.norravan.softphone.core_data.repository

import com.norravan.softphone.core.model.transcript.PostCallTranscriptionCache
import com.norravan.softphone.core.model.transcript.TranscriptSegment
import com.norravan.softphone.core.model.transcript.TranscriptSpeaker
import com.norravan.softphone.core.repository.PostCallTranscriptionCacheRepository
import com.norravan.softphone.core_data.local.database.dao.PostCallTranscriptionCacheDao
import com.norravan.softphone.core_data.local.database.entities.PostCallTranscriptionCacheEntity
import kotlinx.serialization.json.Json
import kotlinx.serialization.json.buildJsonArray
import kotlinx.serialization.json.buildJsonObject
import kotlinx.serialization.json.contentOrNull
import kotlinx.serialization.json.doubleOrNull
import kotlinx.serialization.json.jsonArray
import kotlinx.serialization.json.jsonObject
import kotlinx.serialization.json.jsonPrimitive
import kotlinx.serialization.json.longOrNull
import kotlinx.serialization.json.put

class PostCallTranscriptionCacheRepositoryImpl(
    private val dao: PostCallTranscriptionCacheDao
) : PostCallTranscriptionCacheRepository {

    /**
     * Used only by parseSegmentsJson, which parses to a JsonElement tree and reads each field by
     * hand rather than decoding into a class.
     */
    private val json = Json {
        ignoreUnknownKeys = true
        isLenient = true
        coerceInputValues = true
    }

    override suspend fun getByCacheKey(cacheKey: String): PostCallTranscriptionCache? {
        // Returns null only when the DAO has no row for this key.
        val entity = dao.getByCacheKey(cacheKey) ?: return null
        // Malformed stored segments fall back to an empty list
        val segments = runCatching { parseSegmentsJson(entity.segmentsJson) }.getOrDefault(emptyList())
        
        return PostCallTranscriptionCache(
            cacheKey = entity.cacheKey,
            groupId = entity.groupId,
            trackType = entity.trackType,
            language = entity.language,
            fullText = entity.fullText,
            segments = segments,
            updatedAt = entity.updatedAt
        )
    }

    override suspend fun save(cache: PostCallTranscriptionCache) {
        val entity = PostCallTranscriptionCacheEntity(
            cacheKey = cache.cacheKey,
            groupId = cache.groupId,
            trackType = cache.trackType,
            language = cache.language,
            fullText = cache.fullText,
            segmentsJson = buildSegmentsJson(cache.segments),
            updatedAt = cache.updatedAt
        )
        // Upsert lets the same cache be saved repeatedly, writing or updating its row.
        dao.upsert(entity)
    }

    private fun buildSegmentsJson(segments: List<TranscriptSegment>): String {
        return buildJsonArray {
            segments.forEach { segment ->
                add(
                    buildJsonObject {
                        put("text", segment.text)
                        put("startMs", segment.startMs)
                        put("endMs", segment.endMs)
                        // The speaker is stored by enum name, and parseSegmentsJson matches it
                        // without regard to case.
                        put("speaker", segment.speaker.name)
                        put("confidence", segment.confidence)
                    }
                )
            }
        }.toString()
    }

    private fun parseSegmentsJson(raw: String): List<TranscriptSegment> {
        if (raw.isBlank()) return emptyList()
        // A root that is not an array throws here, as does any element below that is not an
        // object; the caller turns either failure into an empty list, so one bad element discards
        // every segment.
        val root = json.parseToJsonElement(raw).jsonArray
        return root.mapNotNull { element ->
            val obj = element.jsonObject
            val text = obj["text"]?.jsonPrimitive?.contentOrNull?.trim().orEmpty()
            // Text is trimmed first, so a segment holding only whitespace is dropped.
            if (text.isBlank()) return@mapNotNull null
            
            TranscriptSegment(
                text = text,
                startMs = obj["startMs"]?.jsonPrimitive?.longOrNull ?: 0L,
                endMs = obj["endMs"]?.jsonPrimitive?.longOrNull ?: (obj["startMs"]?.jsonPrimitive?.longOrNull ?: 0L),
                speaker = when (obj["speaker"]?.jsonPrimitive?.contentOrNull?.uppercase()) {
                    // Speaker values that are missing or unknown map to REMOTE.
                    TranscriptSpeaker.LOCAL.name -> TranscriptSpeaker.LOCAL
                    TranscriptSpeaker.REMOTE.name -> TranscriptSpeaker.REMOTE
                    else -> TranscriptSpeaker.REMOTE
                },
                confidence = obj["confidence"]?.jsonPrimitive?.doubleOrNull?.toFloat() ?: 1f
            )
        }
    }
}
