/*
 * Implements the back office rooms repository. Each remote method builds path segments, query
 * pairs or a JSON body and sends them through the shared `http` helper. The reply is then either
 * decoded with the lenient `json` instance or walked by hand, accepting both snake_case and
 * camelCase keys. Replies wrapped in a `result` object are unwrapped first. Room pages, people
 * rows, reply-chain events and room objects are turned into models by the top-level functions
 * below, which drop rows lacking their required fields instead of failing. Feed preferences never
 * touch the network, and getMatrixAuth posts straight to the Matrix bridge path with the raw
 * client.
 */
package com.norravan.softphone.core_data.repository

import com.norravan.softphone.core.model.matrix.BackofficeAiAgent
import com.norravan.softphone.core.model.matrix.BackofficeDepartment
import com.norravan.softphone.core.model.matrix.BackofficeFeedCounts
import com.norravan.softphone.core.model.matrix.BackofficeFeedPage
import com.norravan.softphone.core.model.matrix.BackofficeFeedPreferences
import com.norravan.softphone.core.model.matrix.BackofficeMassMentionDeliveryResult
import com.norravan.softphone.core.model.matrix.BackofficeMassMentionResult
import com.norravan.softphone.core.model.matrix.BackofficeMatrixAuth
import com.norravan.softphone.core.model.matrix.BackofficeMatrixBots
import com.norravan.softphone.core.model.matrix.BackofficeMatrixRoom
import com.norravan.softphone.core.model.matrix.BackofficeMentionResult
import com.norravan.softphone.core.model.matrix.BackofficeRoomGroup
import com.norravan.softphone.core.model.matrix.MatrixDirectoryUser
import com.norravan.softphone.core.repository.BackofficeRoomsRepository
import com.norravan.softphone.core.service.remoteConfig.RemoteConfig
import com.norravan.softphone.core_data.local.dataStore.settingsDataStore.SettingsDataStore
import io.ktor.client.HttpClient
import io.ktor.client.request.request
import io.ktor.client.statement.bodyAsText
import io.ktor.http.ContentType
import io.ktor.http.HttpHeaders
import io.ktor.http.HttpMethod
import io.ktor.http.isSuccess
import kotlinx.coroutines.CancellationException
import kotlinx.coroutines.withTimeout
import kotlinx.serialization.KSerializer
import kotlinx.serialization.builtins.ListSerializer
import kotlinx.serialization.json.Json
import kotlinx.serialization.json.buildJsonObject
import kotlinx.serialization.json.put
import kotlinx.serialization.json.putJsonArray
import com.norravan.softphone.core.model.matrix.BackofficePerson
import com.norravan.softphone.core.model.matrix.MatrixMessage
import com.norravan.softphone.core.model.matrix.MessageType
import kotlinx.serialization.json.JsonArray
import kotlinx.serialization.json.JsonElement
import kotlinx.serialization.json.JsonObject
import kotlinx.serialization.json.JsonPrimitive
import kotlinx.serialization.json.booleanOrNull
import kotlinx.serialization.json.contentOrNull
import kotlinx.serialization.json.intOrNull
import kotlinx.serialization.json.longOrNull
import java.util.Locale

/**
 * Sent as the `limit` query value on every room catalog request.
 */
private const val ROOM_CATALOG_PAGE_SIZE = 200
/**
 * Caps the room loop even if the server keeps returning cursors: at 200 rows per page, getRooms
 * reads at most 20,000 rows before deduplication.
 */
private const val MAX_ROOM_CATALOG_PAGES = 100
/**
 * Upper size of each `localparts` list posted by addMentionedUsers. For example, 120 distinct
 * localparts go out as batches of 50, 50 and 20.
 */
private const val MAX_MENTION_BATCH_SIZE = 50
/**
 * Applies to each mention batch separately, not to the whole addMentionedUsers call.
 */
private const val MENTION_TIMEOUT_MS = 10_000L
private const val REPLY_CHAIN_EVENT_BATCH_SIZE = 6
/**
 * Access-request reasons are trimmed first, then cut to their first 500 characters.
 */
private const val ACCESS_REQUEST_MESSAGE_MAX = 500
/**
 * These two values only check shape, so any 36-character string with exactly four dashes passes
 * isCatalogRoomId, whatever its other characters are.
 */
