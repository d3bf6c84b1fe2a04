// Stands in for the AI contact centre's REST bridges (/matrix-api/api/v1, /orchestrator-api/api/v1,
// /connector-api/api/v1 on the contact-center / ai-contactcenter / aicc-api / api / office-api / kb
// hosts) and for what Backoffice.kt does not route under /api/protected/v1: a plain in-memory
// resource store (POST to a collection adds an item with an id, GET lists or reads it, PATCH/PUT
// merge, DELETE removes) plus the calls that do more: file uploads (attachments, icons) and their
// downloads (also /api/public/api/s3/download), e-mail drafts with their threads, reply seeds and
// attachments, operator identity, health and version, entering a Matrix room, conference rooms and
// join giving {connection{url, token}} with a signed LiveKit style token, the room session, created
// connectors (a widget's token and settings), a room's knowledge list, the knowledge base (kb host:
// /v1/entity search and documents) and a session agent's answers to questions.
// Without a platform session all of it but the public download answers 401.
package stubs.server

import io.ktor.http.ContentType
import io.ktor.http.HttpHeaders
import io.ktor.http.HttpMethod
import io.ktor.http.content.PartData
import io.ktor.http.content.forEachPart
import io.ktor.server.request.receiveMultipart
import io.ktor.server.response.respondBytes
import io.ktor.server.routing.delete
import io.ktor.utils.io.jvm.javaio.toInputStream
import io.ktor.http.HttpStatusCode
import io.ktor.server.application.ApplicationCall
import io.ktor.server.request.httpMethod
import io.ktor.server.request.path
import io.ktor.server.routing.Route
import io.ktor.server.routing.get
import io.ktor.server.routing.post
import io.ktor.server.routing.put
import io.ktor.server.routing.route
import io.ktor.server.application.ApplicationCallPipeline
import io.ktor.server.application.call
import io.ktor.server.routing.RouteSelector
import io.ktor.server.routing.RouteSelectorEvaluation
import io.ktor.server.routing.RoutingNode
import io.ktor.server.routing.RoutingResolveContext
import kotlinx.serialization.json.JsonObject
import java.time.Instant
import java.util.Base64
import java.util.UUID
import java.util.concurrent.ConcurrentHashMap
import javax.crypto.Mac
import javax.crypto.spec.SecretKeySpec

private const val LIVEKIT_SECRET = "stand-in-livekit-secret"

/** Collection path (without the prefix's host) -> id -> item. */
private val store = ConcurrentHashMap<String, MutableMap<String, JsonObject>>()

internal fun collection(path: String): MutableMap<String, JsonObject> = store.getOrPut(path) { java.util.concurrent.ConcurrentSkipListMap() }

private fun seed(path: String, vararg items: JsonObject) = items.forEach { collection(path)[it.str("id")!!] = it }

private fun now() = Instant.now().toString()

/** A room's sessions. */
private fun JsonObject.threads(): List<JsonObject> = (this["threads"] as? kotlinx.serialization.json.JsonArray).orEmpty().map { it as JsonObject }

/** The ids held in [key] (a JSON array of strings). */
private fun JsonObject.ids(key: String): List<String> = (this[key] as? kotlinx.serialization.json.JsonArray).orEmpty().map { it.toString().trim('"') }

/** A letter's date as mail carries it. */
private val MAIL_DATE = java.time.format.DateTimeFormatter.RFC_1123_DATE_TIME

/** A LiveKit-style access token (HS256 JWT) for [identity] in [room]. */
private fun liveKitToken(identity: String, name: String, room: String): String {
    val encoder = Base64.getUrlEncoder().withoutPadding()
    val header = encoder.encodeToString(obj("alg" to "HS256", "typ" to "JWT").toString().toByteArray())
    val seconds = System.currentTimeMillis() / 1000
    val claims = encoder.encodeToString(obj("iss" to "stand-in", "sub" to identity, "name" to name, "nbf" to seconds, "exp" to seconds + 6 * 3600,
        "video" to obj("room" to room, "roomJoin" to true, "canPublish" to true, "canSubscribe" to true)).toString().toByteArray())
    val mac = Mac.getInstance("HmacSHA256").apply { init(SecretKeySpec(LIVEKIT_SECRET.toByteArray(), "HmacSHA256")) }
    return "$header.$claims.${encoder.encodeToString(mac.doFinal("$header.$claims".toByteArray()))}"
}

private val operator = obj(
    "id" to TEST_USER_ID, "userId" to TEST_USER_ID, "accountId" to TEST_ACCOUNT_ID, "matrixUserId" to TEST_MATRIX_USER, "email" to TEST_LOGIN,
    "name" to "Test User", "role" to "admin", "status" to "online", "groups" to listOf("grp-1"),
)

/** The generic store: [base] is the prefix the collection paths are kept under. */
private suspend fun ApplicationCall.resource(base: String) {
    val rest = request.path().removePrefix(base).trim('/')
    val segments = rest.split('/').filter { it.isNotEmpty() }
    val parent = segments.dropLast(1).joinToString("/")
    val last = segments.lastOrNull()
    val item = if (last != null) store[parent]?.get(last) else null
    when {
        item != null -> when (request.httpMethod) {
            HttpMethod.Get -> reply(ok(item))
            HttpMethod.Delete -> { store[parent]?.remove(last); reply(ok(null)) }
            else -> {
                val merged = JsonObject(item + bodyObject() + ("updatedAt" to toJson(now())))
                store[parent]!![last!!] = merged
                reply(ok(merged))
            }
        }
        request.httpMethod == HttpMethod.Get -> {
            val limit = request.queryParameters["limit"]?.toIntOrNull() ?: Int.MAX_VALUE
            val offset = request.queryParameters["offset"]?.toIntOrNull() ?: 0
            val all = store[rest]?.values?.toList().orEmpty()
            reply(obj("ok" to true, "result" to all.drop(offset).take(limit), "total" to all.size))
        }
        request.httpMethod == HttpMethod.Post || request.httpMethod == HttpMethod.Put -> {
            val body = bodyObject()
            val id = body.str("id") ?: UUID.randomUUID().toString()
            val stored = JsonObject(body + mapOf("id" to toJson(id), "createdAt" to toJson(now()), "updatedAt" to toJson(now())))
            collection(rest)[id] = stored
            reply(ok(stored))
        }
        request.httpMethod == HttpMethod.Delete -> { store.remove(rest); reply(ok(null)) }
        else -> reply(obj("ok" to false, "msg" to listOf("not_found")), HttpStatusCode.NotFound)
    }
}

