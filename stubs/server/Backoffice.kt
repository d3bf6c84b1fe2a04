// Stands in for the back office's protected API (backoffice.* /api/protected/v1): the room catalogue
// (groups tree, rooms with their Matrix rooms, members and access requests, favourites, threads and
// topics, archive), room webhooks (a posted webhook writes into the room), room knowledge with its
// images and the room agents that answer from it, mentions and mass mentions, reply chains, message
// reads, the personal feed and the users' reply statistics (both read from the Matrix rooms'
// timelines and read markers), AI agents with Matrix tokens, the people directory and the org
// structure. Without a platform session it answers 401. Everything lives in memory for this run; the
// catalogue starts with the Support room.
package stubs.server

import io.ktor.http.ContentType
import io.ktor.http.HttpStatusCode
import io.ktor.http.content.PartData
import io.ktor.http.content.forEachPart
import io.ktor.server.application.ApplicationCall
import io.ktor.server.request.receiveMultipart
import io.ktor.server.response.respondBytes
import io.ktor.server.routing.Route
import io.ktor.server.routing.delete
import io.ktor.server.routing.get
import io.ktor.server.routing.patch
import io.ktor.server.routing.post
import io.ktor.server.routing.put
import io.ktor.utils.io.jvm.javaio.toInputStream
import kotlinx.serialization.json.JsonArray
import kotlinx.serialization.json.JsonObject
import kotlinx.serialization.json.JsonPrimitive
import java.time.Duration
import java.time.Instant
import java.time.LocalDate
import java.time.ZoneOffset
import java.util.UUID
import java.util.concurrent.ConcurrentHashMap
import java.util.concurrent.CopyOnWriteArrayList

/**
 * State sits in top-level concurrent maps, which the seeded initialiser fills once;
 * backofficeRoutes reads seeded through check before it registers any route. Every protected
 * handler first calls denied(), then usually room(), which has already sent the 404 by the time it
 * returns null. The feed, reads and statistics keep no state of their own. Each request rescans
 * the Matrix timelines and read markers of the catalogue's rooms, and a message counts as answered
 * by the first later message of an addressee, or by that addressee's reaction to it. Sort keys are
 * plain strings compared lexically, made by appending to or prefixing a neighbour's key.
 */
private const val BO = "/api/protected/v1"
private const val ME = "tester"

private fun mxid(localpart: String) = "@$localpart:$MATRIX_SERVER"
private fun localpartOf(user: String) = user.removePrefix("@").substringBefore(':')
private fun iso(millis: Long) = Instant.ofEpochMilli(millis).toString()

/** People of the test account's organisation: user id -> Matrix localpart. */
private val people = linkedMapOf(TEST_USER_ID.toInt() to ME, 5002 to "agent")
private fun personName(localpart: String) =
    if (localpart == ME) Account.fullName ?: ME else matrixDisplayName(mxid(localpart)) ?: localpart

private class Group(val id: String, var name: String, var parentId: String?, var sortKey: String) {
    var icon: String? = null
    var archivedAt: String? = null
    val shared = ConcurrentHashMap<String, String>() // room id -> sort key of a room shared into the group
}

private class Member(var status: String, val requestedBy: String?, val message: String?) {
    val createdAt: String = Instant.now().toString()
    var decidedAt: String? = null
    var joinedAt: String? = null
}

private class Room(
    val id: String, var name: String, var type: String, var secret: Boolean, var groupId: String?, var sortKey: String,
    val matrixRoomId: String, var description: String?, val createdBy: Int,
) {
    val createdAt: String = Instant.now().toString()
    var updatedAt: String = createdAt
    var icon: String? = null
    var parentRoomId: String? = null
    var archivedAt: String? = null
    var archivedWith: String? = null
    var conferenceRoomId: String? = null
    var favoriteSortKey: String? = null
    var notificationsOff = false
    val topics = ConcurrentHashMap<String, String>() // topic room id -> sort key of a topic shown here
    val members = ConcurrentHashMap<String, Member>()
    val webhooks = java.util.concurrent.ConcurrentSkipListMap<String, JsonObject>()
    val knowledge = CopyOnWriteArrayList<JsonObject>()
    val active: Boolean get() = archivedAt == null
    fun isMember(localpart: String) = members[localpart]?.status == "active"
}

private class Agent(val slug: String, var displayName: String) {
    val matrixUserId = mxid("ai-$slug")
    var dutyPolicy: String? = null
    var archivedAt: String? = null
}

private val groups = ConcurrentHashMap<String, Group>()
private val catalog = ConcurrentHashMap<String, Room>()
private val agents = ConcurrentHashMap<String, Agent>()
private val webhookRooms = ConcurrentHashMap<String, String>() // webhook token -> room id
private val knowledgeImages = ConcurrentHashMap<String, Pair<ByteArray, ContentType>>()

private fun newId() = UUID.randomUUID().toString()

/** Sort keys after [afterKey] among [siblings]: just after it, or before the first when null. */
private fun keyAfter(afterKey: String?, siblings: Collection<String>): String =
    if (afterKey != null) afterKey + "m" else "0" + (siblings.minOrNull() ?: "5")

private fun nextKey(siblings: Collection<String>) = (siblings.maxOrNull() ?: "0") + "5"

private fun addMember(room: Room, localpart: String) {
    val member = room.members.getOrPut(localpart) { Member("active", null, null) }
    member.status = "active"
    member.decidedAt = member.decidedAt ?: Instant.now().toString()
    member.joinedAt = Instant.now().toString()
    matrixJoin(room.matrixRoomId, mxid(localpart))
}

private fun createRoom(name: String, type: String, secret: Boolean, groupId: String?, description: String?, creator: String): Room {
    val matrixRoomId = createMatrixRoom(mxid(creator), name, emptyList())
    val siblings = catalog.values.filter { it.groupId == groupId && it.parentRoomId == null }.map { it.sortKey }
    val creatorId = people.entries.firstOrNull { it.value == creator }?.key ?: 0
    val room = Room(newId(), name, type, secret, groupId, nextKey(siblings), matrixRoomId, description, creatorId)
    room.members[creator] = Member("active", null, null).apply { decidedAt = createdAt; joinedAt = createdAt }
    catalog[room.id] = room
    return room
}

private val seeded = run {
    val general = Group(newId(), "General", null, "5")
    groups[general.id] = general
    val support = Room(newId(), "Support", "public", false, general.id, "5", supportRoomId(), "Questions to the support team", 5002)
    listOf("agent", ME).forEach { support.members[it] = Member("active", null, null).apply { joinedAt = createdAt } }
    catalog[support.id] = support
    agents["assistant"] = Agent("assistant", "Assistant").also { matrixRegister(it.matrixUserId, it.displayName) }
    true
}

/** "Group / Room / Topic" of a room. */
private fun pathOf(room: Room): String {
    val names = mutableListOf(room.name)
    var parent = room.parentRoomId?.let(catalog::get)
    while (parent != null) { names.add(0, parent.name); parent = parent.parentRoomId?.let(catalog::get) }
    val top = generateSequence(room) { it.parentRoomId?.let(catalog::get) }.last()
    var group = top.groupId?.let(groups::get)
    while (group != null) { names.add(0, group.name); group = group.parentId?.let(groups::get) }
    return names.joinToString(" / ")
}