private const val CATALOG_ROOM_ID_LENGTH = 36
private const val CATALOG_ROOM_ID_DASHES = 4
/**
 * getMatrixAuth throws this same text both when the token or user id is missing and when no
 * homeserver URL can be found.
 */
private const val SESSION_RENEWING_MESSAGE =
    "La sesi\u00f3n de Matrix se est\u00e1 renovando. Int\u00e9ntalo de nuevo en unos segundos"

/**
 * [BackofficeRoomsRepository] over the back office's protected endpoints
 * (`{base}/api/protected/v1/...`, base from [RemoteConfig]) through [BackofficeProtectedHttp];
 * the Matrix token comes from the Matrix bridge on the same host, and the personal feed
 * preferences are kept in [SettingsDataStore].
 */
class BackofficeRoomsRepositoryImpl(
    private val httpClient: HttpClient,
    private val remoteConfig: RemoteConfig,
    private val settingsDataStore: SettingsDataStore,
) : BackofficeRoomsRepository {

    /**
     * The base URL is handed over as a lambda rather than a value, so the current RemoteConfig
     * value can be read whenever the helper needs it instead of being fixed at construction.
     */
    private val http = BackofficeProtectedHttp(httpClient, { backofficeProtectedBaseUrl(remoteConfig) }, "rooms")

    /**
     * Used by decode and getMatrixAuth. Unknown keys are ignored, and lenient parsing accepts
     * loosely quoted input. Nulls or unknown values for non-null properties that have defaults
     * take those defaults, and absent keys map to null for nullable properties.
     */
    private val json = Json {
        ignoreUnknownKeys = true
        isLenient = true
        coerceInputValues = true
        explicitNulls = false
    }

    override suspend fun getRooms(): List<BackofficeMatrixRoom> {
        val rooms = mutableListOf<BackofficeMatrixRoom>()
        var cursor: String? = null
        // Pages of 200 are read until the server gives no cursor, at most 100 pages.
        for (page in 0 until MAX_ROOM_CATALOG_PAGES) {
            // The first request sends only `limit=200`; every later one adds the cursor returned
            // by the previous page.
            val params = listOfNotNull("limit" to ROOM_CATALOG_PAGE_SIZE.toString(), cursor?.let { "cursor" to it })
            // A bare array reply has no cursor, so it ends the loop after one page. Rows that are
            // not objects or lack an `id` are dropped.
            val roomPage = parseBackofficeRoomPage(unwrapResult(http.call(HttpMethod.Get, listOf("rooms"), params)))
            rooms += roomPage.rooms.mapNotNull { (it as? JsonObject)?.toBackofficeMatrixRoomOrNull() }
            // `?: break` stops the loop when the next cursor is null or blank.
            cursor = roomPage.nextCursor?.takeIf(String::isNotBlank) ?: break
        }
        // When a room appears on more than one page, the copy from the earliest page is kept.
        return rooms.distinctBy { it.id }
    }

    /**
     * The raw reply goes to parseBackofficeArchive without unwrapResult, unlike the other list
     * calls.
     */
    override suspend fun getRoomGroups(): List<BackofficeRoomGroup> =
        parseBackofficeArchive(http.call(HttpMethod.Get, listOf("room-groups"))).groups

    override suspend fun requestRoomAccess(roomId: String, reason: String?) {
        val body = buildJsonObject {
            // A null, empty or whitespace-only reason sends an empty JSON object with no `message`
            // key.
            reason?.trim()?.takeIf(String::isNotEmpty)?.let { put("message", it.take(ACCESS_REQUEST_MESSAGE_MAX)) }
        }
        http.call(HttpMethod.Post, listOf("rooms", roomId, "access-requests"), body = body)
    }

    override suspend fun cancelRoomAccessRequest(roomId: String) {
        http.call(HttpMethod.Delete, listOf("rooms", roomId, "access-requests", "me"))
    }

    /**
     * Rows may come as a bare array or under `results`, after any `result` wrapper is removed.
     * Rows without a user id in either key spelling are skipped.
     */
    override suspend fun searchMatrixUsers(query: String, limit: Int): List<MatrixDirectoryUser> {
        val payload = unwrapResult(
            http.call(HttpMethod.Get, listOf("matrix", "users", "search"), listOf("query" to query, "limit" to limit.toString())),
        )
        val rows = (payload as? JsonArray) ?: (payload as? JsonObject)?.get("results").asArray()
        // take(limit) trims the list locally even if the server returns more rows than asked; a
        // negative limit makes take throw IllegalArgumentException.
        return rows.mapNotNull { row ->
            val obj = row as? JsonObject ?: return@mapNotNull null
            MatrixDirectoryUser(
                userId = obj.string("user_id") ?: obj.string("userId") ?: return@mapNotNull null,
                displayName = obj.string("display_name") ?: obj.string("displayName"),
                avatarUrl = obj.string("avatar_url") ?: obj.string("avatarUrl"),
            )
        }.take(limit)
    }

    /**
     * Fetches the user list without filtering; serverName is used only to complete bare localparts
     * into full Matrix ids.
     */
    override suspend fun getBackofficePeople(serverName: String): List<BackofficePerson> =
        parseBackofficePeople(unwrapResult(http.call(HttpMethod.Get, listOf("users"))), serverName)

    /**
     * A reply that does not decode as a list of agents yields an empty list instead of an error;
     * the next two calls fall back to defaults the same way.
     */
    override suspend fun getAiAgents(): List<BackofficeAiAgent> =
        decode(http.call(HttpMethod.Get, listOf("ai-agents")), ListSerializer(BackofficeAiAgent.serializer())).orEmpty()

    override suspend fun getMatrixBots(): BackofficeMatrixBots =
        decode(http.call(HttpMethod.Get, listOf("matrix", "bots")), BackofficeMatrixBots.serializer()) ?: BackofficeMatrixBots()

    override suspend fun getOrganizationDepartments(): List<BackofficeDepartment> =
        decode(http.call(HttpMethod.Get, listOf("org-structure", "departments")), ListSerializer(BackofficeDepartment.serializer()))
            .orEmpty()

    /**
     * Duplicates are removed before chunking, so each localpart is sent in only one batch. A reply
     * that does not decode counts as a failure, just like an exception.
     */
    override suspend fun addMentionedUsers(
        catalogRoomId: String,
        localparts: List<String>,
    ): List<BackofficeMentionResult> =
        // Batches of at most 50 go one after another; a batch that fails or outlasts 10 s reports
        // each of its localparts as failed.
        localparts.distinct().chunked(MAX_MENTION_BATCH_SIZE).flatMap { batch ->
            try {
                // When 10 s pass, withTimeout throws TimeoutCancellationException, which the catch
                // below turns into failed results.
                withTimeout(MENTION_TIMEOUT_MS) {
                    val body = buildJsonObject { putJsonArray("localparts") { batch.forEach { add(JsonPrimitive(it)) } } }
                    decode(
                        http.call(HttpMethod.Post, listOf("rooms", catalogRoomId, "mentions"), body = body),
                        ListSerializer(BackofficeMentionResult.serializer()),
                    )
                } ?: batch.map { BackofficeMentionResult(localpart = it) }
            } catch (e: Exception) {
                // A real cancellation of the caller is rethrown so the coroutine stops. Only the
                // timeout, itself a CancellationException subclass, and ordinary exceptions become
                // failed results.
                if (e is CancellationException && e !is kotlinx.coroutines.TimeoutCancellationException) throw e
                // A result carrying only the localpart is the failure marker; its other fields
                // keep their defaults.
                batch.map { BackofficeMentionResult(localpart = it) }
            }
        }

    override suspend fun getReplyChain(
        catalogRoomId: String,
        matrixRoomId: String,
        rootEventId: String,
    ): List<MatrixMessage>? {
        // Ids that are not UUID-shaped return null before any request is made.
        if (!isCatalogRoomId(catalogRoomId)) return null
        // Any failure of the request or parse also returns null, but cancellation still
        // propagates.
        val payload = runCatching {
            unwrapResult(
                http.call(
                    HttpMethod.Get,
                    listOf("rooms", catalogRoomId, "reply-chain"),
                    listOf("matrixRoomId" to matrixRoomId, "rootEventId" to rootEventId),
                ),
            )
        }.getOrElse { if (it is CancellationException) throw it else return null }
        // Events may come as a bare array or under `events`.
        val events = (payload as? JsonArray) ?: (payload as? JsonObject)?.get("events").asArray()
        // Events that are not messages or stickers are dropped. Repeated ids keep their first
        // copy, and the rest are ordered by timestamp, so an event without origin_server_ts
        // (timestamp 0) sorts first.
        return events.mapNotNull { event ->
            (event as? JsonObject)?.toBackofficeChainMessage(matrixRoomId, event.string("event_id").orEmpty(), rootEventId)
        }.distinctBy { it.id }.sortedBy { it.timestamp }
    }

    override suspend fun resolveMassMention(
        catalogRoomId: String,
        room: Boolean,
        userIds: List<String>,
    ): BackofficeMassMentionResult? {
        // Uses the same UUID check as getReplyChain, but exceptions from the call are not caught
        // here; only an undecodable reply gives null.
        if (!isCatalogRoomId(catalogRoomId)) return null
        val body = buildJsonObject {
            put("room", room)
            putJsonArray("userIds") { userIds.forEach { add(JsonPrimitive(it)) } }
        }
        return decode(
            http.call(HttpMethod.Post, listOf("rooms", catalogRoomId, "mass-mentions", "resolve"), body = body),
            BackofficeMassMentionResult.serializer(),
        )
    }

    /**
     * No UUID check is done here, and an undecodable reply yields a default-constructed result
     * instead of null.
     */
    override suspend fun reportMassMentionDelivered(
        catalogRoomId: String,
        eventId: String,
        userIds: List<String>,
        departmentName: String,
        text: String,
    ): BackofficeMassMentionDeliveryResult {
        val body = buildJsonObject {
            put("eventId", eventId)
            putJsonArray("userIds") { userIds.forEach { add(JsonPrimitive(it)) } }
            put("departmentName", departmentName)
            put("text", text)
        }
        return decode(
            http.call(HttpMethod.Post, listOf("rooms", catalogRoomId, "mass-mentions", "delivered"), body = body),
            BackofficeMassMentionDeliveryResult.serializer(),
        ) ?: BackofficeMassMentionDeliveryResult()
    }

    override suspend fun getPersonalFeed(
        section: String,
        filter: String,
        reactionOnly: Boolean,
        before: String?,
        limit: Int,
        addressing: String?,
    ): BackofficeFeedPage? {
        // Null `before` and `addressing` are left out. Booleans and ints are sent as their
        // toString text, e.g. `reactionOnly=false`, `limit=30`.
        val params = listOfNotNull(
            "filter" to filter,
            "reactionOnly" to reactionOnly.toString(),
            before?.let { "before" to it },
            "limit" to limit.toString(),
            addressing?.let { "addressing" to it },
        )
        // section becomes the path segment after `feed`, beside the fixed `search` and `counts`
        // segments used by the next two calls.
        return decode(http.call(HttpMethod.Get, listOf("feed", section), params), BackofficeFeedPage.serializer())
    }

    override suspend fun searchPersonalFeed(query: String, before: String?, limit: Int): BackofficeFeedPage? {
        val params = listOfNotNull("query" to query, before?.let { "before" to it }, "limit" to limit.toString())
        return decode(http.call(HttpMethod.Get, listOf("feed", "search"), params), BackofficeFeedPage.serializer())
    }

    override suspend fun getPersonalFeedCounts(): BackofficeFeedCounts? =
        decode(http.call(HttpMethod.Get, listOf("feed", "counts")), BackofficeFeedCounts.serializer())

    /**
     * Read from local settings only; when nothing is stored, default-constructed preferences are
     * returned.
     */
    override suspend fun getPersonalFeedPreferences(): BackofficeFeedPreferences =
        settingsDataStore.getBackofficeFeedPreferences() ?: BackofficeFeedPreferences()

    override suspend fun setPersonalFeedPreferences(preferences: BackofficeFeedPreferences) {
        settingsDataStore.setBackofficeFeedPreferences(preferences)
    }

    override suspend fun getMatrixAuth(): BackofficeMatrixAuth {
        // Calls httpClient directly rather than the `http` helper, joining the bridge path onto
        // the same protected base.
        val base = backofficeProtectedBaseUrl(remoteConfig)
            ?: throw IllegalStateException("backoffice base URL is not configured")
        val response = httpClient.request(joinPath(base, "matrix-api/api/v1/matrix/auth")) {
            method = HttpMethod.Post
            headers.append(HttpHeaders.Accept, ContentType.Application.Json.toString())
        }
        val text = response.bodyAsText()
        // A non-2xx status throws with only the numeric code, e.g. `HTTP 503`; the body text is
        // read but not included.
        if (!response.status.isSuccess()) throw IllegalStateException("HTTP ${response.status.value}")
        // An unparseable body becomes an empty object. That object then fails the token check
        // below, so the session message is thrown rather than a parse error.
        val root = unwrapResult(runCatching { json.parseToJsonElement(text) }.getOrElse { JsonObject(emptyMap()) }).asObject()
        // A reply without a token or user means the bridge is still renewing the Matrix session.
        val accessToken = root.string("access_token") ?: root.string("accessToken")
        val userId = root.string("user_id") ?: root.string("userId")
        if (accessToken.isNullOrBlank() || userId.isNullOrBlank()) throw IllegalStateException(SESSION_RENEWING_MESSAGE)
        val homeserverUrl = root.string("homeserverUrl")
            ?: root["well_known"].asObject()["m.homeserver"].asObject().string("base_url")
            ?: root.string("home_server")?.let { "https://$it" }
            ?: throw IllegalStateException(SESSION_RENEWING_MESSAGE)
        // The refresh token and device id are optional and stay null when neither key spelling is
        // present.
        return BackofficeMatrixAuth(
            accessToken = accessToken,
            refreshToken = root.string("refresh_token") ?: root.string("refreshToken"),
            userId = userId,
            homeserverUrl = homeserverUrl,
            deviceId = root.string("device_id") ?: root.string("deviceId"),
        )
    }

    /** A catalog room id is a UUID: 36 characters with 4 dashes; anything else has no catalog entry. */
    private fun isCatalogRoomId(id: String): Boolean =
        id.length == CATALOG_ROOM_ID_LENGTH && id.count { it == '-' } == CATALOG_ROOM_ID_DASHES

    /** The `result` (or the whole body) decoded; null when it does not fit [serializer]. */
    private fun <T> decode(payload: JsonElement, serializer: KSerializer<T>): T? =
        runCatching { json.decodeFromJsonElement(serializer, unwrapResult(payload)) }.getOrNull()
}

