package com.norravan.softphone.kmp.presentation.screens.matrix.messages

import kotlinx.serialization.json.Json
import kotlinx.serialization.json.JsonObject
import kotlinx.serialization.json.JsonPrimitive
import kotlinx.serialization.json.buildJsonObject
import kotlinx.serialization.json.doubleOrNull
import kotlinx.serialization.json.put

/**
 * Composer drafts, one text per room, stored as a single JSON object keyed by
 * room id. Count, age and length are capped so the stored map stays small.
 */
object BackofficeDraftRules {
    /** How many rooms keep a draft at once. */
    const val LIMIT: Int = 50
    /** Drafts older than this are treated as gone. */
    const val MAX_AGE_MS: Long = 14 * 24 * 60 * 60 * 1000L
    /** Longer texts are not stored. */
    const val MAX_LENGTH: Int = 20_000
    /** Delay before a draft is saved. */
    const val SAVE_DELAY_MS: Long = 500

    private val json = Json { ignoreUnknownKeys = true }

    fun parse(raw: String?, nowMs: Long): Map<String, BackofficeDraft> {
        if (raw.isNullOrBlank()) {
            return emptyMap()
        }
        // Malformed JSON or a non-object root gives an empty map instead of throwing, so a corrupt
        // stored value only loses the drafts.
        val root = runCatching { json.parseToJsonElement(raw) as? JsonObject }.getOrNull()
            ?: return emptyMap()
        return buildMap {
            root.forEach { (roomId, element) ->
                val entry = element as? JsonObject ?: return@forEach
                val text = (entry["text"] as? JsonPrimitive)?.takeIf { it.isString }?.content
                // Only a JSON number counts: a quoted time or a non-finite value drops the entry,
                // and fractions are truncated, e.g. 1700.9 becomes 1700.
                val updatedAt = (entry["updatedAt"] as? JsonPrimitive)
                    ?.takeIf { !it.isString }
                    ?.doubleOrNull
                    ?.takeIf { it.isFinite() }
                    ?.toLong()
                // A bad entry is skipped on its own; the other rooms still load.
                if (text.isNullOrBlank() || updatedAt == null) {
                    return@forEach
                }
                val draft = BackofficeDraft(text, updatedAt)
                if (isFresh(draft, nowMs)) {
                    put(roomId, draft)
                }
            }
        }
    }

    /**
     * A draft exactly MAX_AGE_MS old is still fresh, and a future updatedAt gives a negative age,
     * which also counts as fresh.
     */
    fun isFresh(draft: BackofficeDraft, nowMs: Long): Boolean = nowMs - draft.updatedAt <= MAX_AGE_MS

    /** Null when no draft is left to store. */
    fun encode(drafts: Map<String, BackofficeDraft>): String? {
        // Encoding caps to LIMIT first, so the output can come back null only when the input is
        // empty.
        val kept = keepNewest(drafts)
        if (kept.isEmpty()) {
            return null
        }
        return buildJsonObject {
            kept.forEach { (roomId, draft) ->
                put(
                    roomId,
                    buildJsonObject {
                        put("text", draft.text)
                        put("updatedAt", draft.updatedAt)
                    },
                )
            }
        }.toString()
    }

    /**
     * Equal times keep map order, since the sort is stable.
     */
    fun keepNewest(drafts: Map<String, BackofficeDraft>): Map<String, BackofficeDraft> = drafts.entries
        .sortedByDescending { it.value.updatedAt }
        .take(LIMIT)
        .associate { it.key to it.value }

    fun write(
        drafts: Map<String, BackofficeDraft>,
        roomId: String,
        text: String,
        nowMs: Long,
    ): Map<String, BackofficeDraft> = if (text.isBlank() || text.length > MAX_LENGTH) {
        // Blank or overlong text removes the room's draft rather than keeping the old one.
        drafts - roomId
    } else {
        keepNewest(drafts + (roomId to BackofficeDraft(text, nowMs)))
    }

    /** Puts [text] above the room's fresh draft, if there is one. */
    fun prepend(
        drafts: Map<String, BackofficeDraft>,
        roomId: String,
        text: String,
        nowMs: Long,
    ): Map<String, BackofficeDraft> {
        val existing = drafts[roomId]?.takeIf { isFresh(it, nowMs) }?.text.orEmpty()
        // If the merged text exceeds MAX_LENGTH, write removes the draft, so the existing text is
        // lost too.
        val merged = if (existing.isEmpty()) text else "$text\n$existing"
        return write(drafts, roomId, merged, nowMs)
    }
}