private fun roomJson(room: Room): JsonObject {
    val member = room.isMember(ME)
    return obj(
        "id" to room.id, "name" to room.name, "type" to room.type, "secret" to room.secret, "kind" to "backoffice",
        "access" to if (member) "member" else null, "requiresAccessRequest" to (room.type == "private" && !member),
        "sortKey" to room.sortKey, "groupId" to room.groupId, "matrixRoomId" to room.matrixRoomId,
        "createdAt" to room.createdAt, "updatedAt" to room.updatedAt, "description" to room.description,
        "pendingRequests" to room.members.values.count { it.status == "pending" },
        "isThread" to (room.parentRoomId != null), "parentRoomId" to room.parentRoomId, "conferenceRoomId" to room.conferenceRoomId,
        "sharedTo" to groups.values.filter { it.shared.containsKey(room.id) }.map { obj("groupId" to it.id, "sortKey" to it.shared[room.id]) },
        "sharedToRooms" to catalog.values.filter { it.topics.containsKey(room.id) }.map { obj("roomId" to it.id, "sortKey" to it.topics[room.id], "relationType" to "shared") },
        "isArchived" to !room.active, "archivedAt" to room.archivedAt, "archivedWith" to room.archivedWith, "icon" to room.icon,
        "favoriteSortKey" to room.favoriteSortKey, "createdBy" to room.createdBy, "notificationOptOut" to room.notificationsOff,
        // The test user is the back office admin of the account (authInfo roles).
        "canManage" to true, "canEdit" to true, "canDelete" to true, "canMove" to true, "canPurge" to !room.active, "canManageWebhooks" to true,
    )
}

/** A secret room is shown to its members only. */
private fun visible(room: Room) = !room.secret || room.isMember(ME)

private fun groupJson(group: Group, archived: Boolean): JsonObject = obj(
    "id" to group.id, "name" to group.name, "parentId" to group.parentId, "sortKey" to group.sortKey, "icon" to group.icon,
    "canManage" to true, "canPurge" to (group.archivedAt != null), "archived" to (group.archivedAt != null), "archivedAt" to group.archivedAt,
    "rooms" to (catalog.values.filter { it.groupId == group.id && it.parentRoomId == null && it.active != archived && visible(it) }.sortedBy { it.sortKey } +
        catalog.values.filter { group.shared.containsKey(it.id) && it.active && !archived && visible(it) })
        .map { room -> JsonObject(roomJson(room) + ("sortKey" to toJson(group.shared[room.id] ?: room.sortKey))) },
    "children" to groups.values.filter { it.parentId == group.id && (it.archivedAt != null) == archived }.sortedBy { it.sortKey }.map { groupJson(it, archived) },
)

private fun memberJson(localpart: String, member: Member) = obj(
    "localpart" to localpart, "matrixUserId" to mxid(localpart), "displayName" to personName(localpart),
    "isAgent" to agents.values.any { it.matrixUserId == mxid(localpart) }, "status" to member.status,
    "requestedBy" to member.requestedBy, "requestedByName" to member.requestedBy?.let(::personName), "message" to member.message,
    "createdAt" to member.createdAt, "decidedAt" to member.decidedAt, "joinedAt" to member.joinedAt, "removable" to (localpart != ME),
)

private fun agentJson(agent: Agent) = obj(
    "slug" to agent.slug, "matrixUserId" to agent.matrixUserId, "displayName" to agent.displayName,
    "isDuty" to (agent.dutyPolicy != null), "dutyPolicy" to agent.dutyPolicy, "archived" to (agent.archivedAt != null), "archivedAt" to agent.archivedAt,
)

/** The AI agents not archived, by slug (the contact centre's bots and external agents are these). */
fun backofficeAgents(): List<JsonObject> = agents.values.filter { it.archivedAt == null }.sortedBy { it.slug }.map(::agentJson)

private fun agentToken(agent: Agent) = obj(
    "slug" to agent.slug, "matrixUserId" to agent.matrixUserId,
    "accessToken" to matrixLogin(agent.matrixUserId).str("access_token"), "tokenIssued" to true,
)

private fun webhookJson(id: String, hook: JsonObject) = obj(
    "id" to id, "name" to hook.str("name"), "url" to "https://backoffice.example/api/public/v1/webhooks/${hook.str("token")}",
    "transformation" to hook.str("transformation").orEmpty(),
)

/** Without a live platform session the back office answers 401, as it does for the app's other hosts. */
private suspend fun ApplicationCall.denied(): Boolean {
    if (signedIn()) return false
    reply(obj("code" to "AUTH.UNAUTHORIZED", "message" to "Sign in first"), HttpStatusCode.Unauthorized)
    return true
}

private suspend fun ApplicationCall.error(status: HttpStatusCode, code: String, message: String, metadata: Any? = null) =
    reply(obj("code" to code, "message" to message, "metadata" to metadata), status)

private suspend fun ApplicationCall.room(): Room? =
    catalog[parameters["roomId"]] ?: run { error(HttpStatusCode.NotFound, "ROOM.NOT_FOUND", "Room not found"); null }

// ── messages of the catalogue's Matrix rooms, read as the feed and the statistics see them ──

private class Message(val room: Room, val event: JsonObject, val order: Int, val sender: String, val text: String, val ts: Long) {
    val eventId: String = event.str("event_id").orEmpty()
    private val mentions = (event["content"] as? JsonObject)?.get("m.mentions") as? JsonObject
    val mentioned: List<String> = (mentions?.get("user_ids") as? JsonArray)?.mapNotNull { (it as? JsonPrimitive)?.content }.orEmpty()
        .filter { it != sender }.distinct()
    val roomWide: Boolean = mentions?.str("room") == "true"
    val replyTo: String? = (((event["content"] as? JsonObject)?.get("m.relates_to") as? JsonObject)?.get("m.in_reply_to") as? JsonObject)?.str("event_id")
}

private class Answer(val eventId: String, val by: String, val byReaction: Boolean, val ts: Long, val order: Int)

private fun messagesOf(room: Room): List<Message> {
    val events = matrixTimeline(room.matrixRoomId)
    return events.mapIndexedNotNull { index, event ->
        val content = event["content"] as? JsonObject ?: return@mapIndexedNotNull null
        val body = content.str("body") ?: return@mapIndexedNotNull null
        if (event.str("type") != "m.room.message") return@mapIndexedNotNull null
        Message(room, event, index, event.str("sender").orEmpty(), body, event.str("origin_server_ts")?.toLongOrNull() ?: 0)
    }
}

/** The first later message or reaction of one of [from] that answers [message]. */
private fun answerOf(message: Message, from: Collection<String>): Answer? {
    val events = matrixTimeline(message.room.matrixRoomId)
    for (index in message.order + 1 until events.size) {
        val event = events[index]
        val sender = event.str("sender") ?: continue
        if (sender !in from) continue
        val relates = (event["content"] as? JsonObject)?.get("m.relates_to") as? JsonObject
        val ts = event.str("origin_server_ts")?.toLongOrNull() ?: 0
        when (event.str("type")) {
            "m.reaction" -> if (relates?.str("event_id") == message.eventId) return Answer(event.str("event_id")!!, sender, true, ts, index)
            "m.room.message" -> return Answer(event.str("event_id")!!, sender, false, ts, index)
        }
    }
    return null
}

/** Index in the room's timeline of the event [user] last marked read; -1 when none. */
private fun readUpTo(room: Room, user: String): Int =
    matrixReadMarker(room.matrixRoomId, user)?.let { marker -> matrixTimeline(room.matrixRoomId).indexOfFirst { it.str("event_id") == marker } } ?: -1

private fun botIds() = agents.values.map { it.matrixUserId }.toSet()

private class FeedEntry(val message: Message, val section: String, val json: JsonObject, val unread: Boolean, val answered: Boolean, val addressing: String)

