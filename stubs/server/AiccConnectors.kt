// Stands in for the contact centre's connector actions and the account-level lists around them,
// each worked out from the connectors, rooms and numbers held by the stand-ins:
// - connector-api: the channel catalogue; the connectors (their state, the channel's
//   capabilities, a call connector's settings as created, the AI assistant when the account has AI
//   agents); renaming, switching on and off and
//   deleting one; a Telegram bot's settings, a call connector's number or VPBX schemas, their sync
//   with the account's numbers (Phone.kt) and the preview of a number; the session-close and AI
//   assistant settings; a connector's messages (read from its rooms' Matrix timelines) and a
//   message sent through it to a participant (posted in the participant's room, else failed);
// - matrix-api: the account's bots, the operator's feeds (a log room where the bridge tells each
//   connector change, an analysis room where it tells each analysis room opened), and a room's
//   analysis room, opened on demand as a Matrix room with the operator and the bots;
// - orchestrator-api: the external agents (the back office's AI agents, the duty one the default)
//   and the website widget's visits (console `visit [lk]`) with the recheck of a visitor against
//   the personal cabinet;
// - the Telegram Bot API's getMe on api.telegram.org: a token of the Bot API's shape
//   (<digits>:<35 characters>) is a bot whose id is its digits, any other is unauthorized.
package stubs.server

import io.ktor.http.HttpStatusCode
import io.ktor.server.application.ApplicationCall
import io.ktor.server.routing.Route
import io.ktor.server.routing.delete
import io.ktor.server.routing.get
import io.ktor.server.routing.patch
import io.ktor.server.routing.post
import kotlinx.serialization.json.JsonArray
import kotlinx.serialization.json.JsonElement
import kotlinx.serialization.json.JsonNull
import kotlinx.serialization.json.JsonObject
import kotlinx.serialization.json.JsonPrimitive
import java.math.BigInteger
import java.time.Instant
import java.util.UUID
import java.util.concurrent.ConcurrentHashMap
import java.util.concurrent.CopyOnWriteArrayList

private fun stampNow() = Instant.now().toString()

private fun refusal(vararg msg: String) = obj("ok" to false, "msg" to msg.toList())

/** The bot id of a Bot API token (`<digits>:<35 of A-Z a-z 0-9 _ ->`), null for any other text. */
private fun telegramBotId(token: String): BigInteger? =
    Regex("""^(\d{1,20}):[A-Za-z0-9_-]{35}$""").find(token)?.groupValues?.get(1)?.toBigInteger()?.takeIf { it.signum() > 0 }

/** The Telegram Bot API's token check, answered without a platform session as Telegram does. */
fun Route.telegramRoutes() {
    get("/{bot}/getMe") {
        val token = call.parameters["bot"]!!.takeIf { it.startsWith("bot") }?.removePrefix("bot")
        val id = token?.let(::telegramBotId)
            ?: return@get call.reply(obj("ok" to false, "error_code" to 401, "description" to "Unauthorized"), HttpStatusCode.Unauthorized)
        call.reply(obj("ok" to true, "result" to obj("id" to id, "is_bot" to true, "first_name" to "Bot $id", "username" to "bot${id}_bot",
            "can_join_groups" to true, "can_read_all_group_messages" to false, "supports_inline_queries" to false)))
    }
}

// ── connectors ──

private fun JsonObject.objects(key: String): List<JsonObject> = (this[key] as? JsonArray).orEmpty().mapNotNull { it as? JsonObject }

/** A connector's state: as set, else from the enabled flag its seed carries. */
private fun stateOf(connector: JsonObject): String = connector.str("state") ?: if (connector.str("enabled") == "false") "suspended" else "active"

private fun channelOf(connector: JsonObject): String = connector.str("channel") ?: connector.str("type").orEmpty()

private fun capabilitiesOf(channel: String): JsonElement =
    collection("channels").values.firstOrNull { (it.str("kind") ?: it.str("id")) == channel }?.get("capabilities") ?: JsonArray(emptyList())

