/*
 * Fetches the read receipts of one room message from the backoffice protected API and turns the
 * loosely typed JSON into a BackofficeMessageReads. getMessageReads builds the path, leaves
 * transport and error handling to BackofficeProtectedHttp, and passes the returned element to
 * parseBackofficeMessageReads. The parser leans on the private helpers toLkStatus, toPresence and
 * text. A field that is missing or has the wrong type becomes null, false or an empty list rather
 * than an exception.
 */
package com.norravan.softphone.core_data.repository

import com.norravan.softphone.core.model.matrix.BackofficeLkStatus
import com.norravan.softphone.core.model.matrix.BackofficeMessageReader
import com.norravan.softphone.core.model.matrix.BackofficeMessageReads
import com.norravan.softphone.core.model.matrix.BackofficeMessageUnreadPerson
import com.norravan.softphone.core.model.matrix.BackofficeMessengerPresence
import com.norravan.softphone.core.repository.BackofficeMessagesRepository
import com.norravan.softphone.core.service.remoteConfig.RemoteConfig
import io.ktor.client.HttpClient
import io.ktor.http.HttpMethod
import kotlinx.serialization.json.JsonArray
import kotlinx.serialization.json.JsonElement
import kotlinx.serialization.json.JsonObject
import kotlinx.serialization.json.JsonPrimitive
import kotlinx.serialization.json.booleanOrNull
import kotlinx.serialization.json.intOrNull

/**
 * [BackofficeMessagesRepository] over the protected room messages endpoint, through
 * [BackofficeProtectedHttp]; the base URL is read from [RemoteConfig] on each call.
 */
class BackofficeMessagesRepositoryImpl(
    httpClient: HttpClient,
    remoteConfig: RemoteConfig,
) : BackofficeMessagesRepository {

    /**
     * The base URL lambda runs on every call, so a changed remote config applies to the next
     * request. "messages" only labels log lines.
     */
    private val http = BackofficeProtectedHttp(httpClient, { backofficeProtectedBaseUrl(remoteConfig) }, "messages")

    /**
     * For catalogRoomId "r1" and eventId "e9" the path becomes
     * api/protected/v1/rooms/r1/messages/e9/reads. HTTP failures and a missing base URL propagate
     * from http.call unchanged.
     */
    override suspend fun getMessageReads(catalogRoomId: String, eventId: String): BackofficeMessageReads =
        parseBackofficeMessageReads(
            http.call(HttpMethod.Get, listOf("rooms", catalogRoomId, "messages", eventId, "reads")),
        )
}

/**
 * Парсер ответа с прочтениями сообщения:
 * { result: { logSince, beforeLog, readers: [...], unread: [...] } } (или то же без обёртки result).
 * Читатели без userId или readAt и непрочитавшие без userId отбрасываются.
 */
fun parseBackofficeMessageReads(payload: JsonElement): BackofficeMessageReads {
    // An object "result" wins. If "result" is absent or not an object, the payload object itself
    // is read. A non-object payload gives null logSince, false and two empty lists.
    val root = (payload as? JsonObject)?.get("result") as? JsonObject
        ?: payload as? JsonObject
        ?: return BackofficeMessageReads(null, false, emptyList(), emptyList())
    val logSince = (root["logSince"] as? JsonPrimitive)?.takeIf { it.isString }?.content
    // A missing, null or non-boolean value counts as false.
    val beforeLog = (root["beforeLog"] as? JsonPrimitive)?.booleanOrNull == true
    val readers = (root["readers"] as? JsonArray)?.mapNotNull { item ->
        val obj = item as? JsonObject ?: return@mapNotNull null
        val userId = text(obj, "userId") ?: return@mapNotNull null
        val readAt = text(obj, "readAt") ?: return@mapNotNull null
        // A blank name is stored as null. readAt is kept as the raw string without date parsing.
        BackofficeMessageReader(userId, text(obj, "name")?.ifBlank { null }, readAt)
    }.orEmpty()
    val unread = (root["unread"] as? JsonArray)?.mapNotNull { item ->
        val obj = item as? JsonObject ?: return@mapNotNull null
        val userId = text(obj, "userId") ?: return@mapNotNull null
        BackofficeMessageUnreadPerson(
            userId = userId,
            name = text(obj, "name")?.ifBlank { null },
            statusNow = (obj["statusNow"] as? JsonObject)?.toLkStatus(),
            statusAtSend = (obj["statusAtSend"] as? JsonObject)?.toLkStatus(),
            presenceNow = (obj["presenceNow"] as? JsonObject)?.toPresence(),
            presenceAtSend = (obj["presenceAtSend"] as? JsonObject)?.toPresence(),
        )
    }.orEmpty()
    return BackofficeMessageReads(logSince, beforeLog, readers, unread)
}

private fun JsonObject.toLkStatus(): BackofficeLkStatus? {
    // A status with no integer statusId is dropped entirely, so the person gets a null status.
    val statusId = (this["statusId"] as? JsonPrimitive)?.intOrNull ?: return null
    return BackofficeLkStatus(
        statusId = statusId,
        name = text(this, "name")?.ifBlank { null },
        timeType = text(this, "timeType"),
        color = text(this, "color")?.ifBlank { null },
        source = text(this, "source")?.ifBlank { null },
        since = text(this, "since").orEmpty(),
    )
}

private fun JsonObject.toPresence(): BackofficeMessengerPresence? {
    // A missing or blank presence yields no presence object at all, and since may then be null.
    val presence = text(this, "presence")?.ifBlank { null } ?: return null
    return BackofficeMessengerPresence(presence = presence, since = text(this, "since"))
}

/**
 * Only string literals count. {"k": 5} and {"k": null} both give null.
 */
private fun text(obj: JsonObject, key: String): String? =
    (obj[key] as? JsonPrimitive)?.takeIf { it.isString }?.content