/** A room's knowledge entries (the store keeps them under the path as it was sent, its id encoded). */
private fun knowledgeOf(roomId: String?): List<JsonObject> =
    store.filterKeys { java.net.URLDecoder.decode(it, Charsets.UTF_8) == "rooms/$roomId/knowledge" }.values.flatMap { it.values }

/** Uploaded files: id -> (name, type, bytes). */
private val files = ConcurrentHashMap<String, Triple<String, ContentType, ByteArray>>()

private fun attachmentJson(id: String): JsonObject {
    val (name, type, bytes) = files.getValue(id)
    val digest = java.security.MessageDigest.getInstance("SHA-256").digest(bytes).joinToString("") { "%02x".format(it) }
    return obj("fileId" to id, "fileName" to name, "mimeType" to type.toString(), "sizeBytes" to bytes.size,
        "kind" to when (type.contentType) { "image" -> "image"; "audio" -> "audio"; else -> "file" }, "sha256" to digest,
        "uploadedBy" to TEST_USER_ID, "uploadedVia" to "softphone", "createdAt" to now(), "contentPath" to "/connector-api/api/v1/attachments/$id/content",
        "attachment" to obj("uri" to "https://contact-center.example/connector-api/api/v1/attachments/$id/content"))
}

/** The first file of a multipart body. */
private suspend fun ApplicationCall.upload(): Triple<String, ContentType, ByteArray>? {
    var found: Triple<String, ContentType, ByteArray>? = null
    receiveMultipart().forEachPart { part ->
        if (part is PartData.FileItem && found == null) {
            found = Triple(part.originalFileName ?: "file", part.contentType ?: ContentType.Application.OctetStream,
                part.provider().toInputStream().readBytes())
        }
        part.dispose()
    }
    return found
}

private suspend fun ApplicationCall.download(id: String?, attachment: Boolean) {
    val (name, type, bytes) = id?.let(files::get) ?: return reply(obj("ok" to false, "msg" to listOf("file_not_found")), HttpStatusCode.NotFound)
    if (attachment) response.headers.append(HttpHeaders.ContentDisposition, "attachment; filename=\"$name\"")
    respondBytes(bytes, type)
}

/** E-mails written in the app and letters that came (console `mail`): id -> the view the app reads. */
private val emails = ConcurrentHashMap<String, JsonObject>()

private fun emailFrom(id: String, body: JsonObject, old: JsonObject?): JsonObject {
    val source = body.str("sourceEmailId")?.let(emails::get)
    val attachments = (body["attachments"] as? kotlinx.serialization.json.JsonArray).orEmpty().mapNotNull { (it as? JsonObject)?.str("fileId") }
        .mapNotNull { fileId -> files[fileId]?.let { (name, type, bytes) -> obj("id" to fileId, "fileName" to name, "mimeType" to type.toString(), "size" to bytes.size, "inline" to false) } }
    return obj("id" to id, "connectorId" to body.str("connectorId"), "threadId" to (old?.str("threadId") ?: source?.str("threadId") ?: "thread-$id"),
        "direction" to "out", "status" to "draft", "classification" to "regular",
        "from" to obj("address" to "support@softphone.example", "name" to "Stand-in LLC"),
        "to" to (body["to"] ?: kotlinx.serialization.json.JsonArray(emptyList())), "cc" to (body["cc"] ?: kotlinx.serialization.json.JsonArray(emptyList())),
        "bcc" to (body["bcc"] ?: kotlinx.serialization.json.JsonArray(emptyList())), "replyTo" to emptyList<Any>(),
        "subject" to body.str("subject").orEmpty(), "date" to now(), "html" to body.str("html").orEmpty(), "externalImages" to 0,
        "attachments" to attachments, "broken" to false)
}

/** A conference room for a back-office room created with createConference; its id. */
fun addConferenceRoom(title: String): String {
    val id = UUID.randomUUID().toString()
    seed("conference/rooms", obj("id" to id, "roomId" to id, "slug" to id, "title" to title, "name" to title,
        "createdAt" to now(), "updatedAt" to now(), "isArchived" to false))
    return id
}

/** Joins the signed-in user to a Matrix room; false when there is no such room. */
private fun enterMatrixRoom(roomId: String?): Boolean {
    roomId ?: return false
    return matrixJoin(roomId, TEST_MATRIX_USER)
}

/** The contact-centre rooms, latest activity first; only [ids] when given. */
private fun aiccRooms(ids: Set<String>?): List<JsonObject> =
    collection("rooms").values.filter { ids == null || it.str("roomId") in ids }.map(::withTimeline).sortedByDescending { it.str("activityAt") }

/** [room] with its last message and its open sessions' last speaker taken from the Matrix room's messages. */
internal fun withTimeline(room: JsonObject): JsonObject {
    val last = matrixTimeline(room.str("roomId")!!).lastOrNull { it.str("type") == "m.room.message" } ?: return room
    val speaker = if (last.str("sender")?.startsWith("@client-") == true) "client" else "operator"
    val at = Instant.ofEpochMilli(last.str("origin_server_ts")!!.toLong()).toString()
    val threads = room.threads()
        .map { if (it.str("status") == "open") JsonObject(it + mapOf("lastSpeaker" to toJson(speaker), "lastMessageAt" to toJson(at))) else it }
    return JsonObject(room + mapOf("lastMessage" to obj("speaker" to speaker, "body" to (last["content"] as? JsonObject)?.str("body").orEmpty(), "at" to at),
        "threads" to toJson(threads), "activityAt" to toJson(maxOf(at, room.str("activityAt").orEmpty()))))
}