/** The AI assistant of a connector of [channel] until one is saved: there when the account has AI agents, answers only on text channels. */
private fun assistantDefaults(channel: String): JsonObject? = if (collection("ai-agents").isEmpty()) null else {
    val textual = channel !in setOf("email", "call")
    obj("answers" to textual, "hints" to true, "analysis" to false, "answerAfterSec" to null, "answerAfterDefaultSec" to 180,
        "support" to obj("answers" to textual, "hints" to true), "bot" to null)
}

/**
 * The connector as the app reads it: its state, its channel's capabilities, the Telegram mode, a
 * call's settings and the AI assistant; the credentials stay here.
 */
private fun connectorView(connector: JsonObject): JsonObject {
    val channel = channelOf(connector)
    val credentials = connector["credentials"] as? JsonObject
    return JsonObject(connector - "credentials" + mapOf(
        "channel" to toJson(channel), "accountId" to toJson(TEST_ACCOUNT_ID), "state" to toJson(stateOf(connector)),
        "capabilities" to capabilitiesOf(channel),
        "mode" to toJson(credentials?.str("mode") ?: "webhook"), "apiBase" to toJson(credentials?.str("apiBase")),
        "call" to (connector["call"] ?: if (channel == "call" && credentials != null) callFrom(credentials, null, connector.str("createdAt") ?: stampNow()).second else JsonNull),
        "aiAssistant" to (connector["aiAssistant"] ?: assistantDefaults(channel) ?: JsonNull),
    ))
}

private fun connectorById(id: String?): JsonObject? = id?.let { collection("connectors")[it] }

private fun saveConnector(connector: JsonObject, changes: Map<String, Any?>): JsonObject {
    val updated = JsonObject(connector + changes.mapValues { toJson(it.value) } + ("updatedAt" to toJson(stampNow())))
    collection("connectors")[connector.str("id")!!] = updated
    return updated
}

private suspend fun ApplicationCall.noConnector() = reply(refusal("connector_not_found"), HttpStatusCode.NotFound)

/** The account's number [number] (compared by its digits), null when the account has none such. */
private fun didOf(number: String?): JsonObject? {
    val digits = number?.filter(Char::isDigit)?.takeIf { it.isNotEmpty() } ?: return null
    return accountDids().firstOrNull { it.str("did")?.filter(Char::isDigit) == digits }
}

private fun vpbxSnapshot(did: JsonObject, checkedAt: String = stampNow()) = obj("type" to did.str("type"), "vpbxId" to did.str("vpbxId"), "ivrSchemaId" to did.str("ivrSchemaId"),
    "ivrSchemaName" to did.str("ivrSchemaName"), "checkedAt" to checkedAt)

/** How a connection of [kind] can use the number [did]: ok, notFound (not the account's), kind (it is routed the other way). */
private fun previewStatus(kind: String, did: JsonObject?): String = when {
    did == null -> "notFound"
    (did.str("ivrSchemaId") != null) != (kind == "vpbx") -> "kind"
    else -> "ok"
}

/** A VPBX schema as a call connector keeps it: its numbers among the account's, missing when it has none. */
private fun schemaRow(ref: JsonObject, transcription: String?, checkedAt: String): JsonObject {
    val numbers = accountDids().filter { it.str("ivrSchemaId") == ref.str("ivrSchemaId") && it.str("vpbxId") == ref.str("vpbxId") }
    return obj("vpbxId" to ref.str("vpbxId"), "ivrSchemaId" to ref.str("ivrSchemaId"),
        "name" to (numbers.firstNotNullOfOrNull { it.str("ivrSchemaName") } ?: ref.str("name").orEmpty()),
        "transcription" to (transcription ?: "both"), "missing" to numbers.isEmpty(), "checkedAt" to checkedAt,
        "numbers" to numbers.map { obj("number" to it.str("did"), "comment" to it.str("usageDescription"), "formatted" to it.str("didFormatted")) })
}

