// Stands in for the Matrix homeserver (matrix.chat.example, chat-api.example and the AICC hosts'
// /matrix-api bridge): a subset of the client-server API — login, logout, sync with since tokens
// (long-poll), filters, createRoom, join, leave, invite, send, messages, relations, event,
// redact, room state, receipts, read markers, typing, profile and account data, event context, search, room
// tags, room push rules, presence and media (upload, config, authenticated download). Rooms and
// events live in memory; the stream position of the newest event is the sync token.
package stubs.server

import io.ktor.http.HttpStatusCode
import io.ktor.server.application.ApplicationCall
import io.ktor.server.routing.Route
import io.ktor.server.routing.RoutingContext
import io.ktor.server.request.receive
import io.ktor.server.response.respondBytes
import io.ktor.server.routing.delete
import io.ktor.server.routing.get
import io.ktor.server.routing.post
import io.ktor.server.routing.put
import io.ktor.server.routing.route
import kotlinx.coroutines.delay
import kotlinx.serialization.json.JsonObject
import kotlinx.serialization.json.JsonPrimitive
import java.util.UUID
import java.util.concurrent.ConcurrentHashMap
import java.util.concurrent.CopyOnWriteArrayList
import java.util.concurrent.atomic.AtomicLong

const val MATRIX_SERVER = "chat.example"
val TEST_MATRIX_USER = "@tester:$MATRIX_SERVER"

private class MatrixEvent(val order: Long, var json: JsonObject)
private class MatrixRoom(val id: String) {
    val members = ConcurrentHashMap<String, String>() // user -> membership
    val events = CopyOnWriteArrayList<MatrixEvent>()
    val receipts = ConcurrentHashMap<String, String>() // user -> event id
    val receiptAt = ConcurrentHashMap<String, Long>() // user -> when the receipt was sent
    val typing = ConcurrentHashMap.newKeySet<String>()
}

private val stream = AtomicLong(1)
private val rooms = ConcurrentHashMap<String, MatrixRoom>()
private val tokens = ConcurrentHashMap<String, String>() // access token -> user id
private val displayNames = ConcurrentHashMap<String, String>(mapOf(TEST_MATRIX_USER to "Test User", "@agent:$MATRIX_SERVER" to "Support Agent"))
private val avatars = ConcurrentHashMap<String, String>()
private val filters = ConcurrentHashMap<String, JsonObject>()
private val accountData = ConcurrentHashMap<String, JsonObject>() // "$user|$type"
private val roomTags = ConcurrentHashMap<String, ConcurrentHashMap<String, JsonObject>>() // "$user|$room" -> tag -> content
private val mutedRooms = ConcurrentHashMap<String, MutableSet<String>>() // user -> rooms with a dont_notify room rule
private val presence = ConcurrentHashMap<String, JsonObject>() // user -> content
/** Stream position at which a user's tags, push rules or presence last changed: "$kind|$key" -> order. */
private val changedAt = ConcurrentHashMap<String, Long>()
private val media = ConcurrentHashMap<String, Pair<ByteArray, String>>() // media id -> bytes, content type

private fun changed(key: String) { changedAt[key] = stream.incrementAndGet() }
private fun changedSince(key: String, since: Long) = since == 0L || (changedAt[key] ?: 0) > since

private fun roomEvent(room: MatrixRoom, sender: String, type: String, content: JsonObject, stateKey: String? = null, extra: Map<String, Any?> = emptyMap()): JsonObject = synchronized(stream) {
    val order = stream.incrementAndGet()
    val event = obj(
        "event_id" to "\$${UUID.randomUUID().toString().replace("-", "")}", "room_id" to room.id, "sender" to sender,
        "type" to type, "content" to content, "origin_server_ts" to System.currentTimeMillis(), "unsigned" to obj("age" to 0),
        *listOfNotNull(stateKey?.let { "state_key" to it }).toTypedArray(), *extra.toList().toTypedArray(),
    )
    room.events.add(MatrixEvent(order, event))
    event
}

