package com.norravan.softphone.kmp.presentation.screens.matrix.messages

import kotlinx.serialization.json.Json
import kotlinx.serialization.json.JsonArray
import kotlinx.serialization.json.JsonPrimitive

/** Время актуальности прочтений. */
private const val READS_STALE_MS = 30_000L

/** Свежесть кэша поиска. */
private const val SEARCH_CACHE_MS = 30_000L

/** Лимиты кэша поиска. */
private const val LOOKUP_CACHE_MAX = 500
private const val SEARCH_CACHE_MAX = 60

/** Лимит размера вложения по умолчанию (300 МБ). */
private const val DEFAULT_UPLOAD_LIMIT_BYTES: Long = 300L * 1024 * 1024

// Префиксы KV-ключей настроек переписки.
private const val DRAFTS_KEY = "drafts."
/**
 * Each key ends with a dot and is used as a prefix, with a suffix appended after it.
 */
private const val EMOJI_RECENTS_KEY = "emoji_recent."
private const val EMOJI_FAVORITES_KEY = "emoji_favorites."
private const val EMOJI_TONE_KEY = "emoji_tone."
private const val SEARCH_RECENTS_KEY = "search_recent."
private const val FORWARD_RECENTS_KEY = "forward_recent."
private const val TRANSCRIPTION_OPEN_KEY = "transcription_open."

/** Размер страницы сообщений. */
const val FOCUSED_PAGE_SIZE = 30

/** Минимальная длина поискового запроса. */
const val SEARCH_MIN_QUERY = 2

private const val SEARCH_RECENTS_LIMIT = 8
private const val FORWARD_RECENTS_LIMIT = 8
private const val TRANSCRIPTION_OPEN_LIMIT = 200
private const val TRANSCRIPTION_CACHE_MAX = 20

private val listJson = Json { ignoreUnknownKeys = true }

/** Декодировать массив строк из KV-значения; нестроковые элементы пропускаются. */
fun decodeStringList(raw: String?): List<String> {
    // Null, empty and whitespace-only values all decode to an empty list.
    if (raw.isNullOrBlank()) return emptyList()
    // Malformed JSON, or a top-level value that isn't an array, yields an empty list instead of
    // throwing.
    return runCatching { listJson.parseToJsonElement(raw) as? JsonArray }
        .getOrNull()?.mapNotNull { element ->
            (element as? JsonPrimitive)?.takeIf { it.isString }?.content
        } ?: emptyList()
}

/** Закодировать массив строк. Для пустого списка возвращается null. */
fun encodeStringList(values: List<String>): String? {
    // An empty list gives null rather than "[]". decodeStringList turns null back into an empty
    // list.
    if (values.isEmpty()) return null
    // JsonPrimitive escapes quotes and control characters, so any string comes back unchanged
    // through decodeStringList.
    return JsonArray(values.map { JsonPrimitive(it) }).toString()
}