/**
 * A call connection from [body] (`{kind, number}` or `{kind: vpbx, schemas}`, unset fields kept
 * from [old]) checked against the account's numbers at [checkedAt]: its preview status and the
 * settings kept.
 */
private fun callFrom(body: JsonObject, old: JsonObject?, checkedAt: String = stampNow()): Pair<String, JsonObject> {
    val kind = body.str("kind") ?: old?.str("kind") ?: "phone"
    val transcription = old?.str("transcription") ?: "both"
    if (kind == "vpbx") {
        val rows = (if (body.containsKey("schemas")) body.objects("schemas").distinctBy { it.str("ivrSchemaId") } else old?.objects("schemas").orEmpty())
            .map { schemaRow(it, it.str("transcription"), checkedAt) }
        val status = if (rows.isEmpty() || rows.any { it.str("missing") == "true" }) "notFound" else "ok"
        return status to obj("kind" to "vpbx", "number" to "", "transcription" to transcription, "schemas" to rows)
    }
    val number = (body.str("number") ?: old?.str("number")).orEmpty().filter(Char::isDigit)
    val did = didOf(number)
    return previewStatus("phone", did) to obj("kind" to "phone", "number" to number, "transcription" to transcription,
        "vpbx" to (did?.let { vpbxSnapshot(it, checkedAt) } ?: old?.get("vpbx")))
}

/** The session-close settings a connector of [channel] starts with. */
private fun sessionCloseDefaults(channel: String): JsonObject {
    val minute = 60_000L
    val hour = 60 * minute
    val (wait, idle, clientLeft) = when (channel) {
        "widget" -> Triple(15 * minute, 15 * minute, true)
        "email" -> Triple(72 * hour, 24 * hour, false)
        else -> Triple(hour, 15 * minute, false)
    }
    return obj("waitClientMs" to wait, "operatorIdleMs" to idle, "clientLeft" to obj("enabled" to clientLeft, "graceMs" to 2 * minute),
        "warnBeforeCloseMs" to null,
        "warnText" to "Если вопросов больше нет, диалог завершится через {minutes} мин. Напишите, если нужна помощь.")
}

/** The Matrix accounts of the account's bots: the back office's AI agents, as the contact centre seats them. */
private fun accountBots(): List<JsonObject> = backofficeAgents().map { agent ->
    val mxid = "@c-$TEST_CONTRAGENT_ID-a-${agent.str("slug")}:$MATRIX_SERVER"
    matrixRegister(mxid, agent.str("displayName").orEmpty())
    obj("mxid" to mxid, "slug" to agent.str("slug"), "name" to agent.str("displayName"))
}

/** Messages sent through a connector that reached no room (connector id -> messages), and every send by its idempotency key. */
private val undelivered = ConcurrentHashMap<String, MutableList<JsonObject>>()
private val sends = ConcurrentHashMap<String, JsonObject>()

private fun roomsOf(connectorId: String): List<Pair<JsonObject, String?>> = collection("rooms").values.mapNotNull { room ->
    room.objects("channels").firstOrNull { it.str("connectorId") == connectorId }?.let { room to it.str("participantKey") }
}

/** The messages through connector [id]: its rooms' messages (the client's in, the operators' out) and the sends that failed, oldest first. */
private fun connectorMessages(id: String): List<JsonObject> {
    val carried = roomsOf(id).flatMap { (room, key) ->
        val roomId = room.str("roomId")!!
        matrixTimeline(roomId).filter { it.str("type") == "m.room.message" }.map { event ->
            val inbound = event.str("sender")!!.startsWith("@client-")
            val at = Instant.ofEpochMilli(event.str("origin_server_ts")!!.toLong()).toString()
            obj("id" to event.str("event_id"), "direction" to if (inbound) "in" else "out", "failed" to false, "connectorId" to id,
                "participantKey" to key.orEmpty(), "text" to (event["content"] as? JsonObject)?.str("body"), "bindingId" to roomId,
                "createdAt" to at, "publishedAt" to if (inbound) null else at)
        }
    }
    return (carried + undelivered[id].orEmpty()).sortedBy { it.str("createdAt") }
}