/** A room with [creator] joined and [invited] invited. */
fun createMatrixRoom(creator: String, name: String?, invited: List<String>, direct: Boolean = false): String {
    val room = MatrixRoom("!${UUID.randomUUID().toString().take(12)}:$MATRIX_SERVER")
    rooms[room.id] = room
    roomEvent(room, creator, "m.room.create", obj("creator" to creator, "room_version" to "10"), "")
    room.members[creator] = "join"
    roomEvent(room, creator, "m.room.member", obj("membership" to "join", "displayname" to displayNames[creator]), creator)
    name?.let { roomEvent(room, creator, "m.room.name", obj("name" to it), "") }
    invited.forEach {
        room.members[it] = "invite"
        roomEvent(room, creator, "m.room.member", obj("membership" to "invite", "is_direct" to direct), it)
    }
    return room.id
}

/** Sends a text message into a room as [sender] (the stand-in's console and bridges use it); the sender has read up to it. */
fun matrixSay(roomId: String, sender: String, text: String): String? =
    rooms[roomId]?.let { room ->
        roomEvent(room, sender, "m.room.message", obj("msgtype" to "m.text", "body" to text)).str("event_id")?.also {
            room.receipts[sender] = it
            room.receiptAt[sender] = System.currentTimeMillis()
        }
    }

/** [sender] posts an event of [type] (a message unless told) with [content] in the room; its event id, null when there is no such room. */
fun matrixPost(roomId: String, sender: String, content: JsonObject, type: String = "m.room.message"): String? =
    rooms[roomId]?.let { roomEvent(it, sender, type, content).str("event_id") }

/** [user] reads the room up to its last message (a read receipt); false when there is no such room or message. */
fun matrixRead(roomId: String, user: String): Boolean {
    val room = rooms[roomId] ?: return false
    room.receipts[user] = room.events.lastOrNull { it.json.str("type") == "m.room.message" }?.json?.str("event_id") ?: return false
    room.receiptAt[user] = System.currentTimeMillis()
    changed("receipt|${room.id}")
    return true
}

/** A support room with the agent, so a fresh sign-in has something to show. */
private val supportRoom = createMatrixRoom("@agent:$MATRIX_SERVER", "Support", listOf(TEST_MATRIX_USER)).also {
    rooms[it]!!.members[TEST_MATRIX_USER] = "join"
    roomEvent(rooms[it]!!, TEST_MATRIX_USER, "m.room.member", obj("membership" to "join", "displayname" to displayNames[TEST_MATRIX_USER]), TEST_MATRIX_USER)
    matrixSay(it, "@agent:$MATRIX_SERVER", "Hello! How can we help?")
}

private fun ApplicationCall.matrixUser(): String? {
    val token = request.headers["Authorization"]?.removePrefix("Bearer ")?.trim() ?: request.queryParameters["access_token"]
    return token?.let(tokens::get)
}

private suspend fun ApplicationCall.matrixError(code: String, message: String, status: HttpStatusCode) =
    reply(obj("errcode" to code, "error" to message), status)

/** Runs [block] for a known access token, else M_UNKNOWN_TOKEN. */
private suspend fun RoutingContext.asUser(block: suspend RoutingContext.(String) -> Unit) {
    val user = call.matrixUser() ?: return call.matrixError("M_UNKNOWN_TOKEN", "Unknown access token", HttpStatusCode.Unauthorized)
    block(user)
}

private suspend fun RoutingContext.inRoom(block: suspend RoutingContext.(String, MatrixRoom) -> Unit) = asUser { user ->
    val room = rooms[call.parameters["roomId"]] ?: return@asUser call.matrixError("M_NOT_FOUND", "Unknown room", HttpStatusCode.NotFound)
    if (room.members[user] != "join") return@asUser call.matrixError("M_FORBIDDEN", "Not in room", HttpStatusCode.Forbidden)
    block(user, room)
}

/** Issues a token for [user]; the AICC bridge uses it too. */
fun matrixLogin(user: String): JsonObject {
    val token = "syt_${UUID.randomUUID().toString().replace("-", "")}"
    tokens[token] = user
    // The device id here is numbered by token count, but whoami always answers the fixed STANDIN,
    // unlike a homeserver, whose whoami gives the device of the token that was used.
    return obj("user_id" to user, "access_token" to token, "device_id" to "STANDIN${tokens.size}", "home_server" to MATRIX_SERVER,
        "well_known" to obj("m.homeserver" to obj("base_url" to "https://matrix.chat.example")))
}

/**
 * The user's unread messages: those from others after the user's read receipt or own last message
 * (none in a room muted with dont_notify); those naming the user are highlights.
 */