/** Rewrites the threads of a room that [which] picks with [change]; the room after it, null when there is none. */
private fun updateThreads(roomId: String, which: (JsonObject) -> Boolean, change: (JsonObject) -> Map<String, kotlinx.serialization.json.JsonElement>): JsonObject? {
    val room = collection("rooms")[roomId] ?: return null
    val threads = room.threads()
    if (threads.none(which)) return null
    val open = threads.map { if (which(it)) JsonObject(change(it)) else it }
    val updated = JsonObject(room + mapOf("threads" to toJson(open), "activityAt" to toJson(now()),
        "waitingSince" to toJson((room.str("waitingSince") ?: now()).takeIf { open.any { t -> t.str("status") == "open" && t["owner"] !is JsonObject } })))
    collection("rooms")[roomId] = updated
    roomChanges.incrementAndGet()
    return updated
}

/**
 * A contact-centre client writes [text]: a Matrix room of the client's with the message, listed
 * as a room whose session waits in the queue; the room id.
 */
fun aiccClientWrites(name: String, text: String): String = queuedRoom(name, text, null)

/**
 * A letter from [from] comes to the mailbox connector: kept as an incoming e-mail, and a room of the
 * sender's with the letter's link, whose e-mail session waits in the queue; the room id.
 */
fun aiccEmailArrives(from: String, subject: String, text: String): String {
    val id = UUID.randomUUID().toString()
    emails[id] = obj("id" to id, "connectorId" to "conn-mail", "threadId" to "thread-$id", "direction" to "in", "status" to "received",
        "classification" to "regular", "from" to obj("address" to from, "name" to from.substringBefore('@')),
        "to" to listOf(obj("address" to "support@softphone.example", "name" to "Stand-in LLC")), "cc" to emptyList<Any>(), "bcc" to emptyList<Any>(),
        "replyTo" to emptyList<Any>(), "subject" to subject,
        "date" to MAIL_DATE.format(java.time.ZonedDateTime.now(java.time.ZoneOffset.UTC)),
        "html" to "<p>${text.replace("&", "&amp;").replace("<", "&lt;")}</p>", "externalImages" to 0, "attachments" to emptyList<Any>(), "broken" to false)
    return queuedRoom(from, text, obj("msgtype" to "ai.contactcenter.email", "body" to "Email: $subject ($from)",
        "ai.contactcenter.email" to obj("emailId" to id, "direction" to "in", "from" to from, "subject" to subject, "attachments" to 0)))
}

/** A room of a new client [name] with the client's first message ([letter] when one came by mail), waiting in the queue. */
private fun queuedRoom(name: String, text: String, letter: JsonObject?): String {
    val n = nextId()
    val client = "@client-$n:$MATRIX_SERVER"
    matrixRegister(client, name)
    // The bridge seats the group's operator in the client's room, so the queue can be read.
    val roomId = createMatrixRoom(client, name, listOf(TEST_MATRIX_USER)).also { matrixJoin(it, TEST_MATRIX_USER) }
    val eventId = (if (letter != null) matrixPost(roomId, client, letter) else matrixSay(roomId, client, text)).orEmpty()
    val at = now()
    val connector = if (letter != null) "conn-mail" else "conn-1"
    val key = if (letter != null) "email:$name" else "tg:$n"
    val who = aiccClientOf(key, name)
    // A notification (a letter from a no-reply sender) needs no answer: its session comes closed.
    val notification = letter != null && aiccNotificationSender(name)
    val channel = obj("channel" to if (letter != null) "email" else "telegram", "participantKey" to key, "label" to name, "connectorId" to connector)
    seed("rooms", obj("id" to roomId, "roomId" to roomId, "clientKey" to who.str("clientKey"), "clientName" to who.str("clientName"),
        "contragentId" to who.str("contragentId"), "channels" to listOf(channel),
        "lastMessage" to obj("speaker" to "client", "body" to text, "at" to at), "waitingSince" to at.takeUnless { notification }, "activityAt" to at,
        "groupIds" to listOf("grp-1"), "tagIds" to emptyList<String>(),
        "threads" to listOf(obj("rootEventId" to eventId, "interactionId" to "session-$n", "participantKey" to key, "clientKey" to who.str("clientKey"),
            "clientName" to who.str("clientName"), "status" to if (notification) "closed" else "open", "startedAt" to at,
            "endedAt" to at.takeIf { notification }, "closeReason" to "notification".takeIf { notification }, "lastMessageAt" to at, "lastSpeaker" to "client", "direction" to "in",
            "connectorId" to connector, "groupIds" to listOf("grp-1"), "work" to obj("inWork" to false),
            "email" to letter?.let { obj("connectorId" to connector, "notification" to notification) }))))
    roomChanges.incrementAndGet()
    return roomId
}

/** The bridge's own Matrix account, which reports what it carried to a client's channel. */
private const val AICC_BRIDGE = "@aicc-bridge:$MATRIX_SERVER"

/**
 * The bridge carries an operator's message, edit or deletion in a contact-centre room to the
 * client's channel and reports it with an ai.contactcenter.delivery event: delivered while the
 * session it belongs to (the thread it is in, else the room's latest session) is open, failed once
 * that session is closed. Reactions and the clients' own events are not carried.
 */
fun aiccRelay(roomId: String, sender: String, event: JsonObject) {
    val room = collection("rooms")[roomId] ?: return
    if (sender.startsWith("@client-") || sender == AICC_BRIDGE) return
    val timeline = matrixTimeline(roomId)
    fun messageOf(id: String?) = timeline.firstOrNull { it.str("event_id") == id && it.str("type") == "m.room.message" }
    fun relatesOf(e: JsonObject?) = (e?.get("content") as? JsonObject)?.get("m.relates_to") as? JsonObject
    val relates = relatesOf(event)
    val change = when {
        event.str("type") == "m.room.redaction" -> messageOf(event.str("redacts"))?.let { "delete" to it }
        event.str("type") != "m.room.message" -> return
        relates?.str("rel_type") == "m.replace" -> messageOf(relates.str("event_id"))?.let { "edit" to it }
        else -> null
    }
    if (event.str("type") == "m.room.redaction" && change == null) return
    val message = change?.second ?: event
    val root = relatesOf(message)?.takeIf { it.str("rel_type") == "m.thread" }?.str("event_id") ?: message.str("event_id")
    val session = room.threads().firstOrNull { it.str("rootEventId") == root } ?: room.threads().lastOrNull()
    val open = session?.str("status") == "open"
    matrixPost(roomId, AICC_BRIDGE, obj("target" to event.str("event_id"), "status" to if (open) "delivered" else "failed",
        "reason" to if (open) null else "The session is closed",
        "change" to change?.let { obj("kind" to it.first, "target" to it.second.str("event_id")) }), "ai.contactcenter.delivery")
}