private fun feed(): List<FeedEntry> {
    val me = mxid(ME)
    val bots = botIds()
    return catalog.values.filter { it.active && it.isMember(ME) }.flatMap { room ->
        val myRead = readUpTo(room, me)
        messagesOf(room).mapNotNull { message ->
            val out = message.sender == me
            val peopleTo = message.mentioned.filter { it !in bots }
            val botsTo = message.mentioned.filter { it in bots }
            val section = when {
                out && peopleTo.isNotEmpty() -> "out-people"
                out && botsTo.isNotEmpty() -> "out-bots"
                out -> "out-unaddressed"
                me in message.mentioned -> if (message.sender in bots) "in-bots" else "in-people"
                message.roomWide || message.mentioned.isNotEmpty() -> "in-others"
                else -> return@mapNotNull null
            }
            val byPeople = if (out) answerOf(message, peopleTo) else null
            val byBots = if (out) answerOf(message, botsTo) else null
            val answer = if (out) listOfNotNull(byPeople, byBots).minByOrNull { it.order } else answerOf(message, listOf(me))
            val unread = if (out) answer != null && answer.order > myRead else message.order > myRead
            val readers = message.mentioned.map { user -> user to readUpTo(room, user) }
            fun answerJson(a: Answer?) = a?.let { obj("eventId" to it.eventId, "byReaction" to it.byReaction) }
            val json = obj(
                "eventId" to message.eventId, "direction" to if (out) "out" else "in", "matrixRoomId" to room.matrixRoomId,
                "backofficeRoomId" to room.id, "roomName" to room.name, "senderId" to message.sender,
                "senderName" to (matrixDisplayName(message.sender) ?: localpartOf(message.sender)), "senderIsBot" to (message.sender in bots),
                "via" to "matrix", "sentAt" to iso(message.ts), "text" to message.text, "edited" to false,
                "peopleAddressees" to peopleTo.size, "botAddressees" to botsTo.size, "peopleAddresseeIds" to peopleTo, "botAddresseeIds" to botsTo,
                "addressedDepartments" to emptyList<Any>(), "addressedRoom" to message.roomWide,
                "answeredByPeople" to answerJson(byPeople), "answeredByBots" to answerJson(byBots), "answered" to answerJson(answer),
                "reaction" to obj("term" to "today", "due" to iso(message.ts + Duration.ofDays(1).toMillis()), "answered" to (answer != null),
                    "overdue" to (answer == null && System.currentTimeMillis() > message.ts + Duration.ofDays(1).toMillis())),
                "reads" to obj("read" to readers.count { it.second >= message.order }, "total" to readers.size,
                    "people" to readers.map { (user, at) ->
                        obj("userId" to user, "readAt" to if (at >= message.order) matrixReadAt(room.matrixRoomId, user)?.let(::iso) else null)
                    }),
            )
            FeedEntry(message, section, json, unread, answer != null, if (message.roomWide) "everyone" else "others")
        }
    }.sortedByDescending { it.message.ts }
}

private fun feedPage(entries: List<FeedEntry>, before: String?, limit: Int): JsonObject {
    val page = entries.filter { before == null || it.message.ts < (before.toLongOrNull() ?: Long.MAX_VALUE) }.take(limit)
    return obj("items" to page.map { it.json }, "next" to if (page.size == limit) page.last().message.ts.toString() else null)
}

// ── reply statistics ──

private fun inPeriod(ts: Long, from: String?, to: String?): Boolean {
    val day = iso(ts).take(10)
    return (from.isNullOrBlank() || day >= from.take(10)) && (to.isNullOrBlank() || day <= to.take(10))
}

private fun side(list: List<Pair<Message, Answer?>>): JsonObject {
    val now = System.currentTimeMillis()
    val day = Duration.ofDays(1).toMillis()
    val delays = list.mapNotNull { (m, a) -> a?.let { (it.ts - m.ts) / 60000.0 } }.sorted()
    return obj(
        "total" to list.size, "answered" to list.count { it.second != null },
        "onTime" to list.count { (m, a) -> a != null && a.ts - m.ts <= day },
        "medianMinutes" to delays.takeIf { it.isNotEmpty() }?.let { if (it.size % 2 == 1) it[it.size / 2] else (it[it.size / 2 - 1] + it[it.size / 2]) / 2 },
        "waiting" to list.count { it.second == null }, "overdueNow" to list.count { (m, a) -> a == null && now - m.ts > day },
    )
}

/** Messages addressed to [user] (in) and sent by [user] to someone (out), with their answers. */
private fun traffic(user: String, from: String?, to: String?): Pair<List<Pair<Message, Answer?>>, List<Pair<Message, Answer?>>> {
    val all = catalog.values.flatMap(::messagesOf).filter { inPeriod(it.ts, from, to) }
    val incoming = all.filter { user in it.mentioned }.map { it to answerOf(it, listOf(user)) }
    val outgoing = all.filter { it.sender == user && it.mentioned.isNotEmpty() }.map { it to answerOf(it, it.mentioned) }
    return incoming to outgoing
}

private val departments = listOf(
    obj("id" to 1, "name" to "Stand-in LLC", "depth" to 0, "users" to people.keys.toList()),
    obj("id" to 2, "name" to "Support", "depth" to 1, "users" to people.keys.toList()),
)

private fun statusNow(userId: Int) = if (userId == TEST_USER_ID.toInt()) {
    onlineStatuses.first { it.str("id") == Account.onlineStatusId.toString() }.let {
        obj("statusId" to Account.onlineStatusId, "name" to it.str("name"), "color" to it.str("color"), "timeType" to "now", "source" to "lk",
            "since" to Instant.now().toString())
    }
} else null

/** Multipart files as (name, bytes, type). */
private suspend fun ApplicationCall.files(): List<Triple<String, ByteArray, ContentType>> {
    val files = mutableListOf<Triple<String, ByteArray, ContentType>>()
    receiveMultipart().forEachPart { part ->
        if (part is PartData.FileItem) {
            files += Triple(part.originalFileName ?: "image", part.provider().toInputStream().readBytes(), part.contentType ?: ContentType.Image.PNG)
        }
        part.dispose()
    }
    return files
}

/** The best matching knowledge entry's content for [question], by shared words. */
private fun answerFromKnowledge(room: Room, question: String): String {
    val words = question.lowercase().split(Regex("[^\\p{L}\\p{N}]+")).filter { it.length > 2 }.toSet()
    val best = room.knowledge.maxByOrNull { entry ->
        val text = "${entry.str("label")} ${entry.str("content")}".lowercase()
        words.count { it in text }
    }
    val matches = best?.let { entry -> words.count { it in "${entry.str("label")} ${entry.str("content")}".lowercase() } } ?: 0
    return if (best != null && matches > 0) best.str("content").orEmpty() else "The room's knowledge holds nothing on this yet."
}