private fun unreadCounts(room: MatrixRoom, user: String): JsonObject {
    val read = maxOf(room.events.indexOfFirst { it.json.str("event_id") == room.receipts[user] },
        room.events.indexOfLast { it.json.str("sender") == user && it.json.str("type") == "m.room.message" })
    val unread = room.events.drop(read + 1).map { it.json }
        .filter { it.str("type") == "m.room.message" && it.str("sender") != user && room.id !in mutedRooms[user].orEmpty() }
    val names = listOfNotNull(user, user.removePrefix("@").substringBefore(':'), displayNames[user])
    val highlights = unread.count { e -> names.any { (e["content"] as? JsonObject)?.str("body").orEmpty().contains(it, ignoreCase = true) } }
    return obj("notification_count" to unread.size, "highlight_count" to highlights)
}

private fun syncBody(user: String, since: Long): JsonObject {
    // The batch ends where the stream stood when it began: an event sent meanwhile comes next time.
    val upTo = synchronized(stream) { stream.get() }
    val join = mutableMapOf<String, Any?>()
    val invite = mutableMapOf<String, Any?>()
    val leave = mutableMapOf<String, Any?>()
    rooms.values.forEach { room ->
        val membership = room.members[user] ?: return@forEach
        val newer = room.events.filter { it.order > since && it.order <= upTo }
        val fresh = newer.map { it.json }
        when (membership) {
            // Backward pagination from prev_batch starts just before the oldest event this timeline holds.
            "join" -> if (fresh.isNotEmpty() || since == 0L || changedSince("tags|$user|${room.id}", since) ||
                changedSince("receipt|${room.id}", since)) join[room.id] = obj(
                "timeline" to obj("events" to fresh.takeLast(50), "limited" to (fresh.size > 50),
                    "prev_batch" to "t${newer.takeLast(50).firstOrNull()?.order?.minus(1) ?: since}"),
                "state" to obj("events" to if (since == 0L) room.events.filter { it.json.containsKey("state_key") }.map { it.json } else emptyList()),
                "ephemeral" to obj("events" to listOf(
                    obj("type" to "m.typing", "content" to obj("user_ids" to room.typing.toList())),
                    obj("type" to "m.receipt", "content" to room.receipts.entries.groupBy({ it.value }, { it.key }).mapValues { (_, users) ->
                        obj("m.read" to users.associateWith { obj("ts" to room.receiptAt[it]) })
                    }),
                )),
                "unread_notifications" to unreadCounts(room, user),
                "summary" to obj("m.joined_member_count" to room.members.count { it.value == "join" }),
                "account_data" to obj("events" to listOf(obj("type" to "m.tag", "content" to obj("tags" to roomTags["$user|${room.id}"].orEmpty())))),
            )
            "invite" -> if (fresh.isNotEmpty() || since == 0L) invite[room.id] = obj("invite_state" to obj("events" to room.events.filter { it.json.containsKey("state_key") }.map { it.json }))
            "leave" -> if (fresh.isNotEmpty()) leave[room.id] = obj("timeline" to obj("events" to fresh))
        }
    }
    val data = accountData.filterKeys { it.startsWith("$user|") }.map { (k, v) -> obj("type" to k.substringAfter('|'), "content" to v) }
    val rules = obj("type" to "m.push_rules", "content" to obj("global" to obj("room" to mutedRooms[user].orEmpty().map {
        obj("rule_id" to it, "enabled" to true, "actions" to listOf("dont_notify"))
    })))
    val sharing = rooms.values.filter { it.members[user] == "join" }.flatMap { it.members.filterValues { m -> m == "join" }.keys }.toSet()
    val presenceEvents = presence.filterKeys { it in sharing && changedSince("presence|$it", since) }
        .map { (who, content) -> obj("type" to "m.presence", "sender" to who, "content" to content) }
    return obj("next_batch" to "s$upTo", "rooms" to obj("join" to join, "invite" to invite, "leave" to leave),
        "account_data" to obj("events" to (if (since == 0L) data else emptyList()) + listOfNotNull(rules.takeIf { changedSince("rules|$user", since) })),
        "presence" to obj("events" to presenceEvents))
}