/**
 * Only one level is unwrapped, and only for an object with a `result` key. For example,
 * {"result":[…]} gives the array, while {"data":[…]}, arrays and primitives pass through
 * unchanged.
 */
internal fun unwrapResult(element: JsonElement): JsonElement {
    val obj = element as? JsonObject ?: return element
    return obj["result"] ?: element
}

/**
 * For an object, rows are looked up under `data`, then `rooms`, then `items`, and the first key
 * present wins. Primitives and null give an empty page with no cursor.
 */
internal fun parseBackofficeRoomPage(payload: JsonElement): BackofficeRoomPage = when (payload) {
    is JsonArray -> BackofficeRoomPage(payload, null)
    is JsonObject -> BackofficeRoomPage(
        rooms = (payload["data"] ?: payload["rooms"] ?: payload["items"]).asArray(),
        nextCursor = payload.string("nextCursor") ?: payload.string("next_cursor"),
    )
    else -> BackofficeRoomPage(JsonArray(emptyList()), null)
}

internal fun parseBackofficePeople(
    payload: JsonElement,
    serverName: String,
): List<BackofficePerson> {
    // The same shape rules as room pages apply, with `results` as a fourth key.
    val rows = when (payload) {
        is JsonArray -> payload
        is JsonObject -> (payload["data"] ?: payload["users"] ?: payload["items"] ?: payload["results"]).asArray()
        else -> JsonArray(emptyList())
    }
    // People are deduplicated by their normalized Matrix id, and the first row wins.
    return rows.mapNotNull { row ->
        val obj = row.asObject()
        // The first candidate value that starts with `@`, contains `:` or contains `-u-` is used.
        // For example, userId `42` is passed over for matrix_user_id `@x:hs`. Rows with no such
        // candidate, or whose id fails normalization, are dropped.
        val rawId = listOf("matrixUserId", "matrix_user_id", "mxid", "userId", "user_id")
            .mapNotNull(obj::string)
            .firstOrNull { it.startsWith('@') || it.contains(':') || it.contains("-u-") }
            ?: return@mapNotNull null
        BackofficePerson(
            id = obj.string("id") ?: obj.string("userId") ?: obj.string("user_id").orEmpty(),
            matrixUserId = normalizeBackofficeMatrixUserId(rawId, serverName) ?: return@mapNotNull null,
            fullName = (obj.string("fullName") ?: obj.string("full_name") ?: obj.string("name"))?.takeIf(String::isNotBlank),
            email = (obj.string("email") ?: obj.string("emailAddress") ?: obj.string("email_address"))?.takeIf(String::isNotBlank),
            phone = (obj.string("phone") ?: obj.string("phoneNumber") ?: obj.string("phone_number"))?.takeIf(String::isNotBlank),
            displayName = (obj.string("displayName") ?: obj.string("display_name"))?.takeIf(String::isNotBlank),
        )
    }.distinctBy(BackofficePerson::matrixUserId)
}

