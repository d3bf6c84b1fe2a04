/*
 * Keeps a stored list of recently used emoji with use counts, saved as a JSON array of objects
 * holding emoji and total. parse and encode convert between that string and the list. add moves a
 * used emoji to the front, raises its count and caps the list length. shown picks the most used
 * entries for display.
 */
package com.norravan.softphone.kmp.presentation.screens.matrix.messages

import kotlinx.serialization.json.Json
import kotlinx.serialization.json.JsonArray
import kotlinx.serialization.json.JsonObject
import kotlinx.serialization.json.JsonPrimitive
import kotlinx.serialization.json.buildJsonArray
import kotlinx.serialization.json.buildJsonObject
import kotlinx.serialization.json.doubleOrNull
import kotlinx.serialization.json.put

/** Parser dla persistowanej listy BackofficeEmojiRecents. */
object BackofficeEmojiRecents {
    /**
     * add keeps the most recent entries first, so the least recently used ones fall off past this
     * cap.
     */
    const val STORED_LIMIT = 100

    const val SHOWN_LIMIT = 24

    private val json = Json { ignoreUnknownKeys = true }

    fun parse(raw: String?): List<BackofficeRecentEmoji> {
        if (raw.isNullOrBlank()) return emptyList()
        // Malformed JSON or a top level that is not an array gives an empty list instead of an
        // exception, and each bad element is skipped on its own.
        return runCatching { json.parseToJsonElement(raw) as? JsonArray }
            .getOrNull()
            ?.mapNotNull { element ->
                val obj = element as? JsonObject ?: return@mapNotNull null
                val emoji = obj["emoji"]
                    ?.let { it as? JsonPrimitive }
                    ?.takeIf { it.isString }
                    ?.content
                    ?.takeIf { it.isNotEmpty() }
                    ?: return@mapNotNull null
                // total must be a JSON number above zero. For example, 2.7 becomes 2, and 0.5
                // truncates to 0 and is then raised to 1.
                val total = obj["total"]
                    ?.let { it as? JsonPrimitive }
                    ?.takeIf { !it.isString }
                    ?.doubleOrNull
                    ?.takeIf { it.isFinite() && it > 0.0 }
                    ?.toInt()
                    ?.coerceAtLeast(1)
                    ?: return@mapNotNull null
                BackofficeRecentEmoji(emoji = emoji, total = total)
            }
            .orEmpty()
    }

    fun encode(recents: List<BackofficeRecentEmoji>): String =
        buildJsonArray {
            recents.forEach { recent ->
                add(
                    buildJsonObject {
                        put("emoji", recent.emoji)
                        put("total", recent.total)
                    },
                )
            }
        }.toString()

    fun add(
        recents: List<BackofficeRecentEmoji>,
        emoji: String,
    ): List<BackofficeRecentEmoji> {
        val existing = recents.firstOrNull { it.emoji == emoji }
        val updated = BackofficeRecentEmoji(
            emoji = emoji,
            total = (existing?.total ?: 0) + 1,
        )
        // For example, recents [a(3), b(1)] with emoji b give [b(2), a(3)].
        return (listOf(updated) + recents.filterNot { it.emoji == emoji }).take(STORED_LIMIT)
    }

    /**
     * The sort is stable, so entries with equal totals keep their recency order.
     */
    fun shown(
        recents: List<BackofficeRecentEmoji>,
        limit: Int = SHOWN_LIMIT,
    ): List<String> =
        recents
            .sortedByDescending { it.total }
            .take(limit)
            .map { it.emoji }
}