private fun Route.matrixClient() {
    get("/login") { call.reply(obj("flows" to listOf(obj("type" to "m.login.password")))) }
    post("/login") {
        val body = call.bodyObject()
        val login = (body["identifier"] as? JsonObject)?.str("user") ?: body.str("user") ?: ""
        val user = when {
            login.startsWith("@") -> login
            Account.knows(login) || login == "tester" -> TEST_MATRIX_USER
            else -> "@$login:$MATRIX_SERVER"
        }
        // Only the test user with the account's password can sign in here, whereas a real
        // homeserver checks the credentials of any registered account.
        if (user != TEST_MATRIX_USER || body.str("password") != Account.password) {
            return@post call.matrixError("M_FORBIDDEN", "Invalid username or password", HttpStatusCode.Forbidden)
        }
        call.reply(matrixLogin(user))
    }
    post("/logout") { asUser { call.request.headers["Authorization"]?.removePrefix("Bearer ")?.trim()?.let(tokens::remove); call.reply(obj()) } }
    get("/account/whoami") { asUser { call.reply(obj("user_id" to it, "device_id" to "STANDIN")) } }
    get("/sync") {
        asUser { user ->
            val since = call.request.queryParameters["since"]?.trimStart('s', 't')?.toLongOrNull() ?: 0L
            val timeout = call.request.queryParameters["timeout"]?.toLongOrNull() ?: 0L
            val until = System.currentTimeMillis() + timeout.coerceAtMost(30_000)
            while (since != 0L && stream.get() <= since && System.currentTimeMillis() < until) delay(250)
            call.reply(syncBody(user, since))
        }
    }
    post("/user/{userId}/filter") {
        asUser { val id = "f${nextId()}"; filters[id] = call.bodyObject(); call.reply(obj("filter_id" to id)) }
    }
    get("/user/{userId}/filter/{filterId}") { asUser { call.reply(filters[call.parameters["filterId"]] ?: obj()) } }
    get("/user/{userId}/account_data/{type}") {
        asUser { user ->
            accountData["$user|${call.parameters["type"]}"]?.let { call.reply(it) }
                ?: call.matrixError("M_NOT_FOUND", "No account data", HttpStatusCode.NotFound)
        }
    }
    // The userId in the path is ignored and the data is stored for the token's user; a real
    // homeserver refuses with 403 when the path names another user.
    put("/user/{userId}/account_data/{type}") { asUser { user -> accountData["$user|${call.parameters["type"]}"] = call.bodyObject(); call.reply(obj()) } }
    get("/profile/{userId}") {
        val id = call.parameters["userId"]!!
        call.reply(obj("displayname" to (displayNames[id] ?: id.substringAfter('@').substringBefore(':')), "avatar_url" to avatars[id]))
    }
    get("/profile/{userId}/displayname") { call.reply(obj("displayname" to displayNames[call.parameters["userId"]])) }
    put("/profile/{userId}/displayname") { asUser { user -> call.bodyObject().str("displayname")?.let { displayNames[user] = it }; call.reply(obj()) } }
    get("/profile/{userId}/avatar_url") { call.reply(obj("avatar_url" to avatars[call.parameters["userId"]])) }
    put("/profile/{userId}/avatar_url") { asUser { user -> call.bodyObject().str("avatar_url")?.let { avatars[user] = it }; call.reply(obj()) } }
    get("/joined_rooms") { asUser { user -> call.reply(obj("joined_rooms" to rooms.values.filter { it.members[user] == "join" }.map { it.id })) } }
    post("/createRoom") {
        asUser { user ->
            val body = call.bodyObject()
            val invited = (body["invite"] as? kotlinx.serialization.json.JsonArray)?.map { (it as JsonPrimitive).content }.orEmpty()
            call.reply(obj("room_id" to createMatrixRoom(user, body.str("name"), invited, body.str("is_direct") == "true")))
        }
    }
    for (path in listOf("/join/{roomId}", "/rooms/{roomId}/join")) post(path) {
        asUser { user ->
            val room = rooms[call.parameters["roomId"]] ?: return@asUser call.matrixError("M_NOT_FOUND", "Unknown room", HttpStatusCode.NotFound)
            // Any known room can be joined here, with no check for an invite or the join rules,
            // whereas a real homeserver refuses a join that the room's join rules do not allow.
            room.members[user] = "join"
            roomEvent(room, user, "m.room.member", obj("membership" to "join", "displayname" to displayNames[user]), user)
            call.reply(obj("room_id" to room.id))
        }
    }
    post("/rooms/{roomId}/leave") {
        // inRoom lets only joined members through, so an invited user cannot decline an invitation
        // here, while on a homeserver the leave endpoint also rejects an invite.
        inRoom { user, room -> room.members[user] = "leave"; roomEvent(room, user, "m.room.member", obj("membership" to "leave"), user); call.reply(obj()) }
    }
    post("/rooms/{roomId}/invite") {
        inRoom { user, room ->
            val target = call.bodyObject().str("user_id").orEmpty()
            room.members[target] = "invite"
            roomEvent(room, user, "m.room.member", obj("membership" to "invite"), target)
            println("[matrix] $user invited $target to ${room.id}")
            call.reply(obj())
        }
    }
    put("/rooms/{roomId}/send/{type}/{txnId}") {
        inRoom { user, room ->
            val txn = call.parameters["txnId"]
            val previous = room.events.firstOrNull { it.json.str("sender") == user && (it.json["unsigned"] as? JsonObject)?.str("transaction_id") == txn }
            val event = previous?.json ?: roomEvent(room, user, call.parameters["type"]!!, call.bodyObject(),
                extra = mapOf("unsigned" to obj("age" to 0, "transaction_id" to txn))).also { aiccRelay(room.id, user, it) }
            call.reply(obj("event_id" to event.str("event_id")))
        }
    }
    put("/rooms/{roomId}/state/{type}/{stateKey?}") {
        inRoom { user, room -> call.reply(obj("event_id" to roomEvent(room, user, call.parameters["type"]!!, call.bodyObject(), call.parameters["stateKey"] ?: "").str("event_id"))) }
    }
    get("/rooms/{roomId}/state/{type}/{stateKey?}") {
        inRoom { _, room ->
            val type = call.parameters["type"]
            val key = call.parameters["stateKey"] ?: ""
            val event = room.events.lastOrNull { it.json.str("type") == type && it.json.str("state_key") == key }
                ?: return@inRoom call.matrixError("M_NOT_FOUND", "Event not found", HttpStatusCode.NotFound)
            call.reply(event.json["content"] as? JsonObject ?: obj())
        }
    }
    get("/rooms/{roomId}/state") { inRoom { _, room -> call.reply(arr(room.events.filter { it.json.containsKey("state_key") }.map { it.json })) } }
    get("/rooms/{roomId}/members") {
        // Every m.room.member event of the room is returned, including earlier memberships,
        // whereas a real homeserver lists only each user's current membership event.
        inRoom { _, room -> call.reply(obj("chunk" to room.events.filter { it.json.str("type") == "m.room.member" }.map { it.json })) }
    }
    get("/rooms/{roomId}/messages") {
        inRoom { _, room ->
            val q = call.request.queryParameters
            val limit = q["limit"]?.toIntOrNull() ?: 10
            val types = q["filter"]?.let { Regex("\"types\"\\s*:\\s*\\[([^]]*)]").find(it)?.groupValues?.get(1) }
                ?.split(',')?.map { it.trim().trim('"') }?.filter { it.isNotEmpty() }
            val from = q["from"]?.trimStart('s', 't')?.toLongOrNull()
            val backwards = q["dir"] != "f"
            val matching = room.events.filter { types == null || it.json.str("type") in types }
            val chunk = if (backwards) matching.filter { from == null || it.order <= from }.takeLast(limit).reversed()
            else matching.filter { from == null || it.order > from }.take(limit)
            val end = if (backwards) chunk.lastOrNull()?.order?.minus(1) else chunk.lastOrNull()?.order
            call.reply(obj("chunk" to chunk.map { it.json }, "start" to "t${from ?: stream.get()}",
                "end" to end?.takeIf { chunk.size == limit }?.let { "t$it" }))
        }
    }
    get("/rooms/{roomId}/event/{eventId}") {
        inRoom { _, room ->
            room.events.firstOrNull { it.json.str("event_id") == call.parameters["eventId"] }?.let { call.reply(it.json) }
                ?: call.matrixError("M_NOT_FOUND", "Event not found", HttpStatusCode.NotFound)
        }
    }
    put("/rooms/{roomId}/redact/{eventId}/{txnId}") {
        inRoom { user, room ->
            val target = room.events.firstOrNull { it.json.str("event_id") == call.parameters["eventId"] }
                ?: return@inRoom call.matrixError("M_NOT_FOUND", "Event not found", HttpStatusCode.NotFound)
            val redaction = roomEvent(room, user, "m.room.redaction", call.bodyObject(), extra = mapOf("redacts" to target.json.str("event_id")))
            aiccRelay(room.id, user, redaction)
            // The content is emptied for every event type, and no power level is checked; the
            // Matrix redaction algorithm keeps certain keys, such as membership on m.room.member
            // events.
            target.json = JsonObject(target.json + ("content" to obj()) + ("unsigned" to obj("redacted_because" to redaction)))
            call.reply(obj("event_id" to redaction.str("event_id")))
        }
    }
    post("/rooms/{roomId}/receipt/{receiptType}/{eventId}") {
        // The receipt type in the path is ignored, so a private read receipt is stored and shown
        // to others like m.read, unlike a homeserver, which shows m.read.private only to its
        // sender.
        inRoom { user, room ->
            room.receipts[user] = call.parameters["eventId"]!!
            room.receiptAt[user] = System.currentTimeMillis()
            println("[matrix] $user read ${call.parameters["eventId"]} in ${room.id}")
            changed("receipt|${room.id}")
            call.reply(obj())
        }
    }
    post("/rooms/{roomId}/read_markers") {
        inRoom { user, room ->
            val body = call.bodyObject()
            (body.str("m.read") ?: body.str("m.fully_read"))?.let {
                println("[matrix] $user read $it in ${room.id}")
                room.receipts[user] = it
                room.receiptAt[user] = System.currentTimeMillis()
                changed("receipt|${room.id}")
            }
            call.reply(obj())
        }
    }
    get("/rooms/{roomId}/context/{eventId}") {
        inRoom { _, room ->
            val limit = call.request.queryParameters["limit"]?.toIntOrNull() ?: 10
            val index = room.events.indexOfFirst { it.json.str("event_id") == call.parameters["eventId"] }
            if (index < 0) return@inRoom call.matrixError("M_NOT_FOUND", "Event not found", HttpStatusCode.NotFound)
            val before = room.events.subList(maxOf(0, index - limit / 2), index).reversed()
            val after = room.events.subList(index + 1, minOf(room.events.size, index + 1 + limit / 2))
            // state is always empty here, whereas a homeserver returns the room state at the last
            // event it returns.
            call.reply(obj("event" to room.events[index].json, "events_before" to before.map { it.json }, "events_after" to after.map { it.json },
                "start" to "t${(before.lastOrNull() ?: room.events[index]).order - 1}", "end" to "t${(after.lastOrNull() ?: room.events[index]).order}",
                "state" to emptyList<Any>()))
        }
    }
    // Full-text search of the message bodies in the user's joined rooms, 10 hits a batch.
    post("/search") {
        asUser { user ->
            val criteria = (call.bodyObject()["search_categories"] as? JsonObject)?.get("room_events") as? JsonObject ?: JsonObject(emptyMap())
            val term = criteria.str("search_term").orEmpty().lowercase()
            val filter = criteria["filter"] as? JsonObject
            fun list(key: String) = (filter?.get(key) as? kotlinx.serialization.json.JsonArray)?.map { (it as JsonPrimitive).content }
            val inRooms = list("rooms")
            val senders = list("senders")
            val hits = rooms.values.filter { it.members[user] == "join" && (inRooms == null || it.id in inRooms) }.flatMap { it.events }
                .filter { e ->
                    val content = e.json["content"] as? JsonObject
                    e.json.str("type") == "m.room.message" && content?.str("body")?.lowercase()?.contains(term) == true &&
                        (senders == null || e.json.str("sender") in senders) && (filter?.str("contains_url") != "true" || content.str("url") != null)
                }.sortedByDescending { it.order }
            val offset = call.request.queryParameters["next_batch"]?.toIntOrNull() ?: 0
            val batch = hits.drop(offset).take(10)
            // Every hit gets the fixed rank 1.0 and the newest hits come first, while a homeserver
            // ranks results by relevance unless ordering by recency is requested.
            call.reply(obj("search_categories" to obj("room_events" to obj(
                "results" to batch.map { obj("rank" to 1.0, "result" to it.json) }, "count" to hits.size, "highlights" to listOf(term),
                "next_batch" to if (offset + batch.size < hits.size) "${offset + batch.size}" else null,
            ))))
        }
    }
    put("/pushrules/global/room/{roomId}") {
        asUser { user ->
            mutedRooms.getOrPut(user) { ConcurrentHashMap.newKeySet() }.add(call.parameters["roomId"]!!)
            println("[matrix] $user muted ${call.parameters["roomId"]}")
            changed("rules|$user")
            call.reply(obj())
        }
    }
    delete("/pushrules/global/room/{roomId}") {
        asUser { user ->
            if (mutedRooms[user]?.remove(call.parameters["roomId"]) != true) return@asUser call.matrixError("M_NOT_FOUND", "No such push rule", HttpStatusCode.NotFound)
            println("[matrix] $user unmuted ${call.parameters["roomId"]}")
            changed("rules|$user")
            call.reply(obj())
        }
    }
    put("/user/{userId}/rooms/{roomId}/tags/{tag}") {
        asUser { user ->
            roomTags.getOrPut("$user|${call.parameters["roomId"]}") { ConcurrentHashMap() }[call.parameters["tag"]!!] = call.bodyObject()
            changed("tags|$user|${call.parameters["roomId"]}")
            call.reply(obj())
        }
    }
    delete("/user/{userId}/rooms/{roomId}/tags/{tag}") {
        asUser { user ->
            roomTags["$user|${call.parameters["roomId"]}"]?.remove(call.parameters["tag"])
            changed("tags|$user|${call.parameters["roomId"]}")
            call.reply(obj())
        }
    }
    get("/user/{userId}/rooms/{roomId}/tags") { asUser { user -> call.reply(obj("tags" to roomTags["$user|${call.parameters["roomId"]}"].orEmpty())) } }
    put("/presence/{userId}/status") {
        asUser { user ->
            val body = call.bodyObject()
            presence[user] = obj("presence" to (body.str("presence") ?: "online"), "status_msg" to body.str("status_msg"),
                "last_active_ago" to 0, "currently_active" to (body.str("presence") == "online"))
            changed("presence|$user")
            call.reply(obj())
        }
    }
    get("/presence/{userId}/status") {
        asUser { call.reply(presence[call.parameters["userId"]] ?: obj("presence" to "offline")) }
    }
    put("/rooms/{roomId}/typing/{userId}") {
        inRoom { user, room ->
            val typing = call.bodyObject().str("typing") == "true"
            // A typing flag stays until the client clears it, because the request's timeout is
            // ignored; a homeserver drops the typing notice on its own once that timeout passes.
            if (typing) room.typing.add(user) else room.typing.remove(user)
            println("[matrix] typing $user in ${room.id}: $typing")
            stream.incrementAndGet()
            call.reply(obj())
        }
    }
}