/** The client of the contact-centre room [roomId] (else of the newest one) reads it to its end; the room id, null when there is none. */
fun aiccClientReads(roomId: String?): String? {
    val room = (roomId?.let { collection("rooms")[it] } ?: collection("rooms").values.maxByOrNull { it.str("activityAt").orEmpty() }) ?: return null
    val id = room.str("roomId") ?: return null
    val client = matrixJoined(id).firstOrNull { it.startsWith("@client-") } ?: return null
    return id.takeIf { matrixRead(it, client) }
}

/** The monitoring version: it moves whenever a room changes. */
internal val roomChanges = java.util.concurrent.atomic.AtomicLong(1)

private fun monitoringVersion(): Long = roomChanges.get()

/** Today's monitoring snapshot in [tz] (UTC when none or unknown), counted from the rooms, connectors and groups held here. */
private fun monitoringSnapshot(tz: String?): JsonObject {
    val zone = runCatching { java.time.ZoneId.of(tz ?: "UTC") }.getOrDefault(java.time.ZoneOffset.UTC)
    val day = java.time.LocalDate.now(zone)
    val threads = collection("rooms").values.flatMap { it.threads() }
    val waiting = threads.filter { it.str("status") == "open" && it["owner"] !is JsonObject }
    fun live(of: List<JsonObject>) = obj("waiting" to of.count { it in waiting }, "oldestWaitingSince" to of.filter { it in waiting }.minOfOrNull { it.str("startedAt")!! },
        "missedNow" to 0, "serving" to of.count { it.str("status") == "open" && it["owner"] is JsonObject })
    return obj("version" to monitoringVersion(), "timezone" to zone.id,
        "day" to obj("date" to day.toString(), "start" to day.atStartOfDay(zone).toOffsetDateTime().toString(),
            "end" to day.plusDays(1).atStartOfDay(zone).toOffsetDateTime().toString()),
        "sources" to obj("baseStatus" to true, "vpbxQueues" to false, "queueStats" to false), "dimension" to obj("kind" to "group"),
        "sections" to collection("operator-groups").values.map { g ->
            obj("kind" to "group", "id" to g.str("id"), "name" to g.str("name"), "live" to live(threads.filter { t -> g.str("id") in t.ids("groupIds") }),
                "operatorIds" to (g["userIds"] ?: emptyList<Long>()), "connectorIds" to (g["connectorIds"] ?: emptyList<String>()))
        },
        "connectors" to collection("connectors").values.map { c ->
            obj("id" to c.str("id"), "name" to c.str("name"), "channel" to (c.str("channel") ?: c.str("type")), "state" to if (c.str("enabled") == "false") "disabled" else "active",
                "live" to live(threads.filter { it.str("connectorId") == c.str("id") }), "hourly" to emptyList<Any>())
        },
        "queues" to emptyList<Any>(),
        "operators" to listOf(obj("userId" to TEST_USER_ID.toLong(), "name" to "Test User", "status" to "online", "statusAt" to now(),
            "presence" to obj("online" to true, "changedAt" to now()), "sip" to null, "call" to null,
            "serving" to threads.count { (it["owner"] as? JsonObject)?.str("ref") == TEST_USER_ID && it.str("status") == "open" }, "hourly" to emptyList<Any>())))
}

/**
 * The contact centre's routes; without a live platform session they answer 401, as the platform
 * (guarded) and the back office do. The public download stays open.
 */
fun Route.aiccRoutes() {
    get("/api/public/api/s3/download") { call.download(call.request.queryParameters["file_id"], false) }
    telegramRoutes()
    val signedIn = createChild(object : RouteSelector() {
        override suspend fun evaluate(context: RoutingResolveContext, segmentIndex: Int) = RouteSelectorEvaluation.Transparent
    }) as RoutingNode
    signedIn.intercept(ApplicationCallPipeline.Plugins) {
        if (!call.signedIn()) {
            call.reply(obj("ok" to false, "msg" to listOf("unauthorized")), HttpStatusCode.Unauthorized)
            finish()
        }
    }
    signedIn.contactCentreRoutes()
}