/** The operator's feed rooms (log, analysis), opened with the first line told there. */
private val feedRooms = ConcurrentHashMap<String, String>()

private const val FEED_BRIDGE = "@aicc-bridge:$MATRIX_SERVER"

/** The bridge tells [text] in the operator's [feed] room. */
private fun tellFeed(feed: String, text: String) {
    val roomId = feedRooms.computeIfAbsent(feed) {
        createMatrixRoom(FEED_BRIDGE, if (feed == "log") "Contact centre log" else "Contact centre analysis", emptyList())
            .also { matrixJoin(it, TEST_MATRIX_USER) }
    }
    matrixSay(roomId, FEED_BRIDGE, text)
}

/** Analysis rooms by what they are bound to (`contragent:<id>` or `room:<id>`) -> Matrix room id. */
private val analysisRooms = ConcurrentHashMap<String, String>()

private fun analysisView(roomId: String) = obj("roomId" to roomId,
    "name" to matrixRoomsOf(TEST_MATRIX_USER).firstOrNull { it.str("roomId") == roomId }?.str("name").orEmpty(), "members" to matrixJoined(roomId))

// ── widget visits ──

private val visits = ConcurrentHashMap<String, JsonObject>()

/**
 * A website visitor opens the newest active widget, signed in to the personal cabinet as the test
 * account when [signedIn]: a visit not checked yet; its id, null when there is no active widget.
 */
fun aiccWidgetVisit(signedIn: Boolean): String? {
    val widget = collection("connectors").values.filter { channelOf(it) == "widget" && stateOf(it) == "active" }
        .maxByOrNull { it.str("createdAt").orEmpty() } ?: return null
    val n = nextId()
    val at = stampNow()
    val site = "https://www.softphone.example"
    visits["visit-$n"] = obj("id" to "visit-$n", "mcnId" to "mcn-$n", "participantKey" to "wg-$n", "connectorId" to widget.str("id"),
        "widget" to obj("connectorId" to widget.str("id"), "name" to widget.str("name"), "channel" to "widget", "site" to site),
        "firstSeenAt" to at, "lastSeenAt" to at, "page" to obj("url" to "$site/", "origin" to site, "referrer" to null),
        "userAgent" to "Mozilla/5.0 (X11; Linux x86_64) stand-in visitor", "lkUserId" to if (signedIn) TEST_USER_ID else null,
        "base" to obj("checkedAt" to at, "status" to "not_checked"), "traceId" to UUID.randomUUID().toString(), "summary" to "")
    centrifugoPublish("ai_contactcenter_rooms:$TEST_ACCOUNT_ID", obj("type" to "widget.visit", "id" to UUID.randomUUID().toString(), "at" to at,
        "data" to obj("mcnId" to "mcn-$n", "connectorId" to widget.str("id"))))
    return "visit-$n"
}

/** The visitor [visit] looked up in the personal cabinet: known as the test account when signed in there, else anonymous. */
private fun recheckOf(visit: JsonObject): JsonObject {
    val at = stampNow()
    val user = visit.str("lkUserId")
    val name = Account.fullName ?: TEST_LOGIN
    val party = aiccContragentName("$TEST_CONTRAGENT_ID")
    return if (user == TEST_USER_ID) obj(
        "base" to obj("checkedAt" to at, "status" to "known", "userId" to user, "isAnonymous" to false, "contragentId" to TEST_CONTRAGENT_ID.toString(),
            "contragentName" to party, "identifiedAt" to at),
        "lkUser" to obj("userId" to user, "accountId" to TEST_ACCOUNT_ID.toString(), "contragentId" to TEST_CONTRAGENT_ID.toString(), "fullName" to name),
        "summary" to "Known client: $party")
    else obj("base" to obj("checkedAt" to at, "status" to "anonymous", "isAnonymous" to true), "lkUser" to null, "summary" to "Anonymous visitor")
}