internal fun normalizeBackofficeMatrixUserId(rawUserId: String, serverName: String): String? {
    val value = rawUserId.trim().removeSurrounding("<", ">").takeIf(String::isNotBlank) ?: return null
    if (':' in value) {
        val fullId = if (value.startsWith('@')) value else "@$value"
        return fullId.takeIf { it.substringAfter('@').substringBefore(':').isNotBlank() }
    }
    // Without a colon, serverName supplies the domain after its own leading `@` and `:` are
    // removed. For example, `bob` with `:hs` becomes `@bob:hs`, while a blank serverName gives
    // null.
    val localpart = value.removePrefix("@").takeIf(String::isNotBlank) ?: return null
    val domain = serverName.trim().removePrefix("@").removePrefix(":").takeIf(String::isNotBlank) ?: return null
    return "@$localpart:$domain"
}

internal fun JsonObject.toBackofficeMatrixRoomOrNull(): BackofficeMatrixRoom? {
    // Only `id` is required. name falls back to the id, type to "unknown", and sortKey to the
    // name.
    val id = string("id") ?: return null
    val name = string("name") ?: id
    val type = string("type") ?: "unknown"
    val access = string("access")
    // Explicit flags win; otherwise member access and public rooms need no access request.
    val requiresAccessRequest = boolean("requiresAccessRequest")
        ?: boolean("requires_access_request")
        ?: boolean("isPrivate")
        ?: boolean("private")
        ?: boolean("isClosed")
        ?: boolean("closed")
        ?: when {
            // The access check comes before the type check. For example, with no flags, access
            // `member` gives false and type `Public` gives false, while type `private` or
            // `unknown` gives true.
            access?.trim()?.lowercase(Locale.ROOT) == "member" -> false
            else -> type.trim().lowercase(Locale.ROOT) != "public"
        }
    // Top-level permission flags win over the same flags inside `permissions`. When neither is
    // present the flag stays null.
    val permissionsObject = this["permissions"].asObject()
    return BackofficeMatrixRoom(
        id = id,
        name = name,
        type = type,
        sortKey = string("sortKey") ?: name,
        groupId = string("groupId")?.takeIf(String::isNotBlank),
        matrixRoomId = string("matrixRoomId")?.takeIf(String::isNotBlank),
        requiresAccessRequest = requiresAccessRequest,
        createdAt = string("createdAt").orEmpty(),
        updatedAt = string("updatedAt").orEmpty(),
        description = string("description"),
        kind = string("kind"),
        secret = boolean("secret"),
        access = access,
        pendingRequests = intOrNull("pendingRequests"),
        isThread = boolean("isThread") ?: false,
        parentRoomId = string("parentRoomId"),
        conferenceRoomId = string("conferenceRoomId"),
        livekitRoomId = string("livekitRoomId"),
        sharedTo = stringList("sharedTo", "groupId", "id", "localpart"),
        sharedToRooms = stringList("sharedToRooms", "roomId", "id"),
        isArchived = boolean("isArchived") ?: boolean("archived") ?: false,
        archivedAt = string("archivedAt"),
        canManage = boolean("canManage") ?: permissionsObject.boolean("canManage"),
        canEdit = boolean("canEdit") ?: permissionsObject.boolean("canEdit"),
        canDelete = boolean("canDelete") ?: permissionsObject.boolean("canDelete"),
        canMove = boolean("canMove") ?: permissionsObject.boolean("canMove"),
        canPurge = boolean("canPurge") ?: permissionsObject.boolean("canPurge"),
    ).withCatalogExtras(this)
}




