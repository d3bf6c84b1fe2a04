package com.norravan.softphone.core_data.repository

import com.norravan.softphone.core.model.notification.BackofficeInAppNotification
import com.norravan.softphone.core.model.notification.BackofficeInAppNotificationPage
import com.norravan.softphone.core.model.notification.backofficeNotificationDisplayText
import com.norravan.softphone.core.model.notification.extractBackofficeNotificationLink
import com.norravan.softphone.core.model.notification.parseBackofficeNotificationLink
import java.time.Instant
import kotlinx.serialization.json.Json
import kotlinx.serialization.json.JsonArray
import kotlinx.serialization.json.JsonElement
import kotlinx.serialization.json.JsonObject
import kotlinx.serialization.json.JsonPrimitive
import kotlinx.serialization.json.contentOrNull
import kotlinx.serialization.json.intOrNull

/**
 * One page of the notificator's in-app list: rows under `data` (or `result`), the total under
 * `totalCount`. A row reads like a `notification_event`: id, eventId, title, HTML content, link
 * (else taken from the content), status ("read") and eventTs. Rows without a numeric id are skipped.
 */
internal fun parseInAppNotificationPage(payload: JsonElement, offset: Int, limit: Int): BackofficeInAppNotificationPage {
    val root = payload as? JsonObject
    val rows = (root?.get("data") ?: root?.get("result") ?: payload) as? JsonArray ?: JsonArray(emptyList())
    val items = rows.mapNotNull { row ->
        val o = row as? JsonObject ?: return@mapNotNull null
        val id = o.text("id")?.toLongOrNull() ?: return@mapNotNull null
        val content = o.text("content").orEmpty()
        val link = o.text("link")?.takeIf { it.isNotBlank() } ?: extractBackofficeNotificationLink(content)
        BackofficeInAppNotification(
            id = id,
            title = o.text("title").orEmpty(),
            text = backofficeNotificationDisplayText(content),
            target = parseBackofficeNotificationLink(link),
            isRead = o.text("status") == "read",
            eventTimeMillis = o.text("eventTs")?.let(::eventMillis),
            eventId = o.text("eventId").orEmpty(),
        )
    }
    val total = (root?.get("totalCount") as? JsonPrimitive)?.contentOrNull?.toIntOrNull() ?: (offset + items.size)
    return BackofficeInAppNotificationPage(items = items, totalCount = total, offset = offset, limit = limit)
}

/** The unread count: a bare number, or an object holding it under `count`, `totalCount` or `result`. */
internal fun parseInAppNotificationCount(text: String): Int {
    val element = Json.parseToJsonElement(text)
    val value = when (element) {
        is JsonPrimitive -> element.intOrNull
        is JsonObject -> listOf("count", "totalCount", "result").firstNotNullOfOrNull { (element[it] as? JsonPrimitive)?.intOrNull }
        else -> null
    }
    return value ?: error("in-app-notification/count: no count in the answer")
}

private fun JsonObject.text(key: String): String? = (this[key] as? JsonPrimitive)?.contentOrNull

// eventTs: epoch milliseconds, or an ISO-8601 instant.
private fun eventMillis(raw: String): Long? =
    raw.toLongOrNull() ?: runCatching { Instant.parse(raw).toEpochMilli() }.getOrNull()