/** Relations of one event (v1): children whose m.relates_to points at it, newest first. */
private fun Route.matrixRelations() {
    for (path in listOf("/rooms/{roomId}/relations/{eventId}", "/rooms/{roomId}/relations/{eventId}/{relType}", "/rooms/{roomId}/relations/{eventId}/{relType}/{eventType}")) get(path) {
        inRoom { _, room ->
            val parent = call.parameters["eventId"]
            val relType = call.parameters["relType"]
            val eventType = call.parameters["eventType"]
            val limit = call.request.queryParameters["limit"]?.toIntOrNull() ?: 50
            val chunk = room.events.map { it.json }.filter { event ->
                val relates = (event["content"] as? JsonObject)?.get("m.relates_to") as? JsonObject
                relates?.str("event_id") == parent && (relType == null || relates?.str("rel_type") == relType) &&
                    (eventType == null || event.str("type") == eventType)
            }.reversed().take(limit)
            call.reply(obj("chunk" to chunk))
        }
    }
}

private fun Route.matrixMedia() {
    get("/media/config") { asUser { call.reply(obj("m.upload.size" to MEDIA_LIMIT)) } }
    get("/media/download/{server}/{mediaId}/{fileName?}") {
        asUser {
            val (bytes, type) = media[call.parameters["mediaId"]] ?: return@asUser call.matrixError("M_NOT_FOUND", "Unknown media", HttpStatusCode.NotFound)
            call.respondBytes(bytes, io.ktor.http.ContentType.parse(type))
        }
    }
}