/** The analysis room of the contact-centre room in the path (bound to the `contragent` asked for), opened first when [create]. */
private suspend fun ApplicationCall.analysisRoom(create: Boolean) {
    val roomId = parameters["roomId"]!!
    val room = collection("rooms")[roomId] ?: return reply(refusal("room_not_found"), HttpStatusCode.NotFound)
    val key = request.queryParameters["contragent"]?.takeIf { it.isNotEmpty() }?.let { "contragent:$it" } ?: "room:$roomId"
    if (analysisRooms[key] == null && !create) return reply(refusal("analysis_room_not_found"), HttpStatusCode.NotFound)
    val name = "Analysis: ${room.str("clientName") ?: roomId}"
    val id = analysisRooms.computeIfAbsent(key) {
        createMatrixRoom(TEST_MATRIX_USER, name, emptyList()).also { id ->
            accountBots().forEach { matrixJoin(id, it.str("mxid")!!) }
            tellFeed("analysis", "$name opened")
        }
    }
    reply(ok(analysisView(id)))
}

/** The connector actions and the account-level lists; registered among the signed-in contact-centre routes. */
internal fun Route.aiccConnectorRoutes() {
    collection("channels").putIfAbsent("call", obj("id" to "call", "kind" to "call", "capabilities" to listOf("audio")))

    get("/connector-api/api/v1/channels") {
        call.reply(ok(collection("channels").values.map { obj("kind" to (it.str("kind") ?: it.str("id")), "capabilities" to it["capabilities"]) }))
    }
    get("/connector-api/api/v1/connectors") { call.reply(ok(collection("connectors").values.map(::connectorView))) }
    get("/connector-api/api/v1/connectors/{id}/capabilities") {
        val connector = connectorById(call.parameters["id"]) ?: return@get call.noConnector()
        call.reply(ok(obj("kind" to channelOf(connector), "capabilities" to capabilitiesOf(channelOf(connector)))))
    }
    patch("/connector-api/api/v1/connectors/{id}") {
        val connector = connectorById(call.parameters["id"]) ?: return@patch call.noConnector()
        val name = call.bodyObject().str("name")?.trim()?.takeIf { it.isNotEmpty() }
            ?: return@patch call.reply(refusal("name_required"), HttpStatusCode.BadRequest)
        tellFeed("log", "Connector \"${connector.str("name")}\" renamed to \"$name\"")
        call.reply(ok(connectorView(saveConnector(connector, mapOf("name" to name)))))
    }
    // Switching on (active) and off (suspended); a suspended connector sends nothing.
    post("/connector-api/api/v1/connectors/{id}/state") {
        val connector = connectorById(call.parameters["id"]) ?: return@post call.noConnector()
        val state = call.bodyObject().str("state")?.takeIf { it == "active" || it == "suspended" }
            ?: return@post call.reply(refusal("state_invalid"), HttpStatusCode.BadRequest)
        if (stateOf(connector) == "revoked") return@post call.reply(refusal("connector_revoked"), HttpStatusCode.Conflict)
        saveConnector(connector, mapOf("state" to state, "enabled" to (state == "active")))
        tellFeed("log", "Connector \"${connector.str("name")}\" ${if (state == "active") "switched on" else "suspended"}")
        call.reply(ok(obj("id" to connector.str("id"), "state" to state)))
    }
    // A deleted connector is gone from the list and from its groups; its rooms keep their history.
    delete("/connector-api/api/v1/connectors/{id}") {
        val id = call.parameters["id"]!!
        val connector = collection("connectors").remove(id) ?: return@delete call.noConnector()
        collection("operator-groups").replaceAll { _, g -> JsonObject(g + ("connectorIds" to toJson((g["connectorIds"] as? JsonArray).orEmpty().filter { (it as? JsonPrimitive)?.content != id }))) }
        tellFeed("log", "Connector \"${connector.str("name")}\" deleted")
        call.reply(ok(obj("id" to id, "deleted" to true)))
    }
    // A Telegram bot's delivery mode, API base and token (a new token must have the Bot API's shape).
    post("/connector-api/api/v1/connectors/{id}/settings") {
        val connector = connectorById(call.parameters["id"]) ?: return@post call.noConnector()
        if (channelOf(connector) != "telegram") return@post call.reply(refusal("settings_unsupported"), HttpStatusCode.BadRequest)
        val body = call.bodyObject()
        if (body.str("mode")?.let { it != "webhook" && it != "polling" } == true) return@post call.reply(refusal("mode_invalid"), HttpStatusCode.BadRequest)
        if (body.str("botToken")?.let(::telegramBotId) == null && body.containsKey("botToken")) {
            return@post call.reply(refusal("telegram_token_invalid"), HttpStatusCode.BadRequest)
        }
        val credentials = (connector["credentials"] as? JsonObject).orEmpty() + body.filterKeys { it in setOf("mode", "apiBase", "botToken") }
            .mapValues { (key, value) -> if (key == "apiBase" && (value as? JsonPrimitive)?.content.isNullOrBlank()) JsonNull else value }
        tellFeed("log", "Connector \"${connector.str("name")}\" settings changed")
        call.reply(ok(connectorView(saveConnector(connector, mapOf("credentials" to JsonObject(credentials))))))
    }
    // A call connector's number (one of the account's, not routed to a VPBX schema, used by no other
    // connector) or its VPBX schemas.
    post("/connector-api/api/v1/connectors/{id}/call-settings") {
        val connector = connectorById(call.parameters["id"]) ?: return@post call.noConnector()
        if (channelOf(connector) != "call") return@post call.reply(refusal("settings_unsupported"), HttpStatusCode.BadRequest)
        val old = connectorView(connector)["call"] as? JsonObject
        val (status, settings) = callFrom(call.bodyObject(), old)
        if (status != "ok") return@post call.reply(refusal(if (status == "kind") "call_number_kind" else "call_number_not_found"), HttpStatusCode.BadRequest)
        val taken = settings.str("kind") == "phone" && collection("connectors").values.any { other ->
            other.str("id") != connector.str("id") && (connectorView(other)["call"] as? JsonObject)?.str("number") == settings.str("number")
        }
        if (taken) return@post call.reply(refusal("call_number_taken"), HttpStatusCode.Conflict)
        tellFeed("log", "Connector \"${connector.str("name")}\" call settings changed")
        call.reply(ok(connectorView(saveConnector(connector, mapOf("call" to settings)))))
    }
    // The call settings checked again against the account's numbers as they are now.
    post("/connector-api/api/v1/connectors/{id}/call-settings/sync") {
        val connector = connectorById(call.parameters["id"]) ?: return@post call.noConnector()
        val old = connectorView(connector)["call"] as? JsonObject
            ?: return@post call.reply(refusal("call_settings_missing"), HttpStatusCode.BadRequest)
        val (status, settings) = callFrom(JsonObject(emptyMap()), old)
        call.reply(ok(obj("connector" to connectorView(saveConnector(connector, mapOf("call" to settings))), "status" to status)))
    }
    // How a call connection of that kind could use the number, and the transcription a connector on it has.
    get("/connector-api/api/v1/connectors/call-preview") {
        val kind = call.request.queryParameters["kind"]?.takeIf { it == "phone" || it == "vpbx" } ?: "phone"
        val number = call.request.queryParameters["number"].orEmpty().filter(Char::isDigit)
        val did = didOf(number)
        val used = collection("connectors").values.mapNotNull { connectorView(it)["call"] as? JsonObject }
            .firstOrNull { it.str("number") == number && number.isNotEmpty() }
        call.reply(ok(obj("status" to previewStatus(kind, did), "kind" to kind, "number" to number,
            "transcription" to (used?.str("transcription") ?: "both"), "vpbx" to did?.let(::vpbxSnapshot))))
    }
    // When a session closes by itself: the fields sent over the connector's settings (its channel's defaults until saved).
    post("/connector-api/api/v1/connectors/{id}/session-close") {
        val connector = connectorById(call.parameters["id"]) ?: return@post call.noConnector()
        val body = call.bodyObject()
        val times = listOf("waitClientMs", "operatorIdleMs", "warnBeforeCloseMs").mapNotNull { body.str(it) } +
            listOfNotNull((body["clientLeft"] as? JsonObject)?.str("graceMs"))
        if (times.any { (it.toLongOrNull() ?: -1) < 0 }) return@post call.reply(refusal("duration_invalid"), HttpStatusCode.BadRequest)
        val current = connector["sessionClose"] as? JsonObject ?: sessionCloseDefaults(channelOf(connector))
        val updated = JsonObject(current + body.filterKeys { it in current.keys })
        saveConnector(connector, mapOf("sessionClose" to updated))
        call.reply(ok(updated))
    }
    // The AI assistant on the connector's sessions: its answers, hints and analysis, and the bot (one of the account's).
    post("/connector-api/api/v1/connectors/{id}/ai-assistant") {
        val connector = connectorById(call.parameters["id"]) ?: return@post call.noConnector()
        val body = call.bodyObject()
        val bot = body.str("bot")?.takeIf { it.isNotEmpty() }
        if (bot != null && accountBots().none { it.str("mxid") == bot }) return@post call.reply(refusal("bot_not_found"), HttpStatusCode.BadRequest)
        if ((body.str("answerAfterSec")?.toIntOrNull() ?: 0) < 0) return@post call.reply(refusal("duration_invalid"), HttpStatusCode.BadRequest)
        val textual = channelOf(connector) !in setOf("email", "call")
        val assistant = obj("answers" to (textual && body.str("answers") != "false"), "hints" to (body.str("hints") != "false"),
            "analysis" to (body.str("analysis") == "true"), "answerAfterSec" to body.str("answerAfterSec")?.toIntOrNull(), "answerAfterDefaultSec" to 180,
            "support" to obj("answers" to textual, "hints" to true), "bot" to bot, "botMode" to bot?.let { body.str("botMode") })
        saveConnector(connector, mapOf("aiAssistant" to assistant))
        call.reply(ok(assistant))
    }
    get("/connector-api/api/v1/connectors/{id}/messages") {
        val id = call.parameters["id"]!!
        connectorById(id) ?: return@get call.noConnector()
        val limit = call.request.queryParameters["limit"]?.toIntOrNull() ?: 50
        call.reply(ok(connectorMessages(id).takeLast(limit)))
    }
    // A message to a participant: posted in the participant's room (the bridge reports its delivery
    // there), kept as failed when the participant never wrote to this connector; a repeated key
    // is the same message.
    post("/connector-api/api/v1/connectors/{id}/messages") {
        val id = call.parameters["id"]!!
        val connector = connectorById(id) ?: return@post call.noConnector()
        val body = call.bodyObject()
        val key = body.str("participantKey")?.takeIf { it.isNotBlank() } ?: return@post call.reply(refusal("participant_required"), HttpStatusCode.BadRequest)
        val text = body.str("text")?.takeIf { it.isNotBlank() } ?: return@post call.reply(refusal("text_required"), HttpStatusCode.BadRequest)
        if (stateOf(connector) != "active") return@post call.reply(refusal("connector_suspended"), HttpStatusCode.Conflict)
        val idempotencyKey = body.str("idempotencyKey")
        idempotencyKey?.let { sends["$id/$it"] }?.let { return@post call.reply(ok(JsonObject(it + ("deduplicated" to toJson(true))))) }
        val room = roomsOf(id).firstOrNull { it.second == key }?.first
        val roomId = room?.str("roomId")
        val eventId = roomId?.let { matrixSend(it, TEST_MATRIX_USER, obj("msgtype" to "m.text", "body" to text)) }
        if (roomId != null && eventId != null) {
            matrixTimeline(roomId).lastOrNull { it.str("event_id") == eventId }?.let { aiccRelay(roomId, TEST_MATRIX_USER, it) }
            centrifugoPublish("ai_contactcenter_rooms:$TEST_ACCOUNT_ID", obj("type" to "connector.message", "id" to UUID.randomUUID().toString(),
                "at" to stampNow(), "data" to obj("roomId" to roomId, "connectorId" to id, "participantKey" to key)))
        } else {
            undelivered.getOrPut(id) { CopyOnWriteArrayList() }.add(obj("id" to UUID.randomUUID().toString(), "direction" to "out", "failed" to true,
                "connectorId" to id, "participantKey" to key, "text" to text, "error" to "The participant has not written to this connector",
                "createdAt" to stampNow()))
        }
        val receipt = obj("accepted" to true, "deduplicated" to false, "idempotencyKey" to idempotencyKey)
        idempotencyKey?.let { sends["$id/$it"] = receipt }
        call.reply(ok(receipt))
    }

    // ── bots, agents, feeds and analysis rooms ──
    get("/matrix-api/api/v1/bots") { call.reply(ok(obj("bots" to accountBots()))) }
    get("/orchestrator-api/api/v1/external-agents") {
        call.reply(ok(obj("agents" to backofficeAgents().map { obj("ref" to it.str("slug"), "name" to it.str("displayName")) })))
    }
    get("/orchestrator-api/api/v1/external-agents/default") {
        val duty = backofficeAgents().firstOrNull { it.str("isDuty") == "true" }
        call.reply(ok(obj("agent" to duty?.let { obj("ref" to it.str("slug"), "name" to it.str("displayName")) })))
    }
    get("/matrix-api/api/v1/feeds") { call.reply(ok(obj("log" to feedRooms["log"], "analysis" to feedRooms["analysis"]))) }
    // A room's analysis room: the client's (by contragent) when one is named, else the room's own; opened on demand.
    get("/matrix-api/api/v1/rooms/{roomId}/analysis-room") { call.analysisRoom(false) }
    post("/matrix-api/api/v1/rooms/{roomId}/analysis-room") { call.analysisRoom(true) }

    // ── widget visits, newest first, a page before the visit named by `before` ──
    get("/orchestrator-api/api/v1/widget-visits") {
        val query = call.request.queryParameters
        val q = query["q"].orEmpty().lowercase()
        val all = visits.values.filter { visit ->
            (query["connectorId"] == null || visit.str("connectorId") == query["connectorId"]) &&
                (q.isEmpty() || listOfNotNull(visit.str("mcnId"), (visit["widget"] as? JsonObject)?.str("name"),
                    (visit["base"] as? JsonObject)?.str("contragentName"), (visit["page"] as? JsonObject)?.str("url")).any { q in it.lowercase() })
        }.sortedWith(compareByDescending<JsonObject> { it.str("lastSeenAt") }.thenByDescending { it.str("id") })
        val start = query["before"]?.let { before -> all.indexOfFirst { it.str("id") == before } + 1 } ?: 0
        val limit = query["limit"]?.toIntOrNull()?.coerceAtLeast(1) ?: 100
        val page = all.drop(start).take(limit)
        call.reply(ok(obj("items" to page, "next" to page.lastOrNull()?.str("id")?.takeIf { start + limit < all.size })))
    }
    // The visitor looked up again; every visit of that visitor keeps the finding.
    post("/orchestrator-api/api/v1/widget-visits/{mcnId}/recheck") {
        val mcnId = call.parameters["mcnId"]
        val mine = visits.values.filter { it.str("mcnId") == mcnId }
        if (mine.isEmpty()) return@post call.reply(refusal("visit_not_found"), HttpStatusCode.NotFound)
        val finding = recheckOf(mine.first())
        mine.forEach { visits[it.str("id")!!] = JsonObject(it + finding) }
        centrifugoPublish("ai_contactcenter_rooms:$TEST_ACCOUNT_ID", obj("type" to "widget.visit", "id" to UUID.randomUUID().toString(), "at" to stampNow(),
            "data" to obj("mcnId" to mcnId)))
        call.reply(ok(finding))
    }
}