private fun Route.contactCentreRoutes() {
    aiccSessionRoutes()
    seed("tags", obj("id" to "tag-1", "name" to "VIP", "color" to "#F5A623"))
    seed("operator-groups", obj("id" to "grp-1", "name" to "Support", "members" to listOf(TEST_USER_ID),
        "userIds" to listOf(TEST_USER_ID.toLong()), "connectorIds" to listOf("conn-1", "conn-mail")))
    seed("ai-agents", obj("id" to "ai-1", "name" to "Assistant", "isDefault" to true))
    seed("channels", obj("id" to "telegram", "kind" to "telegram", "capabilities" to listOf("text", "attachmentsImage", "attachmentsFile", "typingIndicator",
            "replies", "reactions", "editMessages", "deleteMessages")),
        obj("id" to "email", "kind" to "email", "capabilities" to listOf("richText", "attachmentsFile")),
        obj("id" to "widget", "kind" to "widget", "capabilities" to listOf("text", "attachmentsImage", "attachmentsFile", "typingIndicator",
            "replies", "reactions", "editMessages", "deleteMessages")))
    seed("connectors", obj("id" to "conn-1", "type" to "telegram", "channel" to "telegram", "name" to "Telegram bot", "enabled" to true))
    seed("connectors", obj("id" to "conn-mail", "type" to "email", "channel" to "email", "name" to "Support mailbox", "enabled" to true,
        "email" to obj("mailbox" to "support@softphone.example", "publicAddress" to "support@softphone.example")))
    seed("conference/rooms", obj("id" to "conf-1", "roomId" to "conf-1", "slug" to "team", "title" to "Team room", "name" to "Team room",
        "createdAt" to now(), "updatedAt" to now(), "isArchived" to false))
    seed("conference/groups", obj("id" to "cgrp-1", "groupId" to "cgrp-1", "name" to "Everyone", "createdAt" to now(), "updatedAt" to now()))

    aiccConnectorRoutes()

    // ── operator, health, version ──
    get("/orchestrator-api/api/v1/me") { call.reply(ok(operator)) }
    get("/orchestrator-api/api/v1/operator-groups/mine") { call.reply(ok(collection("operator-groups").values.toList())) }
    get("/orchestrator-api/api/v1/operator-groups/employees") { call.reply(ok(obj("employees" to listOf(operator)))) }
    get("/orchestrator-api/api/v1/operator-groups") { call.reply(ok(obj("groups" to collection("operator-groups").values.toList()))) }
    get("/orchestrator-api/api/v1/tags") { call.reply(ok(obj("tags" to collection("tags").values.toList()))) }
    get("/orchestrator-api/api/v1/monitoring/version") { call.reply(ok(obj("version" to monitoringVersion()))) }
    get("/orchestrator-api/api/v1/monitoring/snapshot") { call.reply(ok(monitoringSnapshot(call.request.queryParameters["tz"]))) }
    get("/connector-api/api/v1/health") { call.reply(ok(obj("status" to "ok"))) }
    post("/matrix-api/api/v1/operators/me/heartbeat") { call.reply(ok(obj("status" to "online", "at" to now()))) }
    post("/matrix-api/api/v1/operators/me/bye") { call.reply(ok(obj("status" to "offline"))) }
    get("/matrix-api/api/v1/operators/me/rooms") { call.reply(ok(matrixRoomsOf(TEST_MATRIX_USER))) }
    post("/matrix-api/api/v1/rooms/{roomId}/enter") {
        if (enterMatrixRoom(call.parameters["roomId"])) call.reply(ok(obj("roomId" to call.parameters["roomId"], "entered" to true, "membership" to "joined")))
        else call.reply(obj("ok" to false, "msg" to listOf("room_not_found")), HttpStatusCode.NotFound)
    }

    // ── contact-centre rooms: the list, a card, search, take and finish ──
    get("/matrix-api/api/v1/rooms") {
        val ids = call.request.queryParameters["ids"]?.split(',')?.toSet()
        val mine = call.request.queryParameters["view"] == "mine"
        call.reply(ok(obj("items" to aiccRooms(ids).filter { !mine || it.threads()
            .any { t -> (t["owner"] as? JsonObject)?.str("ref") == TEST_USER_ID } }, "nextCursor" to null)))
    }
    get("/matrix-api/api/v1/rooms/search") {
        val q = call.request.queryParameters["q"].orEmpty().lowercase()
        call.reply(ok(obj("items" to aiccRooms(null).filter { q in it.str("clientName").orEmpty().lowercase() }, "truncated" to false)))
    }
    get("/matrix-api/api/v1/rooms/{roomId}") {
        collection("rooms")[call.parameters["roomId"]]?.let { call.reply(ok(withTimeline(it))) }
            ?: call.reply(obj("ok" to false, "msg" to listOf("room_not_found")), HttpStatusCode.NotFound)
    }
    post("/matrix-api/api/v1/rooms/{roomId}/take") {
        val roomId = call.parameters["roomId"]!!
        val root = call.bodyObject().str("threadRootEventId")
        val owner = obj("kind" to "operator", "ref" to TEST_USER_ID, "name" to "Test User", "mine" to true)
        val room = updateThreads(roomId, { root == null || it.str("rootEventId") == root }) {
            it + mapOf("owner" to owner, "work" to obj("inWork" to true, "by" to obj("userId" to TEST_MATRIX_USER, "name" to "Test User"), "at" to now()))
        } ?: return@post call.reply(obj("ok" to false, "msg" to listOf("room_not_found")), HttpStatusCode.NotFound)
        enterMatrixRoom(roomId)
        call.reply(ok(obj("roomId" to roomId, "owner" to owner, "room" to room)))
    }
    // Taking a session into work makes it the operator's; returning it puts it back in the queue.
    post("/matrix-api/api/v1/rooms/{roomId}/sessions/{sessionId}/work") {
        val sessionId = call.parameters["sessionId"]!!
        val inWork = call.bodyObject().str("inWork") == "true"
        var outcome = "unknownSession"
        updateThreads(call.parameters["roomId"]!!, { it.str("interactionId") == sessionId }) {
            val was = (it["work"] as? JsonObject)?.str("inWork") == "true"
            outcome = when { it.str("status") != "open" -> "notWorkable"; was == inWork -> "unchanged"; else -> "set" }
            if (outcome != "set") it
            else it + if (inWork) mapOf("work" to obj("inWork" to true, "by" to obj("userId" to TEST_MATRIX_USER, "name" to "Test User"), "at" to now()),
                "owner" to obj("kind" to "operator", "ref" to TEST_USER_ID, "name" to "Test User", "mine" to true))
            else mapOf("work" to obj("inWork" to false), "owner" to toJson(null))
        }
        call.reply(ok(obj("outcome" to outcome)))
    }
    // An e-mail session closed with no reply: only an open e-mail session that nobody has in work.
    post("/matrix-api/api/v1/rooms/{roomId}/sessions/{sessionId}/no-reply") {
        val sessionId = call.parameters["sessionId"]!!
        var outcome = "unknownSession"
        updateThreads(call.parameters["roomId"]!!, { it.str("interactionId") == sessionId }) {
            val inWork = (it["work"] as? JsonObject)?.str("inWork") == "true"
            outcome = when { it["email"] !is JsonObject -> "notEmail"; it.str("status") != "open" -> "unchanged"; inWork -> "inWork"; else -> "closed" }
            if (outcome != "closed") it
            else it + mapOf("status" to toJson("closed"), "endedAt" to toJson(now()), "closeReason" to toJson("noReply"))
        }
        call.reply(ok(obj("outcome" to outcome)))
    }
    post("/matrix-api/api/v1/rooms/{roomId}/sessions/{sessionId}/finish") {
        val roomId = call.parameters["roomId"]!!
        val sessionId = call.parameters["sessionId"]!!
        updateThreads(roomId, { it.str("interactionId") == sessionId }) {
            it + mapOf("status" to toJson("closed"), "endedAt" to toJson(now()), "work" to obj("inWork" to false))
        } ?: return@post call.reply(obj("ok" to false, "msg" to listOf("session_not_found")), HttpStatusCode.NotFound)
        call.reply(ok(obj("roomId" to roomId, "sessionId" to sessionId)))
    }

    // A session's AI agents: those joined to it (posted to this path, kept in the store) and the others, available.
    get("/orchestrator-api/api/v1/sessions/{sessionId}/agents") {
        val joined = collection("sessions/${call.parameters["sessionId"]}/agents").values.mapNotNull { it.str("agent") }.distinct()
        call.reply(ok(obj("agents" to joined.map { obj("agent" to it, "visibility" to "operators", "active" to true) },
            "available" to collection("ai-agents").keys.filter { it !in joined }.map { obj("agent" to it, "visibility" to "operators") })))
    }

    // A question to a session's agent, answered from what is held here: the lines of the session
    // room's knowledge entries that share the most words with the question and the session's client
    // messages and letters (subject and body), else such lines of the other members' messages (none,
    // no answer: a 504); the client's own lines never come back. An entry's title counts with each of its
    // text's lines. Kept under the ask's id, where a late read finds it (an ask with none reads 404).
    post("/orchestrator-api/api/v1/sessions/{sessionId}/agents/{agent}/ask") {
        val body = call.bodyObject()
        val question = body.str("question").orEmpty()
        val askId = body.str("askId") ?: UUID.randomUUID().toString()
        val room = collection("rooms").values.firstOrNull { room -> room.threads().any { it.str("interactionId") == call.parameters["sessionId"] } }
        val roomId = room?.str("roomId")
        val root = room?.threads()?.firstOrNull { it.str("interactionId") == call.parameters["sessionId"] }?.str("rootEventId")
        val events = roomId?.let(::matrixTimeline).orEmpty().filter { it.str("type") == "m.room.message" }
        fun contentOf(event: JsonObject) = event["content"] as? JsonObject
        fun fromClient(event: JsonObject) = event.str("sender")?.startsWith("@client-") == true
        fun inSession(event: JsonObject) = event.str("event_id") == root ||
            (contentOf(event)?.get("m.relates_to") as? JsonObject)?.let { it.str("rel_type") == "m.thread" && it.str("event_id") == root } == true
        val clientSaid = events.filter { fromClient(it) && inSession(it) }.flatMap { event ->
            val letter = contentOf(event)?.get("ai.contactcenter.email") as? JsonObject
            listOfNotNull(contentOf(event)?.str("body"), letter?.str("subject"),
                letter?.str("emailId")?.let(emails::get)?.str("html")?.replace(Regex("<[^>]*>"), " "))
        }
        val words = (listOf(question) + clientSaid).joinToString("\n").lowercase().split(Regex("[^\\p{L}\\p{N}]+")).filter { it.length > 2 }.toSet()
        // Each line with the text it is matched by.
        fun best(lines: List<Pair<String, String>>): List<String> {
            val scored = lines.map { (line, by) -> line.trim() to by.lowercase() }.filter { it.first.isNotEmpty() }.distinctBy { it.first }
                .map { (line, by) -> line to words.count { it in by } }.filter { it.second > 0 }
            return scored.filter { it.second == scored.maxOf { s -> s.second } }.map { it.first }
        }
        // An entry's text lines, each matched with the entry's title (the title itself when there is no text).
        val knowledge = knowledgeOf(roomId).flatMap { entry ->
            val title = entry.str("title").orEmpty()
            entry.str("body").orEmpty().ifBlank { title }.lines().map { it to "$title\n$it" }
        }
        val messages = events.filterNot(::fromClient).mapNotNull { contentOf(it)?.str("body") }.flatMap { it.lines() }.map { it to it }
        val found = best(knowledge).ifEmpty { best(messages) }
        if (found.isEmpty()) return@post call.reply(obj("ok" to false, "msg" to listOf("no_answer")), HttpStatusCode.GatewayTimeout)
        val answer = obj("askId" to askId, "answer" to found.joinToString("\n"),
            "audience" to (body.str("audience") ?: "operators"), "delivered" to false)
        collection("sessions/${call.parameters["sessionId"]}/agents/${call.parameters["agent"]}/ask")[askId] = answer
        call.reply(ok(answer))
    }
    get("/orchestrator-api/api/v1/sessions/{sessionId}/agents/{agent}/ask/{askId}") {
        collection("sessions/${call.parameters["sessionId"]}/agents/${call.parameters["agent"]}/ask")[call.parameters["askId"]]?.let { call.reply(ok(it)) }
            ?: call.reply(obj("ok" to false, "msg" to listOf("answer_not_found")), HttpStatusCode.NotFound)
    }

    // A room's knowledge entries, newest first, as the one page the knowledge pane reads.
    get("/orchestrator-api/api/v1/rooms/{roomId}/knowledge") {
        call.reply(ok(obj("entries" to knowledgeOf(call.parameters["roomId"]).sortedByDescending { it.str("createdAt") }, "nextCursor" to null)))
    }

    // ── back office ──
    get("/api/protected/v1/conference/rooms") {
        val withArchived = call.request.queryParameters["includeArchived"] == "true"
        call.reply(ok(collection("conference/rooms").values.filter { withArchived || it.str("isArchived") != "true" }))
    }
    post("/api/protected/v1/conference/join") {
        val body = call.bodyObject()
        val roomId = body.str("roomId").orEmpty()
        val room = collection("conference/rooms")[roomId]
            ?: return@post call.reply(obj("ok" to false, "error" to "room_not_found"), HttpStatusCode.NotFound)
        val name = body.str("participantName") ?: Account.fullName ?: "Softphone User"
        val identity = "user-$TEST_USER_ID-${nextId()}"
        val session = collection("conference/sessions")
        session[roomId] = obj("id" to roomId, "roomId" to roomId, "active" to true, "currentHumanCount" to 1, "startedAt" to now())
        call.reply(ok(obj(
            "ok" to true, "room" to room,
            "participant" to obj("identity" to identity, "name" to name, "role" to "participant"),
            "connection" to obj("url" to "wss://backoffice.example/livekit", "token" to liveKitToken(identity, name, roomId)),
        )))
    }
    get("/api/protected/v1/conference/rooms/{roomId}/session") {
        val roomId = call.parameters["roomId"]!!
        val session = collection("conference/sessions")[roomId]
        call.reply(ok(obj("roomId" to roomId, "active" to (session != null), "currentHumanCount" to if (session != null) 1 else 0,
            "pendingStopAt" to null, "session" to session)))
    }

    // ── connectors: created ones (a widget gets the token its embed code carries), a widget's settings ──
    post("/connector-api/api/v1/connectors") {
        val body = call.bodyObject()
        val id = UUID.randomUUID().toString()
        val token = if (body.str("channel") == "widget") UUID.randomUUID().toString().replace("-", "") else null
        // A new widget's settings: its anchor, and the visitor cookie named after the widget and holding its token.
        val settings = token?.let { obj("isTextWidget" to true, "anchorId" to "widget", "delayAnchor" to 1, "nameCookie" to "widget", "valueCookie" to it) }
        val stored = JsonObject(body + obj("id" to id, "state" to "active", "widgetToken" to token, "widgetSettings" to settings,
            "createdAt" to now(), "updatedAt" to now()))
        collection("connectors")[id] = stored
        call.reply(ok(stored))
    }
    // The settings kept on the widget connector (none until saved); a save merges the fields sent.
    route("/connector-api/api/v1/connectors/{id}/widget-settings") {
        handle {
            val id = call.parameters["id"]!!
            val connector = collection("connectors")[id]?.takeIf { it.str("channel") == "widget" }
                ?: return@handle call.reply(obj("ok" to false, "msg" to listOf("connector_not_found")), HttpStatusCode.NotFound)
            val stored = JsonObject((connector["widgetSettings"] as? JsonObject).orEmpty() +
                if (call.request.httpMethod == HttpMethod.Post) call.bodyObject() else emptyMap())
            collection("connectors")[id] = JsonObject(connector + ("widgetSettings" to stored))
            call.reply(ok(stored))
        }
    }

    // ── connectors: the groups a connector is bound to (the groups' connectorIds), its e-mail settings ──
    route("/orchestrator-api/api/v1/operator-groups/by-connector/{id}") {
        handle {
            val id = call.parameters["id"]!!
            if (collection("connectors")[id] == null) return@handle call.reply(obj("ok" to false, "msg" to listOf("connector_not_found")), HttpStatusCode.NotFound)
            val chosen = when (call.request.httpMethod) {
                HttpMethod.Put -> call.bodyObject().ids("groupIds")
                HttpMethod.Delete -> emptyList()
                else -> null
            }
            val groups = collection("operator-groups")
            if (chosen != null) groups.replaceAll { groupId, g ->
                val others = g.ids("connectorIds") - id
                JsonObject(g + ("connectorIds" to toJson(if (groupId in chosen) others + id else others)))
            }
            call.reply(ok(obj("groupIds" to groups.filterValues { g -> id in g.ids("connectorIds") }.keys.toList())))
        }
    }
    // The e-mail settings kept on the connector (emailSettings, the defaults until saved); a save merges the fields sent.
    route("/connector-api/api/v1/connectors/{id}/email-settings") {
        handle {
            val id = call.parameters["id"]!!
            val connector = collection("connectors")[id]
                ?: return@handle call.reply(obj("ok" to false, "msg" to listOf("connector_not_found")), HttpStatusCode.NotFound)
            val email = connector["email"] as? JsonObject
            val saving = call.request.httpMethod == HttpMethod.Post
            val stored = JsonObject((connector["emailSettings"] as? JsonObject).orEmpty() + if (saving) call.bodyObject() else emptyMap())
            if (saving) collection("connectors")[id] = JsonObject(connector + ("emailSettings" to stored))
            val settings = obj("publicAddress" to email?.str("publicAddress"), "robots" to obj("filter" to true, "humans" to emptyList<String>()),
                "floodPerHour" to 30) + stored
            call.reply(ok(obj("mailbox" to email?.str("mailbox").orEmpty(), "settings" to settings, "dns" to emptyList<Any>(),
                "health" to obj("syncedAt" to emails.values.filter { it.str("connectorId") == id && it.str("direction") == "in" }
                    .maxOfOrNull { java.time.ZonedDateTime.parse(it.str("date")!!, MAIL_DATE).toInstant() }?.toString()))))
        }
    }

    // ── files: attachments and widget icons, kept as bytes and handed back by id ──
    post("/connector-api/api/v1/attachments") {
        val (name, type, bytes) = call.upload() ?: return@post call.reply(obj("ok" to false, "msg" to listOf("file_required")), HttpStatusCode.BadRequest)
        val id = UUID.randomUUID().toString()
        files[id] = Triple(name, type, bytes)
        call.reply(ok(attachmentJson(id)))
    }
    get("/connector-api/api/v1/attachments/{id}") {
        val id = call.parameters["id"]!!
        if (!files.containsKey(id)) return@get call.reply(obj("ok" to false, "msg" to listOf("file_not_found")), HttpStatusCode.NotFound)
        call.reply(ok(attachmentJson(id)))
    }
    delete("/connector-api/api/v1/attachments/{id}") {
        if (files.remove(call.parameters["id"]) == null) return@delete call.reply(obj("ok" to false, "msg" to listOf("file_not_found")), HttpStatusCode.NotFound)
        call.reply(ok(null))
    }
    get("/connector-api/api/v1/attachments/{id}/content") { call.download(call.parameters["id"], call.request.queryParameters["download"] == "1") }
    post("/connector-api/api/v1/files") {
        val (name, type, bytes) = call.upload() ?: return@post call.reply(obj("ok" to false, "msg" to listOf("file_required")), HttpStatusCode.BadRequest)
        val id = UUID.randomUUID().toString()
        files[id] = Triple(name, type, bytes)
        call.reply(ok(obj("fileId" to id, "contentType" to type.toString(), "size" to bytes.size)))
    }

    // ── e-mail: drafts written in the app, their threads, reply seeds and attachments ──
    post("/connector-api/api/v1/email/drafts") {
        val id = UUID.randomUUID().toString()
        emails[id] = emailFrom(id, call.bodyObject(), null)
        call.reply(ok(emails[id]))
    }
    put("/connector-api/api/v1/email/drafts/{id}") {
        val id = call.parameters["id"]!!
        val old = emails[id]?.takeIf { it.str("status") == "draft" }
            ?: return@put call.reply(obj("ok" to false, "msg" to listOf("draft_not_found")), HttpStatusCode.NotFound)
        emails[id] = emailFrom(id, call.bodyObject(), old)
        call.reply(ok(emails[id]))
    }
    get("/connector-api/api/v1/email/messages/{id}") {
        emails[call.parameters["id"]]?.let { call.reply(ok(it)) }
            ?: call.reply(obj("ok" to false, "msg" to listOf("email_not_found")), HttpStatusCode.NotFound)
    }
    get("/connector-api/api/v1/email/messages/{id}/thread") {
        val email = emails[call.parameters["id"]] ?: return@get call.reply(obj("ok" to false, "msg" to listOf("email_not_found")), HttpStatusCode.NotFound)
        val thread = emails.values.filter { it.str("threadId") == email.str("threadId") }.sortedBy { it.str("date") }
        call.reply(ok(obj("threadId" to email.str("threadId"), "emails" to thread.map {
            obj("id" to it.str("id"), "direction" to it.str("direction"), "from" to it["from"], "subject" to it.str("subject"), "date" to it.str("date"),
                "snippet" to it.str("html").orEmpty().replace(Regex("<[^>]*>"), " ").replace(Regex("\\s+"), " ").trim().take(120),
                "attachments" to ((it["attachments"] as? kotlinx.serialization.json.JsonArray)?.size ?: 0), "classification" to it.str("classification"))
        })))
    }
    get("/connector-api/api/v1/email/messages/{id}/reply") {
        val email = emails[call.parameters["id"]] ?: return@get call.reply(obj("ok" to false, "msg" to listOf("email_not_found")), HttpStatusCode.NotFound)
        val mode = call.request.queryParameters["mode"] ?: "reply"
        val ours = email["from"] as? JsonObject
        val others = { key: String -> (email[key] as? kotlinx.serialization.json.JsonArray).orEmpty().filter { it != ours } }
        val to = when (mode) {
            "forward" -> emptyList()
            "replyAll" -> listOfNotNull(email["replyTo"]?.let { (it as? kotlinx.serialization.json.JsonArray)?.firstOrNull() } ?: email["from"]) + others("to")
            else -> listOfNotNull((email["replyTo"] as? kotlinx.serialization.json.JsonArray)?.firstOrNull() ?: email["from"])
        }
        val subject = email.str("subject").orEmpty()
        call.reply(ok(obj("connectorId" to email.str("connectorId"), "threadId" to email.str("threadId"), "mode" to mode, "to" to to,
            "cc" to if (mode == "replyAll") others("cc") else emptyList(),
            "subject" to (if (mode == "forward") "Fwd: " else "Re: ") + subject.removePrefix("Re: ").removePrefix("Fwd: "),
            "html" to "<br><blockquote>${email.str("html").orEmpty()}</blockquote>",
            "attachments" to if (mode == "forward") (email["attachments"] as? kotlinx.serialization.json.JsonArray).orEmpty().map {
                val a = it as JsonObject
                obj("fileId" to a.str("id"), "fileName" to a.str("fileName"), "size" to a.str("size")?.toLongOrNull())
            } else emptyList())))
    }
    // The connector's own signature (its email settings), empty when none was set.
    get("/connector-api/api/v1/email/signature") {
        val connector = collection("connectors")[call.request.queryParameters["connectorId"]]
        val settings = connector?.get("emailSettings") as? JsonObject
        call.reply(ok(obj("html" to (settings?.str("signature") ?: connector?.str("signature")).orEmpty())))
    }
    get("/connector-api/api/v1/email/attachments/{id}/content") { call.download(call.parameters["id"], call.request.queryParameters["download"] == "1") }

    // A change of the tag library is told on the account's rooms feed, as tags.changed.
    route("/orchestrator-api/api/v1/tags/{...}") {
        handle {
            call.resource("/orchestrator-api/api/v1")
            if (call.request.httpMethod != HttpMethod.Get) {
                centrifugoPublish("ai_contactcenter_rooms:$TEST_ACCOUNT_ID", obj("type" to "tags.changed", "id" to UUID.randomUUID().toString(), "at" to now()))
            }
        }
    }

    // ── the knowledge base (kb host): the account's own (private) slice holds the rooms' knowledge
    // entries; a search finds those holding every word of its text, a document is read by id ──
    fun knowledgeBase(slice: String?): List<JsonObject> =
        if (slice != "private") emptyList() else store.filterKeys { it.matches(Regex("rooms/[^/]+/knowledge")) }.values.flatMap { it.values }
    get("/v1/entity/search") {
        val words = call.request.queryParameters["text"].orEmpty().lowercase().split(Regex("\\s+")).filter { it.isNotEmpty() }
        call.reply(arr(knowledgeBase(call.request.headers["x-kb-type"])
            .filter { entry -> "${entry.str("title")} ${entry.str("body")}".lowercase().let { text -> words.all { it in text } } }
            .map { obj("id" to it.str("id"), "type" to "document", "label" to it.str("title")) }))
    }
    get("/v1/entity/{id}") {
        knowledgeBase(call.request.headers["x-kb-type"]).firstOrNull { it.str("id") == call.parameters["id"] }
            ?.let { call.reply(obj("documents" to listOf(obj("document" to obj("title" to it.str("title"), "content" to it.str("body")))))) }
            ?: call.reply(obj("ok" to false, "msg" to listOf("document_not_found")), HttpStatusCode.NotFound)
    }

    // ── everything else: the resource store ──
    for (base in listOf("/orchestrator-api/api/v1", "/connector-api/api/v1", "/matrix-api/api/v1", "/api/protected/v1")) {
        route("$base/{...}") { handle { call.resource(base) } }
    }
}