fun Route.backofficeRoutes() {
    check(seeded)

    // ── catalogue ──
    get("$BO/rooms") {
        if (call.denied()) return@get
        val limit = call.request.queryParameters["limit"]?.toIntOrNull() ?: 200
        val offset = call.request.queryParameters["cursor"]?.toIntOrNull() ?: 0
        val all = catalog.values.filter { it.active && visible(it) }.sortedBy { it.createdAt }
        val page = all.drop(offset).take(limit)
        call.reply(obj("data" to page.map(::roomJson), "nextCursor" to if (offset + page.size < all.size) "${offset + page.size}" else null))
    }
    get("$BO/rooms/permissions") { if (call.denied()) return@get; call.reply(obj("role" to "admin", "canCreateSecret" to true)) }
    post("$BO/rooms") {
        if (call.denied()) return@post
        val body = call.bodyObject()
        val groupId = body.str("groupId")?.takeIf { groups.containsKey(it) }
        val room = createRoom(body.str("name").orEmpty(), body.str("type") ?: "public", body.str("secret") == "true", groupId, body.str("description"), ME)
        val invited = if (body.str("inviteAll") == "true") people.values.toList()
        else (body["inviteUserIds"] as? JsonArray)?.mapNotNull { people[(it as? JsonPrimitive)?.content?.toIntOrNull()] }.orEmpty()
        invited.filter { it != ME }.forEach { addMember(room, it) }
        if (body.str("createConference") == "true") room.conferenceRoomId = addConferenceRoom(room.name)
        call.reply(roomJson(room))
    }
    post("$BO/rooms/enter") {
        if (call.denied()) return@post
        val room = catalog.values.firstOrNull { it.matrixRoomId == call.bodyObject().str("matrixRoomId") }
            ?: return@post call.error(HttpStatusCode.NotFound, "ROOM.NOT_FOUND", "Room not found")
        if (room.type == "private" && !room.isMember(ME)) return@post call.error(HttpStatusCode.Forbidden, "ROOM.ACCESS_REQUIRED", "Request access first")
        addMember(room, ME)
        call.reply(obj("matrixRoomId" to room.matrixRoomId))
    }
    patch("$BO/rooms/{roomId}") {
        if (call.denied()) return@patch
        val room = call.room() ?: return@patch
        val body = call.bodyObject()
        body.str("name")?.let { room.name = it; matrixRename(room.matrixRoomId, mxid(ME), it) }
        body.str("description")?.let { room.description = it }
        if ("icon" in body) room.icon = body.str("icon")
        body.str("type")?.let { room.type = it; room.secret = body.str("secret") == "true" }
        if ("groupId" in body) {
            room.groupId = body.str("groupId")?.takeIf { groups.containsKey(it) }
            val siblings = catalog.values.filter { it.groupId == room.groupId && it.id != room.id }
            room.sortKey = if ("afterId" in body) keyAfter(body.str("afterId")?.let { catalog[it]?.sortKey }, siblings.map { it.sortKey })
            else nextKey(siblings.map { it.sortKey })
        }
        room.updatedAt = Instant.now().toString()
        call.reply(roomJson(room))
    }
    post("$BO/rooms/{roomId}/archive") {
        if (call.denied()) return@post
        val room = call.room() ?: return@post
        val threads = catalog.values.filter { it.parentRoomId == room.id && it.active }
        if (threads.isNotEmpty() && call.request.queryParameters["withThreads"] != "true") {
            return@post call.error(HttpStatusCode.Conflict, ROOM_HAS_THREADS, "The room has threads",
                obj("threads" to threads.size, "names" to threads.map { it.name }))
        }
        val now = Instant.now().toString()
        (threads + room).forEach { it.archivedAt = now; it.updatedAt = now }
        threads.forEach { it.archivedWith = room.id }
        call.reply(roomJson(room))
    }
    post("$BO/rooms/{roomId}/restore") {
        if (call.denied()) return@post
        val room = call.room() ?: return@post
        catalog.values.filter { it.archivedWith == room.id }.forEach { it.archivedAt = null; it.archivedWith = null }
        room.archivedAt = null
        room.updatedAt = Instant.now().toString()
        call.reply(roomJson(room))
    }
    delete("$BO/rooms/{roomId}") {
        if (call.denied()) return@delete
        val room = call.room() ?: return@delete
        if (room.active) return@delete call.error(HttpStatusCode.Conflict, "ROOM.NOT_ARCHIVED", "Archive the room first")
        catalog.values.filter { it.archivedWith == room.id }.forEach { catalog.remove(it.id) }
        catalog.remove(room.id)
        call.reply(obj())
    }
    put("$BO/rooms/{roomId}/favorite") {
        if (call.denied()) return@put
        val room = call.room() ?: return@put
        room.favoriteSortKey = room.favoriteSortKey ?: nextKey(catalog.values.mapNotNull { it.favoriteSortKey })
        call.reply(roomJson(room))
    }
    delete("$BO/rooms/{roomId}/favorite") { if (call.denied()) return@delete; val room = call.room() ?: return@delete; room.favoriteSortKey = null; call.reply(roomJson(room)) }
    post("$BO/rooms/{roomId}/favorite/move") {
        if (call.denied()) return@post
        val room = call.room() ?: return@post
        val after = call.bodyObject().str("afterId")?.let { catalog[it]?.favoriteSortKey }
        room.favoriteSortKey = keyAfter(after, catalog.values.filter { it !== room }.mapNotNull { it.favoriteSortKey })
        call.reply(roomJson(room))
    }
    put("$BO/rooms/{roomId}/notification-optouts/me") { if (call.denied()) return@put; val room = call.room() ?: return@put; room.notificationsOff = true; call.reply(obj()) }
    delete("$BO/rooms/{roomId}/notification-optouts/me") { if (call.denied()) return@delete; val room = call.room() ?: return@delete; room.notificationsOff = false; call.reply(obj()) }

    // ── members and access ──
    get("$BO/rooms/{roomId}/members") {
        if (call.denied()) return@get
        val room = call.room() ?: return@get
        val status = call.request.queryParameters["status"] ?: "active"
        call.reply(obj("data" to room.members.filterValues { it.status == status }.map { (localpart, member) -> memberJson(localpart, member) }))
    }
    post("$BO/rooms/{roomId}/members") {
        if (call.denied()) return@post
        val room = call.room() ?: return@post
        val localparts = (call.bodyObject()["localparts"] as? JsonArray)?.mapNotNull { (it as? JsonPrimitive)?.content }.orEmpty()
        val unknown = localparts.filter { it !in people.values && agents.values.none { a -> a.matrixUserId == mxid(it) } }
        if (unknown.isNotEmpty()) return@post call.error(HttpStatusCode.NotFound, "USER.NOT_FOUND", "Unknown users: ${unknown.joinToString()}")
        localparts.forEach { addMember(room, it) }
        call.reply(obj("data" to localparts.map { memberJson(it, room.members[it]!!) }))
    }
    delete("$BO/rooms/{roomId}/members/{localpart}") {
        if (call.denied()) return@delete
        val room = call.room() ?: return@delete
        val localpart = call.parameters["localpart"]!!
        if (room.members.remove(localpart) == null) return@delete call.error(HttpStatusCode.NotFound, "MEMBER.NOT_FOUND", "Not a member")
        matrixLeave(room.matrixRoomId, mxid(localpart))
        call.reply(obj())
    }
    post("$BO/rooms/{roomId}/requests/{localpart}/{decision}") {
        if (call.denied()) return@post
        val room = call.room() ?: return@post
        val localpart = call.parameters["localpart"]!!
        val member = room.members[localpart]?.takeIf { it.status == "pending" }
            ?: return@post call.error(HttpStatusCode.NotFound, "REQUEST.NOT_FOUND", "No pending request")
        member.decidedAt = Instant.now().toString()
        if (call.parameters["decision"] == "approve") addMember(room, localpart) else member.status = "rejected"
        call.reply(memberJson(localpart, member))
    }
    post("$BO/rooms/{roomId}/access-requests") {
        if (call.denied()) return@post
        val room = call.room() ?: return@post
        if (room.isMember(ME)) return@post call.error(HttpStatusCode.Conflict, "ROOM.ALREADY_MEMBER", "Already a member")
        room.members[ME] = Member("pending", ME, call.bodyObject().str("message"))
        call.reply(memberJson(ME, room.members[ME]!!))
    }
    delete("$BO/rooms/{roomId}/access-requests/me") {
        if (call.denied()) return@delete
        val room = call.room() ?: return@delete
        if (room.members[ME]?.status == "pending") room.members.remove(ME)
        call.reply(obj())
    }
    post("$BO/rooms/{roomId}/mentions") {
        if (call.denied()) return@post
        val room = call.room() ?: return@post
        val localparts = (call.bodyObject()["localparts"] as? JsonArray)?.mapNotNull { (it as? JsonPrimitive)?.content }.orEmpty()
        call.reply(arr(localparts.map { localpart ->
            val result = when {
                localpart !in people.values && agents.values.none { it.matrixUserId == mxid(localpart) } -> "failed"
                room.isMember(localpart) -> "member"
                room.type == "private" -> { room.members.putIfAbsent(localpart, Member("pending", ME, null)); "requested" }
                else -> { addMember(room, localpart); "added" }
            }
            obj("localpart" to localpart, "result" to result)
        }))
    }
    post("$BO/rooms/{roomId}/mass-mentions/resolve") {
        if (call.denied()) return@post
        val room = call.room() ?: return@post
        val body = call.bodyObject()
        val asked = (body["userIds"] as? JsonArray)?.mapNotNull { (it as? JsonPrimitive)?.content }.orEmpty()
        val members = room.members.filterValues { it.status == "active" }.keys.map(::mxid)
        val ids = (if (body.str("room") == "true") members else emptyList()) + asked.filter { it in members }
        call.reply(obj("mentionUserIds" to ids.filter { it != mxid(ME) }.distinct()))
    }
    post("$BO/rooms/{roomId}/mass-mentions/delivered") {
        if (call.denied()) return@post
        val room = call.room() ?: return@post
        val ids = (call.bodyObject()["userIds"] as? JsonArray)?.mapNotNull { (it as? JsonPrimitive)?.content }.orEmpty()
        val members = room.members.filterValues { it.status == "active" }.keys.map(::mxid)
        call.reply(obj("delivered" to ids.distinct().count { it in members && it != mxid(ME) },
            "failed" to ids.distinct().count { it !in members }, "skipped" to (ids.size - ids.distinct().size + ids.count { it == mxid(ME) })))
    }
    get("$BO/rooms/{roomId}/reply-chain") {
        if (call.denied()) return@get
        val room = call.room() ?: return@get
        val root = call.request.queryParameters["rootEventId"]
        val messages = messagesOf(room)
        val chain = mutableSetOf<String>().apply { root?.let(::add) }
        messages.forEach { m -> if (m.replyTo in chain) chain += m.eventId }
        call.reply(obj("events" to messages.filter { it.eventId in chain }.map { it.event }))
    }
    get("$BO/rooms/{roomId}/messages/{eventId}/reads") {
        if (call.denied()) return@get
        val room = call.room() ?: return@get
        val message = messagesOf(room).firstOrNull { it.eventId == call.parameters["eventId"] }
            ?: return@get call.error(HttpStatusCode.NotFound, "MESSAGE.NOT_FOUND", "Message not found")
        val members = room.members.filterValues { it.status == "active" }.keys.filter { mxid(it) != message.sender }
        val (read, unread) = members.partition { readUpTo(room, mxid(it)) >= message.order }
        call.reply(obj("logSince" to room.createdAt, "beforeLog" to false,
            "readers" to read.map { obj("userId" to mxid(it), "name" to personName(it), "readAt" to matrixReadAt(room.matrixRoomId, mxid(it))?.let(::iso).orEmpty()) },
            "unread" to unread.map { localpart ->
                val userId = people.entries.firstOrNull { it.value == localpart }?.key
                obj("userId" to mxid(localpart), "name" to personName(localpart), "statusNow" to userId?.let(::statusNow))
            }))
    }

    // ── threads and topics ──
    post("$BO/rooms/{roomId}/threads") {
        if (call.denied()) return@post
        val parent = call.room() ?: return@post
        val body = call.bodyObject()
        val thread = createRoom(body.str("name").orEmpty(), parent.type, parent.secret, null, body.str("description"), ME)
        thread.parentRoomId = parent.id
        parent.members.filterValues { it.status == "active" }.keys.filter { it != ME }.forEach { addMember(thread, it) }
        call.reply(roomJson(thread))
    }
    get("$BO/rooms/{roomId}/parent/preview") {
        if (call.denied()) return@get
        val topic = call.room() ?: return@get
        val target = catalog[call.request.queryParameters["roomId"]] ?: return@get call.error(HttpStatusCode.NotFound, "ROOM.NOT_FOUND", "Room not found")
        call.reply(obj(
            "from" to obj("roomId" to topic.parentRoomId, "path" to topic.parentRoomId?.let(catalog::get)?.let(::pathOf)),
            "to" to obj("roomId" to target.id, "path" to pathOf(target)),
            "mode" to obj("type" to topic.type, "secret" to topic.secret), "newMode" to obj("type" to target.type, "secret" to target.secret),
            "modeChanges" to (topic.type != target.type || topic.secret != target.secret),
            "notMembers" to topic.members.filterValues { it.status == "active" }.keys.filter { !target.isMember(it) }
                .map { obj("localpart" to it, "displayName" to personName(it)) },
        ))
    }
    put("$BO/rooms/{roomId}/parent") {
        if (call.denied()) return@put
        val topic = call.room() ?: return@put
        val target = catalog[call.bodyObject().str("roomId")] ?: return@put call.error(HttpStatusCode.NotFound, "ROOM.NOT_FOUND", "Room not found")
        topic.parentRoomId = target.id
        topic.type = target.type
        topic.secret = target.secret
        topic.updatedAt = Instant.now().toString()
        call.reply(roomJson(topic))
    }
    get("$BO/rooms/{roomId}/topics/{topicId}/preview") {
        if (call.denied()) return@get
        val target = call.room() ?: return@get
        val topic = catalog[call.parameters["topicId"]] ?: return@get call.error(HttpStatusCode.NotFound, "ROOM.NOT_FOUND", "Topic not found")
        call.reply(obj(
            "topic" to obj("roomId" to topic.id, "path" to pathOf(topic)), "room" to obj("roomId" to target.id, "path" to pathOf(target)),
            "closed" to (target.type == "private"),
            "newcomers" to target.members.filterValues { it.status == "active" }.keys.filter { !topic.isMember(it) }
                .map { obj("localpart" to it, "displayName" to personName(it)) },
            "alreadyThere" to (topic.parentRoomId == target.id || target.topics.containsKey(topic.id)),
        ))
    }
    put("$BO/rooms/{roomId}/topics/{topicId}") {
        if (call.denied()) return@put
        val target = call.room() ?: return@put
        val topic = catalog[call.parameters["topicId"]] ?: return@put call.error(HttpStatusCode.NotFound, "ROOM.NOT_FOUND", "Topic not found")
        target.topics[topic.id] = nextKey(target.topics.values)
        target.members.filterValues { it.status == "active" }.keys.filter { !topic.isMember(it) }.forEach { addMember(topic, it) }
        call.reply(roomJson(topic))
    }
    delete("$BO/rooms/{roomId}/topics/{topicId}") {
        if (call.denied()) return@delete
        val target = call.room() ?: return@delete
        target.topics.remove(call.parameters["topicId"])
        call.reply(obj())
    }

    // ── webhooks: posting to the URL writes the text into the room as the webhook ──
    get("$BO/rooms/{roomId}/webhooks") {
        if (call.denied()) return@get
        val room = call.room() ?: return@get
        call.reply(obj("data" to room.webhooks.map { (id, hook) -> webhookJson(id, hook) }))
    }
    post("$BO/rooms/{roomId}/webhooks") {
        if (call.denied()) return@post
        val room = call.room() ?: return@post
        val id = newId()
        val token = UUID.randomUUID().toString().replace("-", "")
        room.webhooks[id] = obj("name" to call.bodyObject().str("name").orEmpty(), "token" to token, "transformation" to "")
        webhookRooms[token] = room.id
        call.reply(webhookJson(id, room.webhooks[id]!!))
    }
    post("$BO/rooms/{roomId}/webhooks/{webhookId}/rotate") {
        if (call.denied()) return@post
        val room = call.room() ?: return@post
        val id = call.parameters["webhookId"]!!
        val hook = room.webhooks[id] ?: return@post call.error(HttpStatusCode.NotFound, "WEBHOOK.NOT_FOUND", "Webhook not found")
        webhookRooms.remove(hook.str("token"))
        val token = UUID.randomUUID().toString().replace("-", "")
        room.webhooks[id] = JsonObject(hook + ("token" to JsonPrimitive(token)))
        webhookRooms[token] = room.id
        call.reply(webhookJson(id, room.webhooks[id]!!))
    }
    patch("$BO/rooms/{roomId}/webhooks/{webhookId}") {
        if (call.denied()) return@patch
        val room = call.room() ?: return@patch
        val id = call.parameters["webhookId"]!!
        val hook = room.webhooks[id] ?: return@patch call.error(HttpStatusCode.NotFound, "WEBHOOK.NOT_FOUND", "Webhook not found")
        room.webhooks[id] = JsonObject(hook + ("transformation" to JsonPrimitive(call.bodyObject().str("transformation").orEmpty())))
        call.reply(webhookJson(id, room.webhooks[id]!!))
    }
    delete("$BO/rooms/{roomId}/webhooks/{webhookId}") {
        if (call.denied()) return@delete
        val room = call.room() ?: return@delete
        room.webhooks.remove(call.parameters["webhookId"])?.let { webhookRooms.remove(it.str("token")) }
        call.reply(obj())
    }
    post("/api/public/v1/webhooks/{token}") {
        val room = webhookRooms[call.parameters["token"]]?.let(catalog::get)
            ?: return@post call.error(HttpStatusCode.NotFound, "WEBHOOK.NOT_FOUND", "Webhook not found")
        val (id, hook) = room.webhooks.entries.first { it.value.str("token") == call.parameters["token"] }
        val body = call.bodyObject()
        // A transformation is a template: {{a.b}} takes that field of the posted JSON.
        val template = hook.str("transformation").orEmpty()
        val text = if (template.isBlank()) body.str("text") ?: body.str("message") ?: body.toString()
        else Regex("\\{\\{\\s*([\\w.]+)\\s*}}").replace(template) { match ->
            match.groupValues[1].split('.').fold(body as kotlinx.serialization.json.JsonElement?) { node, key -> (node as? JsonObject)?.get(key) }
                ?.let { (it as? JsonPrimitive)?.content ?: it.toString() }.orEmpty()
        }
        val sender = mxid("webhook-${id.take(8)}")
        matrixRegister(sender, hook.str("name").orEmpty().ifBlank { "Webhook" })
        matrixJoin(room.matrixRoomId, sender)
        call.reply(obj("eventId" to matrixSend(room.matrixRoomId, sender, obj("msgtype" to "m.notice", "body" to text))))
    }

    // ── knowledge and the room's agents ──
    get("$BO/rooms/{roomId}/knowledge") {
        if (call.denied()) return@get
        val room = call.room() ?: return@get
        val limit = call.request.queryParameters["limit"]?.toIntOrNull() ?: 50
        val offset = call.request.queryParameters["cursor"]?.toIntOrNull() ?: 0
        val items = room.knowledge.reversed()
        call.reply(obj("data" to items.drop(offset).take(limit).map { JsonObject(it - "content") },
            "nextCursor" to if (offset + limit < items.size) "${offset + limit}" else null))
    }
    get("$BO/rooms/{roomId}/knowledge/{entryId}") {
        if (call.denied()) return@get
        val room = call.room() ?: return@get
        room.knowledge.firstOrNull { it.str("id") == call.parameters["entryId"] }?.let { call.reply(it) }
            ?: call.error(HttpStatusCode.NotFound, "KNOWLEDGE.NOT_FOUND", "Entry not found")
    }
    post("$BO/rooms/{roomId}/knowledge") {
        if (call.denied()) return@post
        val room = call.room() ?: return@post
        val key = call.request.headers["Idempotency-Key"]
        room.knowledge.firstOrNull { key != null && it.str("idempotencyKey") == key }?.let { return@post call.reply(obj("id" to it.str("id"))) }
        val body = call.bodyObject()
        if (body.str("label").isNullOrBlank()) return@post call.error(HttpStatusCode.BadRequest, "KNOWLEDGE.LABEL_REQUIRED", "A label is required")
        val id = newId()
        room.knowledge += JsonObject(body + obj("id" to id, "createdAt" to Instant.now().toString(), "idempotencyKey" to key,
            "author" to obj("kind" to "user", "id" to TEST_USER_ID, "name" to Account.fullName)))
        call.reply(obj("id" to id))
    }
    patch("$BO/rooms/{roomId}/knowledge/{entryId}") {
        if (call.denied()) return@patch
        val room = call.room() ?: return@patch
        val id = call.parameters["entryId"]
        val old = room.knowledge.firstOrNull { it.str("id") == id } ?: return@patch call.error(HttpStatusCode.NotFound, "KNOWLEDGE.NOT_FOUND", "Entry not found")
        room.knowledge[room.knowledge.indexOf(old)] = JsonObject(old + call.bodyObject())
        call.reply(obj("id" to id))
    }
    delete("$BO/rooms/{roomId}/knowledge/{entryId}") {
        if (call.denied()) return@delete
        val room = call.room() ?: return@delete
        if (!room.knowledge.removeIf { it.str("id") == call.parameters["entryId"] }) return@delete call.error(HttpStatusCode.NotFound, "KNOWLEDGE.NOT_FOUND", "Entry not found")
        call.reply(obj())
    }
    post("$BO/rooms/{roomId}/knowledge/images") {
        if (call.denied()) return@post
        call.room() ?: return@post
        call.reply(obj("data" to call.files().map { (name, bytes, type) ->
            val id = newId()
            knowledgeImages[id] = bytes to type
            obj("name" to name, "url" to "https://backoffice.example/api/public/v1/knowledge/images/$id")
        }))
    }
    get("/api/public/v1/knowledge/images/{id}") {
        val (bytes, type) = knowledgeImages[call.parameters["id"]] ?: return@get call.error(HttpStatusCode.NotFound, "IMAGE.NOT_FOUND", "Image not found")
        call.respondBytes(bytes, type)
    }
    get("$BO/rooms/{roomId}/agents") {
        if (call.denied()) return@get
        call.room() ?: return@get
        call.reply(obj("data" to agents.values.filter { it.archivedAt == null }.map(::agentJson)))
    }
    post("$BO/rooms/{roomId}/agents/{slug}/ask") {
        if (call.denied()) return@post
        val room = call.room() ?: return@post
        val agent = agents[call.parameters["slug"]]?.takeIf { it.archivedAt == null }
            ?: return@post call.error(HttpStatusCode.NotFound, "AGENT.NOT_FOUND", "Agent not found")
        val question = call.bodyObject().str("question").orEmpty()
        matrixJoin(room.matrixRoomId, agent.matrixUserId)
        val asked = matrixSend(room.matrixRoomId, mxid(ME), obj("msgtype" to "m.text", "body" to question,
            "m.mentions" to obj("user_ids" to listOf(agent.matrixUserId))))
        matrixSend(room.matrixRoomId, agent.matrixUserId, obj("msgtype" to "m.text", "body" to answerFromKnowledge(room, question),
            "m.relates_to" to obj("m.in_reply_to" to obj("event_id" to asked))))
        call.reply(obj("eventId" to asked))
    }
    get("$BO/rooms/{roomId}/agents/{slug}/answer") {
        if (call.denied()) return@get
        val room = call.room() ?: return@get
        val agent = agents[call.parameters["slug"]] ?: return@get call.error(HttpStatusCode.NotFound, "AGENT.NOT_FOUND", "Agent not found")
        val after = call.request.queryParameters["after"]
        val asked = messagesOf(room).firstOrNull { it.eventId == after } ?: return@get call.reply(obj("status" to "expired"))
        val answer = messagesOf(room).firstOrNull { it.sender == agent.matrixUserId && it.replyTo == asked.eventId }
        call.reply(if (answer != null) obj("status" to "ready", "text" to answer.text) else obj("status" to "pending"))
    }

    // ── room groups ──
    get("$BO/room-groups") {
        if (call.denied()) return@get
        val archived = call.request.queryParameters["archived"] == "true"
        val roots = groups.values.filter { g -> (g.archivedAt != null) == archived && (g.parentId == null || (groups[g.parentId]?.archivedAt != null) != archived) }
        val loose = catalog.values.filter { r -> r.parentRoomId == null && r.active != archived && visible(r) && (r.groupId == null || (archived && groups[r.groupId]?.archivedAt == null)) }
        call.reply(obj("data" to roots.sortedBy { it.sortKey }.map { groupJson(it, archived) }, "rooms" to loose.map(::roomJson)))
    }
    post("$BO/room-groups") {
        if (call.denied()) return@post
        val body = call.bodyObject()
        val parentId = body.str("parentId")?.takeIf { groups.containsKey(it) }
        val group = Group(newId(), body.str("name").orEmpty(), parentId, nextKey(groups.values.filter { it.parentId == parentId }.map { it.sortKey }))
        groups[group.id] = group
        call.reply(groupJson(group, false))
    }
    patch("$BO/room-groups/{groupId}") {
        if (call.denied()) return@patch
        val group = groups[call.parameters["groupId"]] ?: return@patch call.error(HttpStatusCode.NotFound, "ROOM_GROUP.NOT_FOUND", "Group not found")
        val body = call.bodyObject()
        body.str("name")?.let { group.name = it }
        if ("icon" in body) group.icon = body.str("icon")
        call.reply(groupJson(group, group.archivedAt != null))
    }
    post("$BO/room-groups/{groupId}/archive") {
        if (call.denied()) return@post
        val group = groups[call.parameters["groupId"]] ?: return@post call.error(HttpStatusCode.NotFound, "ROOM_GROUP.NOT_FOUND", "Group not found")
        val held = catalog.values.filter { it.groupId == group.id && it.active }
        if (held.isNotEmpty()) {
            val shown = held.filter(::visible)
            return@post call.error(HttpStatusCode.Conflict, ROOM_GROUP_ARCHIVE_FORBIDDEN, "The group still holds rooms",
                obj("names" to shown.map { it.name }, "hidden" to held.size - shown.size))
        }
        group.archivedAt = Instant.now().toString()
        call.reply(groupJson(group, true))
    }
    post("$BO/room-groups/{groupId}/restore") {
        if (call.denied()) return@post
        val group = groups[call.parameters["groupId"]] ?: return@post call.error(HttpStatusCode.NotFound, "ROOM_GROUP.NOT_FOUND", "Group not found")
        group.archivedAt = null
        call.reply(groupJson(group, false))
    }
    delete("$BO/room-groups/{groupId}") {
        if (call.denied()) return@delete
        val group = groups[call.parameters["groupId"]] ?: return@delete call.error(HttpStatusCode.NotFound, "ROOM_GROUP.NOT_FOUND", "Group not found")
        if (group.archivedAt == null) return@delete call.error(HttpStatusCode.Conflict, "ROOM_GROUP.NOT_ARCHIVED", "Archive the group first")
        groups.remove(group.id)
        groups.values.filter { it.parentId == group.id }.forEach { it.parentId = group.parentId }
        catalog.values.filter { it.groupId == group.id }.forEach { it.groupId = group.parentId }
        call.reply(obj())
    }
    post("$BO/room-groups/{groupId}/move") {
        if (call.denied()) return@post
        val group = groups[call.parameters["groupId"]] ?: return@post call.error(HttpStatusCode.NotFound, "ROOM_GROUP.NOT_FOUND", "Group not found")
        val body = call.bodyObject()
        group.parentId = body.str("parentId")?.takeIf { groups.containsKey(it) && it != group.id }
        group.sortKey = keyAfter(body.str("afterId")?.let { groups[it]?.sortKey }, groups.values.filter { it.parentId == group.parentId && it !== group }.map { it.sortKey })
        call.reply(groupJson(group, group.archivedAt != null))
    }
    put("$BO/room-groups/{groupId}/rooms/{roomId}") {
        if (call.denied()) return@put
        val group = groups[call.parameters["groupId"]] ?: return@put call.error(HttpStatusCode.NotFound, "ROOM_GROUP.NOT_FOUND", "Group not found")
        val room = call.room() ?: return@put
        group.shared[room.id] = nextKey(group.shared.values)
        call.reply(roomJson(room))
    }
    delete("$BO/room-groups/{groupId}/rooms/{roomId}") {
        if (call.denied()) return@delete
        groups[call.parameters["groupId"]]?.shared?.remove(call.parameters["roomId"])
        call.reply(obj())
    }
    post("$BO/room-groups/{groupId}/rooms/{roomId}/move") {
        if (call.denied()) return@post
        val from = groups[call.parameters["groupId"]] ?: return@post call.error(HttpStatusCode.NotFound, "ROOM_GROUP.NOT_FOUND", "Group not found")
        val room = call.room() ?: return@post
        val body = call.bodyObject()
        val to = groups[body.str("groupId")] ?: return@post call.error(HttpStatusCode.NotFound, "ROOM_GROUP.NOT_FOUND", "Group not found")
        from.shared.remove(room.id)
        to.shared[room.id] = keyAfter(body.str("afterId")?.let { to.shared[it] ?: catalog[it]?.sortKey }, to.shared.values)
        call.reply(roomJson(room))
    }

    // ── people, bots, org structure ──
    get("$BO/users") {
        if (call.denied()) return@get
        call.reply(obj("data" to people.map { (id, localpart) ->
            obj("id" to id, "matrixUserId" to mxid(localpart), "fullName" to personName(localpart), "displayName" to personName(localpart),
                "email" to if (localpart == ME) Account.email else null, "phone" to if (localpart == ME) Account.phone else null)
        }))
    }
    get("$BO/matrix/users/search") {
        if (call.denied()) return@get
        val query = call.request.queryParameters["query"].orEmpty().lowercase()
        val limit = call.request.queryParameters["limit"]?.toIntOrNull() ?: 20
        call.reply(obj("results" to matrixUsers().filter { (id, name) -> query in id.lowercase() || query in name.lowercase() }.entries.take(limit)
            .map { (id, name) -> obj("user_id" to id, "display_name" to name, "avatar_url" to null) }))
    }
    get("$BO/matrix/bots") {
        if (call.denied()) return@get
        call.reply(obj("matrixUserIds" to agents.values.map { it.matrixUserId },
            "serviceUserIds" to matrixUsers().keys.filter { localpartOf(it).startsWith("webhook-") }))
    }
    get("$BO/org-structure/departments") {
        if (call.denied()) return@get
        call.reply(arr(listOf(obj("id" to "1", "name" to "Stand-in LLC", "isRoot" to true, "userIds" to emptyList<String>(),
            "children" to listOf(obj("id" to "2", "name" to "Support", "userIds" to people.keys.map { it.toString() }, "children" to emptyList<Any>()))))))
    }
    get("$BO/conference/transcription-providers") {
        if (call.denied()) return@get
        call.reply(obj("data" to listOf(obj("name" to "whisper", "langs" to listOf(
            obj("mnemonic" to "ru", "nameRus" to "Русский", "nameEng" to "Russian"), obj("mnemonic" to "en", "nameRus" to "Английский", "nameEng" to "English"))))))
    }

    // ── AI agents: each has a Matrix user whose token the back office hands out ──
    get("$BO/ai-agents") {
        if (call.denied()) return@get
        val archived = call.request.queryParameters["archived"] == "true"
        call.reply(arr(agents.values.filter { (it.archivedAt != null) == archived }.sortedBy { it.slug }.map(::agentJson)))
    }
    post("$BO/ai-agents") {
        if (call.denied()) return@post
        val body = call.bodyObject()
        val slug = body.str("slug")?.takeIf { it.matches(Regex("[a-z0-9][a-z0-9-]*")) }
            ?: return@post call.error(HttpStatusCode.BadRequest, "AI_AGENT.SLUG_INVALID", "The slug takes lower-case letters, digits and dashes")
        if (agents.containsKey(slug)) return@post call.error(HttpStatusCode.Conflict, "AI_AGENT.ALREADY_EXISTS", "The slug is taken")
        val agent = Agent(slug, body.str("displayName")?.takeIf { it.isNotBlank() } ?: slug)
        agents[slug] = agent
        matrixRegister(agent.matrixUserId, agent.displayName)
        call.reply(agentToken(agent))
    }
    post("$BO/ai-agents/{slug}/token") {
        if (call.denied()) return@post
        val agent = agents[call.parameters["slug"]] ?: return@post call.error(HttpStatusCode.NotFound, "AGENT.NOT_FOUND", "Agent not found")
        call.reply(agentToken(agent))
    }
    put("$BO/ai-agents/{slug}/duty") {
        if (call.denied()) return@put
        val agent = agents[call.parameters["slug"]] ?: return@put call.error(HttpStatusCode.NotFound, "AGENT.NOT_FOUND", "Agent not found")
        agents.values.forEach { it.dutyPolicy = null }
        agent.dutyPolicy = call.bodyObject().str("policy")
        call.reply(agentJson(agent))
    }
    delete("$BO/ai-agents/{slug}/duty") {
        if (call.denied()) return@delete
        val agent = agents[call.parameters["slug"]] ?: return@delete call.error(HttpStatusCode.NotFound, "AGENT.NOT_FOUND", "Agent not found")
        agent.dutyPolicy = null
        call.reply(agentJson(agent))
    }
    post("$BO/ai-agents/{slug}/{action}") {
        if (call.denied()) return@post
        val agent = agents[call.parameters["slug"]] ?: return@post call.error(HttpStatusCode.NotFound, "AGENT.NOT_FOUND", "Agent not found")
        when (call.parameters["action"]) {
            "archive" -> { agent.archivedAt = Instant.now().toString(); agent.dutyPolicy = null }
            "restore" -> agent.archivedAt = null
            else -> return@post call.error(HttpStatusCode.NotFound, "NOT_FOUND", "Unknown action")
        }
        call.reply(agentJson(agent))
    }
    delete("$BO/ai-agents/{slug}") {
        if (call.denied()) return@delete
        if (agents.remove(call.parameters["slug"]) == null) return@delete call.error(HttpStatusCode.NotFound, "AGENT.NOT_FOUND", "Agent not found")
        call.reply(obj())
    }

    // ── personal feed ──
    get("$BO/feed/counts") {
        if (call.denied()) return@get
        val entries = feed()
        call.reply(obj("sections" to listOf("in-people", "in-bots", "in-others", "out-people", "out-bots", "out-unaddressed")
            .associateWith { section -> entries.count { it.section == section && it.unread } }))
    }
    get("$BO/feed/search") {
        if (call.denied()) return@get
        val q = call.request.queryParameters
        val query = q["query"].orEmpty().trim().lowercase()
        call.reply(feedPage(feed().filter { query.length >= 2 && query in it.message.text.lowercase() }, q["before"], q["limit"]?.toIntOrNull() ?: 30))
    }
    get("$BO/feed/{section}") {
        if (call.denied()) return@get
        val q = call.request.queryParameters
        val filter = q["filter"] ?: "all"
        // How a message was addressed splits only "in-others"; the app sends its choice with every section.
        val addressing = q["addressing"]?.takeIf { it != "all" && call.parameters["section"] == "in-others" }
        val entries = feed().filter { entry ->
            entry.section == call.parameters["section"] &&
                when (filter) { "awaiting" -> !entry.answered; "answered" -> entry.answered; "unread" -> entry.unread; else -> true } &&
                (addressing == null || entry.addressing == addressing)
        }
        call.reply(feedPage(entries, q["before"], q["limit"]?.toIntOrNull() ?: 30))
    }

    // ── reply statistics of the people ──
    get("$BO/users/stats") {
        if (call.denied()) return@get
        val q = call.request.queryParameters
        val rows = people.map { (id, localpart) ->
            val (incoming, outgoing) = traffic(mxid(localpart), q["from"], q["to"])
            Triple(id, localpart, incoming to outgoing)
        }
        call.reply(obj(
            "from" to q["from"], "to" to q["to"], "mode" to q["mode"], "scopeAll" to true, "orgStructureUnavailable" to false,
            "departments" to departments.map { JsonObject(it - "users") },
            "total" to obj("incoming" to side(rows.flatMap { it.third.first }), "outgoing" to side(rows.flatMap { it.third.second })),
            "users" to rows.map { (id, localpart, traffic) ->
                obj("id" to id, "displayName" to personName(localpart), "matrixUserId" to mxid(localpart),
                    "departments" to departments.filter { id in (it["users"] as JsonArray).map { u -> u.toString().toInt() } }.map { it.str("name") },
                    "incoming" to side(traffic.first), "outgoing" to side(traffic.second))
            },
        ))
    }
    get("$BO/users/activity") {
        if (call.denied()) return@get
        val today = LocalDate.now(ZoneOffset.UTC)
        val from = today.atStartOfDay().toInstant(ZoneOffset.UTC).toEpochMilli()
        call.reply(obj("from" to iso(from), "to" to Instant.now().toString(), "people" to people.map { (id, localpart) ->
            val user = mxid(localpart)
            val incoming = traffic(user, today.toString(), today.toString()).first
            val sent = catalog.values.flatMap(::messagesOf).filter { it.sender == user && it.ts >= from }
            val marks = sent.map { m ->
                obj("at" to iso(m.ts), "kind" to "sent", "matrixRoomId" to m.room.matrixRoomId, "backofficeRoomId" to m.room.id,
                    "roomName" to m.room.name, "eventId" to m.eventId, "text" to m.text, "answer" to (m.replyTo != null))
            } + incoming.map { (m, a) ->
                obj("at" to iso(m.ts), "kind" to "mention", "closed" to (a != null), "matrixRoomId" to m.room.matrixRoomId,
                    "backofficeRoomId" to m.room.id, "roomName" to m.room.name, "eventId" to m.eventId, "text" to m.text,
                    "peerId" to m.sender, "peerName" to matrixDisplayName(m.sender), "term" to "today",
                    "overdue" to (a == null && System.currentTimeMillis() - m.ts > Duration.ofDays(1).toMillis()))
            }
            obj("userId" to id, "matrixUserId" to user, "name" to personName(localpart),
                "departments" to departments.map { it.str("name") }, "statusNow" to statusNow(id),
                "segments" to emptyList<Any>(), "presence" to emptyList<Any>(),
                "marks" to marks.sortedBy { it.str("at") })
        }))
    }
    get("$BO/users/{userId}/stats/waiting") {
        if (call.denied()) return@get
        val q = call.request.queryParameters
        val localpart = people[call.parameters["userId"]?.toIntOrNull()] ?: return@get call.error(HttpStatusCode.NotFound, "USER.NOT_FOUND", "User not found")
        val day = Duration.ofDays(1).toMillis()
        call.reply(obj("items" to traffic(mxid(localpart), q["from"], q["to"]).first.filter { it.second == null }.map { (m, _) ->
            obj("eventId" to m.eventId, "matrixRoomId" to m.room.matrixRoomId, "roomName" to m.room.name,
                "senderName" to (matrixDisplayName(m.sender) ?: localpartOf(m.sender)), "sentAt" to iso(m.ts), "text" to m.text,
                "reaction" to obj("term" to "today", "due" to iso(m.ts + day), "answered" to false, "overdue" to (System.currentTimeMillis() - m.ts > day)))
        }))
    }
    get("$BO/users/{userId}/stats/daily") {
        if (call.denied()) return@get
        val q = call.request.queryParameters
        val localpart = people[call.parameters["userId"]?.toIntOrNull()] ?: return@get call.error(HttpStatusCode.NotFound, "USER.NOT_FOUND", "User not found")
        val (incoming, outgoing) = traffic(mxid(localpart), q["from"], q["to"])
        val days = (incoming.map { iso(it.first.ts).take(10) } + outgoing.map { iso(it.first.ts).take(10) }).distinct().sorted()
        call.reply(obj("days" to days.map { date ->
            obj("date" to date, "incoming" to side(incoming.filter { iso(it.first.ts).startsWith(date) }),
                "outgoing" to side(outgoing.filter { iso(it.first.ts).startsWith(date) }))
        }))
    }
}

private const val ROOM_HAS_THREADS = "ROOM.HAS_THREADS"
private const val ROOM_GROUP_ARCHIVE_FORBIDDEN = "ROOM_GROUP.ARCHIVE_FORBIDDEN"