private const val MEDIA_LIMIT = 50L * 1024 * 1024

fun Route.matrixRoutes() {
    get("/_matrix/client/versions") { call.reply(obj("versions" to listOf("v1.1", "v1.6", "v1.9"))) }
    get("/.well-known/matrix/client") { call.reply(obj("m.homeserver" to obj("base_url" to "https://matrix.chat.example"))) }
    for (prefix in listOf("", "/matrix-api/api/v1")) {
        route("$prefix/_matrix/client/v3") { matrixClient() }
        route("$prefix/_matrix/client/r0") { matrixClient() }
        route("$prefix/_matrix/client/v1") { matrixRelations(); matrixMedia() }
        // Upload keeps the bytes; the mxc id is served back by the authenticated download.
        post("$prefix/_matrix/media/v3/upload") {
            asUser {
                val id = UUID.randomUUID().toString().replace("-", "")
                // The upload is kept whatever its size, even though media/config advertises
                // MEDIA_LIMIT; a homeserver rejects a larger file with M_TOO_LARGE.
                media[id] = call.receive<ByteArray>() to (call.request.headers["Content-Type"] ?: "application/octet-stream")
                println("[matrix] upload ${media[id]!!.first.size} bytes, ${media[id]!!.second}")
                call.reply(obj("content_uri" to "mxc://$MATRIX_SERVER/$id"))
            }
        }
    }
    // AICC and back office bridge: a Matrix token for the signed-in platform user, under the
    // homeserver's own names and the bridge's camelCase ones; the bridge's host is the homeserver.
    for (method in listOf(io.ktor.http.HttpMethod.Post, io.ktor.http.HttpMethod.Get)) route("/matrix-api/api/v1/matrix/auth", method) {
        handle {
            guarded {
                val login = matrixLogin(TEST_MATRIX_USER)
                call.reply(ok(JsonObject(login + obj("accessToken" to login["access_token"], "userId" to login["user_id"],
                    "deviceId" to login["device_id"], "homeserverUrl" to "https://${call.hostName}"))))
            }
        }
    }
}