/**
 * Only the primitive's content is read, so a string "true" counts like a JSON boolean. Objects,
 * arrays and other text give null.
 */
internal fun JsonObject.boolean(key: String): Boolean? = (this[key] as? JsonPrimitive)?.booleanOrNull



// Builds a reply-chain message from a raw room event; anything but messages and stickers yields null.
internal fun JsonObject.toBackofficeChainMessage(
    roomId: String,
    requestedEventId: String,
    chainRootId: String,
): MatrixMessage? {
    // The sender is required. The event type is checked before the body, so non-message events
    // return null whatever their content holds.
    val senderId = string("sender")?.takeIf(String::isNotBlank) ?: return null
    val eventId = string("event_id")?.takeIf(String::isNotBlank) ?: requestedEventId
    val eventType = string("type")
    val content = this["content"].asObject()
    val msgType = content.string("msgtype")
    if (eventType != "m.room.message" && eventType != "m.sticker") return null
    val body = content.string("body") ?: return null
    // `m.voice` shares AUDIO with `m.audio`. A missing or unknown msgtype gives TEXT, or STICKER
    // for `m.sticker` events.
    val messageType = when (msgType) {
        "m.file" -> MessageType.FILE
        "m.audio" -> MessageType.AUDIO
        "m.image" -> MessageType.IMAGE
        "m.video" -> MessageType.VIDEO
        "m.voice" -> MessageType.AUDIO
        "m.notice" -> MessageType.NOTICE
        else -> if (eventType == "m.sticker") MessageType.STICKER else MessageType.TEXT
    }
    val mediaUrl = content.string("url") ?: content["file"].asObject().string("url")
    // The reply target follows the Matrix rich-reply layout, m.relates_to.m.in_reply_to.event_id;
    // missing levels leave it null.
    val replyTo = content["m.relates_to"].asObject()["m.in_reply_to"].asObject().string("event_id")
    // The root event gets no threadRootId. Every other chain event points at the root, even when
    // it replies to another reply.
    val messageIsRoot = eventId == chainRootId
    return MatrixMessage(
        eventId,
        roomId,
        senderId,
        null,
        body,
        long("origin_server_ts") ?: 0L,
        messageType,
        fileName = body.takeIf {
            // For media types the body doubles as the file name; text, notice and sticker messages
            // get none.
            messageType in setOf(MessageType.IMAGE, MessageType.VIDEO, MessageType.AUDIO, MessageType.FILE)
        },
        mediaUrl = mediaUrl?.takeIf { it.startsWith("mxc://") },
        replyToEventId = replyTo,
        formattedBody = content.string("formatted_body"),
        format = content.string("format"),
        threadRootId = if (messageIsRoot) null else chainRootId,
    )
}

/**
 * Accepts an array of strings or objects, or a single primitive. For object elements the first
 * non-blank value among objectKeys is used, e.g. [{"groupId":"","id":"g1"}] with keys groupId, id
 * gives ["g1"]. Duplicates are removed, and a null primitive gives an empty list.
 */
internal fun JsonObject.stringList(key: String, vararg objectKeys: String): List<String> = when (val value = this[key]) {
    is JsonArray -> value.mapNotNull { element ->
        when (element) {
            is JsonPrimitive -> element.contentOrNull
            is JsonObject -> objectKeys.firstNotNullOfOrNull { field ->
                element.string(field)?.takeIf(String::isNotBlank)
            }
            else -> null
        }
    }.distinct()
    is JsonPrimitive -> value.contentOrNull?.let { listOf(it) }.orEmpty()
    else -> emptyList()
}