/** For the console: the support room id. */
fun supportRoomId(): String = supportRoom

/** Joins [user] to a room; false when the room is unknown. */
fun matrixJoin(roomId: String, user: String): Boolean {
    val room = rooms[roomId] ?: return false
    if (room.members[user] != "join") {
        room.members[user] = "join"
        roomEvent(room, user, "m.room.member", obj("membership" to "join", "displayname" to displayNames[user]), user)
    }
    return true
}

/** Rooms [user] has joined, with their names. */
fun matrixRoomsOf(user: String): List<JsonObject> = rooms.values.filter { it.members[user] == "join" }.map { room ->
    val name = room.events.lastOrNull { it.json.str("type") == "m.room.name" }?.json?.get("content")?.let { it as JsonObject }?.str("name")
    obj("roomId" to room.id, "name" to name, "members" to room.members.filterValues { it == "join" }.keys.toList())
}

/** The room's events in stream order (the back office reads timelines, receipts and members through these). */
fun matrixTimeline(roomId: String): List<JsonObject> = rooms[roomId]?.events?.map { it.json }.orEmpty()

/** The event [user] last marked read in the room, if any. */
fun matrixReadMarker(roomId: String, user: String): String? = rooms[roomId]?.receipts?.get(user)

/** When [user] last sent a read receipt in the room, in epoch milliseconds. */
fun matrixReadAt(roomId: String, user: String): Long? = rooms[roomId]?.receiptAt?.get(user)

/** Users joined to the room. */
fun matrixJoined(roomId: String): List<String> = rooms[roomId]?.members?.filterValues { it == "join" }?.keys?.toList().orEmpty()

/** Takes [user] out of the room; false when the room is unknown. */
fun matrixLeave(roomId: String, user: String): Boolean {
    val room = rooms[roomId] ?: return false
    if (room.members[user] == "join" || room.members[user] == "invite") {
        room.members[user] = "leave"
        roomEvent(room, user, "m.room.member", obj("membership" to "leave"), user)
    }
    return true
}

/** Renames the room through its m.room.name state. */
fun matrixRename(roomId: String, sender: String, name: String) {
    rooms[roomId]?.let { roomEvent(it, sender, "m.room.name", obj("name" to name), "") }
}

/** Sends [content] (an m.room.message) as [sender]; the event id, or null for an unknown room. */
fun matrixSend(roomId: String, sender: String, content: JsonObject): String? =
    rooms[roomId]?.let { roomEvent(it, sender, "m.room.message", content).str("event_id") }

/** Display name known for a Matrix user. */
fun matrixDisplayName(user: String): String? = displayNames[user]

/** Registers a Matrix user with a display name (back office AI agents). */
fun matrixRegister(user: String, displayName: String) { displayNames[user] = displayName }

/** Every Matrix user the server knows by name. */
fun matrixUsers(): Map<String, String> = displayNames.toMap()
