// Stands in for the contact centre's session and client actions beside the rooms that Aicc.kt keeps
// (matrix-api and orchestrator-api): the room counters worked out from the stored rooms and the filter;
// a session entered, reopened, moved or rebound to another contragent's room, its contragent made the
// main one, its bot mode; a room observed, mentions seated, its clients re-identified, an address bound;
// room tags and the bulk tag delete; an AI agent joined to a session. And the clients behind the rooms: a small
// contragent register (the test account's own contragent with its contract and account, a person
// sharing its addresses, and those the operators create), the unidentified addresses and their marks,
// the contragent search, a room by contragent or by e-mail address, and the client card: dialogs and
// their events, related contragents, contacts, relatives, contracts, and an account's services and
// statement (the test account's from the personal cabinet, a new account's from its starting tariff).
// A change is stored on the rooms, told on the account's rooms feed and read back by the next request.
package stubs.server

import io.ktor.http.HttpStatusCode
import io.ktor.server.application.ApplicationCall
import io.ktor.server.routing.Route
import io.ktor.server.routing.delete
import io.ktor.server.routing.get
import io.ktor.server.routing.post
import kotlinx.serialization.json.JsonArray
import kotlinx.serialization.json.JsonElement
import kotlinx.serialization.json.JsonObject
import java.time.Instant
import java.util.UUID
import java.util.concurrent.ConcurrentHashMap
import java.util.concurrent.CopyOnWriteArrayList
import java.util.concurrent.atomic.AtomicLong

private fun moment() = Instant.now().toString()

private fun millisOf(at: String?): Long? = at?.let { runCatching { Instant.parse(it).toEpochMilli() }.getOrNull() }

private fun JsonObject.list(key: String): List<JsonObject> = (this[key] as? JsonArray).orEmpty().mapNotNull { it as? JsonObject }

private fun JsonObject.strings(key: String): List<String> = (this[key] as? JsonArray).orEmpty().map { it.toString().trim('"') }

private fun JsonObject.with(vararg pairs: Pair<String, Any?>): JsonObject = JsonObject(this + pairs.associate { it.first to toJson(it.second) })

// ── the contragent register ──

/** Contragents by id: name, legal type, INN, its addresses (participant keys) and its contracts' ids. */
private val contragents = ConcurrentHashMap<String, JsonObject>()

/** Contracts by id: number, start date, the contragent and its accounts' ids. */
private val contracts = ConcurrentHashMap<String, JsonObject>()

/** Personal accounts by id: name, start date, contract, and the tariff it was opened on (none for the test account). */
private val accounts = ConcurrentHashMap<String, JsonObject>()

/** An address's main contragent, where an operator chose one; else the first that holds the address. */
private val mainParty = ConcurrentHashMap<String, String>()

/** The starting tariff of a new account, from the personal cabinet's tariff list. */
private val STARTING_TARIFF = obj("id" to 11, "name" to "Business", "price" to TARIFF_PRICE, "period" to "month", "currency" to "RUB", "serviceTypeId" to 2, "serviceName" to "Telephony")

private val contragentIds = AtomicLong(TEST_CONTRAGENT_ID.toLong() + 1)

private fun seedRegister() {
    if (contragents.isNotEmpty()) return
    val day = "2026-01-01T00:00:00Z"
    contragents["$TEST_CONTRAGENT_ID"] = obj("contragentId" to "$TEST_CONTRAGENT_ID", "name" to "Stand-in LLC", "typeKey" to "legal", "inn" to "7700000001",
        "kpp" to "770001001", "legalAddress" to "Moscow, 1 Stand-in street", "createdAt" to day,
        "contacts" to listOf("email:$TEST_LOGIN", "phone:+$TEST_PHONE"), "contracts" to listOf("$TEST_CONTRACT_ID"))
    contracts["$TEST_CONTRACT_ID"] = obj("id" to TEST_CONTRACT_ID, "number" to "$TEST_CONTRACT_ID", "activationDate" to "2026-01-01",
        "contragentId" to "$TEST_CONTRAGENT_ID", "accounts" to listOf("$TEST_ACCOUNT_ID"))
    accounts["$TEST_ACCOUNT_ID"] = obj("id" to TEST_ACCOUNT_ID, "name" to "Account $TEST_ACCOUNT_ID", "activationDate" to "2026-01-01",
        "contractId" to "$TEST_CONTRACT_ID")
    val person = "${contragentIds.getAndIncrement()}"
    contragents[person] = obj("contragentId" to person, "name" to (Account.fullName ?: "Test User"), "typeKey" to "person", "createdAt" to day,
        "contacts" to listOf("email:$TEST_LOGIN", "phone:+$TEST_PHONE"), "contracts" to emptyList<String>())
}

/** Contragents that hold [address] among their contacts. */
private fun partiesOf(address: String): List<JsonObject> = contragents.values.filter { address in it.strings("contacts") }.sortedBy { it.str("createdAt") }

private fun mainOf(address: String): JsonObject? =
    mainParty[address]?.let(contragents::get)?.takeIf { address in it.strings("contacts") } ?: partiesOf(address).firstOrNull()

/** Who a new session from [participantKey] ([name] as the channel gives it) is: its address's main contragent, else an anonymous client. */
fun aiccClientOf(participantKey: String, name: String): JsonObject {
    seedRegister()
    val party = mainOf(participantKey)
    return if (party != null) obj("clientKey" to "cp:${party.str("contragentId")}", "clientName" to party.str("name"), "contragentId" to party.str("contragentId"))
    else obj("clientKey" to "anon:$participantKey", "clientName" to (marks[participantKey]?.str("name") ?: name), "contragentId" to null)
}

/** The name the register gives contragent [id]. */
fun aiccContragentName(id: String): String? = contragents[id]?.str("name")

/** Whether a letter from [address] is a notification: a no-reply or automatic sender. */
fun aiccNotificationSender(address: String): Boolean =
    address.substringBefore('@').lowercase().replace("_", "-") in setOf("noreply", "no-reply", "donotreply", "do-not-reply", "notifications", "mailer-daemon")

/** A new contragent with a contract and an account opened on the starting tariff; its id. */
private fun newContragent(name: String, legalType: String, address: String?): String {
    val id = "${contragentIds.getAndIncrement()}"
    val contract = "${TEST_CONTRACT_ID + 100 + nextId()}"
    val account = "${TEST_ACCOUNT_ID + 100 + nextId()}"
    val today = java.time.LocalDate.now(java.time.ZoneOffset.UTC).toString()
    accounts[account] = obj("id" to account.toLong(), "name" to "Account $account", "activationDate" to today, "contractId" to contract, "tariff" to STARTING_TARIFF)
    contracts[contract] = obj("id" to contract.toLong(), "number" to "$id-1", "activationDate" to today, "contragentId" to id, "accounts" to listOf(account))
    contragents[id] = obj("contragentId" to id, "name" to name, "typeKey" to legalType, "createdAt" to moment(),
        "contacts" to listOfNotNull(address), "contracts" to listOf(contract))
    return id
}

private fun link(address: String, contragentId: String) {
    val party = contragents[contragentId] ?: return
    if (address !in party.strings("contacts")) contragents[contragentId] = party.with("contacts" to party.strings("contacts") + address)
}

// ── the unidentified addresses ──

/** Marks on an address: its group (hot, normal, spam), who set it and when, and the name the operators gave it. */
private val marks = ConcurrentHashMap<String, JsonObject>()

/** E-mail domains marked as spam. */
private val spamDomains = ConcurrentHashMap.newKeySet<String>()

private val PUBLIC_DOMAINS = setOf("gmail.com", "mail.ru", "yandex.ru", "outlook.com", "hotmail.com", "yahoo.com", "icloud.com")

private fun domainOf(address: String): String? = address.takeIf { it.startsWith("email:") }?.substringAfter('@', "")?.lowercase()?.ifEmpty { null }

private fun groupOf(address: String): String =
    marks[address]?.str("group") ?: if (domainOf(address)?.let { it in spamDomains } == true) "spam" else "normal"

private fun channelOfAddress(address: String): String? = when {
    address.startsWith("email:") -> "email"
    address.startsWith("phone:") -> "phone"
    else -> null
}

// ── rooms and sessions ──

private fun rooms(): MutableMap<String, JsonObject> = collection("rooms")

private fun JsonObject.sessions(): List<JsonObject> = list("threads")

/** The room holding the session [sessionId] with that session. */
private fun sessionAt(sessionId: String?): Pair<JsonObject, JsonObject>? =
    rooms().values.firstNotNullOfOrNull { room -> room.sessions().firstOrNull { it.str("interactionId") == sessionId }?.let { room to it } }

/** Stores [room] as changed: the monitoring version moves and the rooms feed is told [type] with [data]. */
private fun saveRoom(room: JsonObject, type: String, data: JsonObject) {
    rooms()[room.str("roomId")!!] = room.with("activityAt" to maxOf(moment(), room.str("activityAt").orEmpty()))
    roomChanges.incrementAndGet()
    tell(type, JsonObject(mapOf("roomId" to toJson(room.str("roomId"))) + data))
}

private fun tell(type: String, data: JsonObject) =
    centrifugoPublish("ai_contactcenter_rooms:$TEST_ACCOUNT_ID", obj("type" to type, "id" to UUID.randomUUID().toString(), "at" to moment(), "data" to data))

/** Stores [room] with [tagIds] and tells the rooms feed; the room's tags as the tag routes answer them. */
private fun retag(room: JsonObject, tagIds: List<String>): JsonObject {
    rooms()[room.str("roomId")!!] = room.with("tagIds" to tagIds)
    return obj("roomId" to room.str("roomId"), "tagIds" to tagIds).also { tell("tags.changed", it) }
}

/** [room] with the session [sessionId] rewritten by [change]. */
private fun JsonObject.withSession(sessionId: String, change: (JsonObject) -> JsonObject): JsonObject =
    with("threads" to sessions().map { if (it.str("interactionId") == sessionId) change(it) else it })

/** The room with its client (and its sessions' client) now being [clientKey] / [name]. */
private fun JsonObject.relabelled(clientKey: String, name: String, contragentId: String?, from: String): JsonObject =
    with("clientKey" to clientKey, "clientName" to name, "contragentId" to contragentId,
        "threads" to sessions().map { if (it.str("clientKey") == from || it.str("clientKey").isNullOrEmpty()) it.with("clientKey" to clientKey, "clientName" to name) else it })

/** A session's history beside what its fields tell: reopened, moved, bot mode and the like. */
private val sessionLog = ConcurrentHashMap<String, MutableList<JsonObject>>()

private fun log(sessionId: String?, text: String, actor: String = "orchestrator", tone: String = "info") {
    sessionLog.getOrPut(sessionId ?: return) { CopyOnWriteArrayList() } += obj("at" to moment(), "text" to text, "tone" to tone, "actor" to actor)
}

/** The channel of a session: its address's kind, else the room's first channel. */
private fun channelOf(room: JsonObject, session: JsonObject): String {
    val key = session.str("participantKey").orEmpty()
    val byKey = listOf("telegram" to "tg:", "email" to "email:", "whatsapp" to "wa:", "vk" to "vk:", "max" to "max:", "viber" to "viber:",
        "sms" to "sms:", "jivo" to "jivo:", "widget" to "widget:", "call" to "phone:").firstOrNull { key.startsWith(it.second) }?.first
    return byKey ?: room.list("channels").mapNotNull { it.str("channel") }.sorted().firstOrNull() ?: "other"
}

/** When an open session's client has waited past the reply limit (the session's own, else the channel's). */
private fun overdueAt(room: JsonObject, session: JsonObject): Long? {
    if (session.str("status") != "open" || session.str("lastSpeaker") != "client") return null
    val since = millisOf(session.str("lastMessageAt")) ?: return null
    val limit = session.str("replyLimitMs")?.toLongOrNull()?.takeIf { it > 0 }
        ?: when (channelOf(room, session)) { "email" -> 24 * 3_600_000L; else -> 15 * 60_000L }
    return since + limit
}

private fun JsonObject.inWork(): Boolean = (this["work"] as? JsonObject)?.str("inWork") == "true"

/** The folders an open session is in for the operator, as the room list sorts them. */
private fun foldersOf(room: JsonObject, session: JsonObject, now: Long): List<String> {
    if (session.str("status") != "open") return emptyList()
    val owner = session["owner"] as? JsonObject
    val mine = owner?.str("ref") == TEST_USER_ID || (session.inWork() && ((session["work"] as? JsonObject)?.get("by") as? JsonObject)?.str("userId") == TEST_MATRIX_USER)
    val held = owner != null && session.str("botLeads") != "true"
    return when {
        overdueAt(room, session)?.let { it <= now } == true -> if (mine) listOf("missed", "current") else listOf("missed")
        held || session.inWork() -> if (mine) listOf("current") else emptyList()
        session.str("botLeads") == "true" -> listOf("bot")
        else -> listOf("new")
    }
}

/** The counters of the room list for [query]: by channel, group, tag and folder, the sessions closed since `closedSince`. */
private fun counters(query: io.ktor.http.Parameters): JsonObject {
    val now = System.currentTimeMillis()
    val channel = query["channel"]
    val group = query["group"]
    val tags = query["tags"]?.split(',')?.filter { it.isNotEmpty() }.orEmpty()
    val closedSince = millisOf(query["closedSince"])
    val all = rooms().values.map(::withTimeline).flatMap { room -> room.sessions().map { room to it } }
    fun inChannel(p: Pair<JsonObject, JsonObject>) = channel == null || channelOf(p.first, p.second) == channel
    fun inGroup(p: Pair<JsonObject, JsonObject>) = group == null || group in (p.second.strings("groupIds").ifEmpty { p.first.strings("groupIds") })
    fun tagged(p: Pair<JsonObject, JsonObject>) = tags.isEmpty() || p.first.strings("tagIds").any { it in tags }
    val open = all.filter { it.second.str("status") == "open" }
    val scope = all.filter { inChannel(it) && inGroup(it) && tagged(it) }
    val channels = open.filter { inGroup(it) && tagged(it) }
        .filter { (room, s) -> channelOf(room, s) != "email" || (s["owner"] !is JsonObject && !s.inWork()) }
        .groupingBy { channelOf(it.first, it.second) }.eachCount()
    val folderChannels = mutableMapOf<String, MutableMap<String, Int>>()
    for ((room, s) in scope) for (folder in foldersOf(room, s, now)) {
        val byChannel = folderChannels.getOrPut(folder) { mutableMapOf() }
        byChannel.merge(channelOf(room, s), 1, Int::plus)
    }
    val closedToday = scope.filter { (_, s) -> s.str("status") != "open" && closedSince != null && (millisOf(s.str("endedAt")) ?: 0) >= closedSince }
        .groupingBy { channelOf(it.first, it.second) }.eachCount()
    return obj(
        "channels" to channels + ("all" to channels.values.sum()),
        "groups" to collection("operator-groups").keys.associateWith { g -> open.count { inChannel(it) && tagged(it) && g in it.second.strings("groupIds").ifEmpty { it.first.strings("groupIds") } } },
        "tags" to collection("tags").keys.associateWith { t -> open.count { inChannel(it) && inGroup(it) && t in it.first.strings("tagIds") } },
        "folders" to listOf("new", "missed", "current", "bot").associateWith { f -> folderChannels[f]?.values?.sum() ?: 0 },
        "folderChannels" to folderChannels,
        "closedToday" to closedToday,
        "nextChangeAt" to scope.mapNotNull { overdueAt(it.first, it.second) }.filter { it > now }.minOrNull()?.let { Instant.ofEpochMilli(it).toString() },
    )
}

/** The client's Matrix account in [room] (the one who writes there). */
private fun clientOf(room: JsonObject): String? = matrixJoined(room.str("roomId").orEmpty()).firstOrNull { it.startsWith("@client-") }

/** The room of [contragentId] (the latest), else a new one for it with [client] writing there; its id. */
private fun partyRoom(contragentId: String, client: String?, like: JsonObject): String {
    rooms().values.filter { it.str("clientKey") == "cp:$contragentId" }.maxByOrNull { it.str("activityAt").orEmpty() }?.let { return it.str("roomId")!! }
    val party = contragents.getValue(contragentId)
    val writer = client ?: "@client-${nextId()}:$MATRIX_SERVER".also { matrixRegister(it, party.str("name").orEmpty()) }
    val roomId = createMatrixRoom(writer, party.str("name"), listOf(TEST_MATRIX_USER)).also { matrixJoin(it, TEST_MATRIX_USER) }
    rooms()[roomId] = obj("id" to roomId, "roomId" to roomId, "clientKey" to "cp:$contragentId", "clientName" to party.str("name"), "contragentId" to contragentId,
        "channels" to emptyList<Any>(), "activityAt" to moment(), "groupIds" to like.strings("groupIds"), "tagIds" to emptyList<String>(), "threads" to emptyList<Any>())
    return roomId
}

/**
 * Moves the session [session] of [from] into the room [toId] of the client [clientKey]: its messages
 * are carried over (the first is the new root), the old thread is hidden in [from], the address joins
 * the room's channels. The rooms after it.
 */
private fun carry(from: JsonObject, session: JsonObject, toId: String, clientKey: String, name: String): Pair<JsonObject, JsonObject> {
    val fromId = from.str("roomId")!!
    val root = session.str("rootEventId")
    fun relatesOf(e: JsonObject) = (e["content"] as? JsonObject)?.get("m.relates_to") as? JsonObject
    var newRoot: String? = null
    for (event in matrixTimeline(fromId).filter { it.str("type") == "m.room.message" }) {
        val inThread = event.str("event_id") == root || relatesOf(event)?.str("event_id") == root
        if (!inThread) continue
        val content = event["content"] as JsonObject
        val moved = if (newRoot == null) JsonObject(content - "m.relates_to")
        else content.with("m.relates_to" to obj("rel_type" to "m.thread", "event_id" to newRoot))
        val id = matrixPost(toId, event.str("sender")!!, moved)
        if (newRoot == null) newRoot = id
    }
    val to = rooms().getValue(toId)
    val channel = from.list("channels").firstOrNull { it.str("participantKey") == session.str("participantKey") }
    val carried = session.with("rootEventId" to (newRoot ?: root), "clientKey" to clientKey, "clientName" to name)
    val target = to.with("threads" to to.sessions() + carried,
        "channels" to (to.list("channels") + listOfNotNull(channel)).distinctBy { it.str("participantKey") },
        "lastMessage" to (from["lastMessage"] ?: to["lastMessage"]), "waitingSince" to (to.str("waitingSince") ?: from.str("waitingSince")))
    val source = from.with("threads" to from.sessions().filter { it.str("interactionId") != session.str("interactionId") },
        "hiddenRoots" to from.strings("hiddenRoots") + listOfNotNull(root))
    return source to target
}

private suspend fun ApplicationCall.notFound(what: String) = reply(obj("ok" to false, "msg" to listOf(what)), HttpStatusCode.NotFound)

/** Moves [session] of [room] to [contragentId]'s room for [action]; the outcome word it answers, and the session is told. */
private fun moveTo(room: JsonObject, session: JsonObject, contragentId: String, action: String): String {
    if (room.str("clientKey") == "cp:$contragentId" || session.str("clientKey") == "cp:$contragentId") return "sameRoom"
    val party = contragents.getValue(contragentId)
    val toId = partyRoom(contragentId, clientOf(room), room)
    val (source, target) = carry(room, session, toId, "cp:$contragentId", party.str("name").orEmpty())
    rooms()[source.str("roomId")!!] = source
    saveRoom(target, "room.moved", obj("fromRoomId" to room.str("roomId"), "interactionId" to session.str("interactionId"),
        "clientKey" to "cp:$contragentId", "fromClientKey" to session.str("clientKey")))
    log(session.str("interactionId"), "Session $action to ${party.str("name")} (${room.str("clientName")} before)")
    return "moved"
}

/** The contragent [clientKey] names (`cp:<id>`), null for any other key. */
private fun contragentOf(clientKey: String?): JsonObject? = clientKey?.takeIf { it.startsWith("cp:") }?.let { contragents[it.removePrefix("cp:")] }

/** An anonymous room of [participantKey] becomes [contragentId]'s; the room after it. */
private fun identify(room: JsonObject, participantKey: String, contragentId: String, type: String): JsonObject {
    val party = contragents.getValue(contragentId)
    val from = room.str("clientKey").orEmpty()
    val named = room.relabelled("cp:$contragentId", party.str("name").orEmpty(), contragentId, from)
    saveRoom(named, type, obj("clientKey" to "cp:$contragentId", "fromClientKey" to from, "participantKey" to participantKey))
    room.sessions().forEach { log(it.str("interactionId"), "Client identified as ${party.str("name")}", tone = "good") }
    return named
}

// ── the client card ──

private fun contractJson(contract: JsonObject): JsonObject = obj(
    "id" to contract.str("id")?.toLong(), "number" to contract.str("number"), "state" to "active", "isActive" to true,
    "activationDate" to contract.str("activationDate"), "status" to obj("name" to "Active", "color" to "#16A34A"),
    "accounts" to contract.strings("accounts").mapNotNull(accounts::get).map { a ->
        obj("id" to a.str("id")?.toLong(), "name" to a.str("name"), "isActive" to true, "activationDate" to a.str("activationDate"),
            "balance" to String.format(java.util.Locale.ROOT, "%.2f", balanceOf(a)), "currency" to "RUB", "isPostpaid" to false, "isLkAccess" to true)
    })

/** An account's statement lines, oldest first. */
private fun statementOf(account: JsonObject): List<JsonObject> {
    if (account.str("id") == "$TEST_ACCOUNT_ID") return accountLedger().mapIndexed { i, line ->
        val payment = line.str("type") == "payment"
        obj("kind" to if (payment) "payment_in" else "bill", "date" to line.str("date"), "number" to "$TEST_ACCOUNT_ID-${i + 1}",
            "amount" to (if (payment) line.str("sum") else line.str("outcome_sum"))?.toDouble(), "paymentStatus" to if (payment) null else "not_paid")
    }
    val tariff = account["tariff"] as? JsonObject ?: return emptyList()
    val opened = java.time.LocalDate.parse(account.str("activationDate"))
    val months = generateSequence(java.time.YearMonth.from(opened)) { it.plusMonths(1) }
        .takeWhile { it <= java.time.YearMonth.now(java.time.ZoneOffset.UTC) }.toList()
    return months.mapIndexed { i, month ->
        obj("kind" to "bill", "date" to (if (i == 0) opened.toString() else "$month-01"), "number" to "${account.str("id")}-${i + 1}",
            "amount" to tariff.str("price")?.toDouble(), "paymentStatus" to "not_paid")
    }
}

/** The test account's balance as the platform keeps it; another's: payments in less the bills. */
private fun balanceOf(account: JsonObject): Double = if (account.str("id") == "$TEST_ACCOUNT_ID") Account.balance else statementOf(account).sumOf {
    val amount = it.str("amount")?.toDouble() ?: 0.0
    if (it.str("kind") == "payment_in") amount else -amount
}

/** An account's services by type, with their tariffs. */
private fun servicesOf(account: JsonObject): List<JsonObject> {
    if (account.str("id") == "$TEST_ACCOUNT_ID") return accountServices().groupBy { it.str("serviceTypeId") }.map { (type, items) ->
        obj("id" to type?.toLong(), "name" to "Telephony", "count" to items.size, "tariffs" to items.map { item ->
            val tariff = item["tariff"] as JsonObject
            obj("tariffId" to tariff.str("currentTariffId")?.toLong(), "name" to tariff.str("name"), "period" to tariff.str("periodKey"),
                "price" to tariff.str("price")?.toDouble(), "currency" to item.str("currency"), "serviceId" to item.str("id")?.toLong(),
                "since" to tariff.str("activateDate"), "count" to 1)
        })
    }
    val tariff = account["tariff"] as? JsonObject ?: return emptyList()
    return listOf(obj("id" to tariff.str("serviceTypeId")?.toLong(), "name" to tariff.str("serviceName"), "count" to 1, "tariffs" to listOf(
        obj("tariffId" to tariff.str("id")?.toLong(), "name" to tariff.str("name"), "period" to tariff.str("period"), "price" to tariff.str("price")?.toDouble(),
            "currency" to tariff.str("currency"), "serviceId" to account.str("id")?.toLong(), "since" to account.str("activationDate"), "count" to 1))))
}

/** The accounts of [party]'s contracts. */
private fun accountsOf(party: JsonObject): List<JsonObject> =
    party.strings("contracts").mapNotNull(contracts::get).flatMap { it.strings("accounts") }.mapNotNull(accounts::get)

/** Other contragents sharing an address with [party]. */
private fun relativesOf(party: JsonObject): List<JsonObject> =
    party.strings("contacts").flatMap(::partiesOf).filter { it.str("contragentId") != party.str("contragentId") }.distinctBy { it.str("contragentId") }

private fun contactsOf(party: JsonObject): List<JsonObject> = party.strings("contacts").map { key ->
    obj("id" to key, "channel" to channelOfAddress(key), "value" to key.substringAfter(':'), "basis" to "crm", "official" to true, "validity" to 1.0,
        "grade" to "official", "validFrom" to party.str("createdAt"), "open" to true, "shared" to (partiesOf(key).size > 1))
}

/** The sessions of [clientKey] over every room, latest first. */
private fun sessionsOfClient(clientKey: String): List<Pair<JsonObject, JsonObject>> =
    rooms().values.flatMap { room -> room.sessions().filter { (it.str("clientKey") ?: room.str("clientKey")) == clientKey }.map { room to it } }
        .sortedByDescending { it.second.str("startedAt") }

/** The events of a session: started, taken, bot mode, moved, reopened, closed, oldest first. */
private fun eventsOf(session: JsonObject): List<JsonObject> {
    val work = session["work"] as? JsonObject
    val derived = listOfNotNull(
        obj("at" to session.str("startedAt"), "text" to "The client wrote (${session.str("participantKey")?.substringAfter(':')})", "tone" to "info", "actor" to "connector"),
        work?.takeIf { it.str("inWork") == "true" }?.let { obj("at" to it.str("at"), "text" to "Taken into work by ${(it["by"] as? JsonObject)?.str("name")}", "tone" to "good", "actor" to "orchestrator") },
        session.str("endedAt")?.takeIf { session.str("status") != "open" }?.let {
            obj("at" to it, "text" to "Session closed" + (session.str("closeReason")?.let { r -> " ($r)" } ?: ""), "tone" to "warn", "actor" to "orchestrator")
        },
    )
    return (derived + sessionLog[session.str("interactionId")].orEmpty()).filter { it.str("at") != null }.sortedBy { it.str("at") }
}

/** Contragents answering [q]: by id, INN, account id or a part of the name. */
private fun search(q: String): List<JsonObject> = contragents.values.mapNotNull { c ->
    val match = when {
        c.str("contragentId") == q -> "contragent"
        c.str("inn") == q -> "inn"
        accountsOf(c).any { it.str("id") == q } -> "account"
        q.length >= 3 && c.str("name").orEmpty().contains(q, ignoreCase = true) -> "name"
        else -> null
    } ?: return@mapNotNull null
    obj("contragentId" to c.str("contragentId"), "name" to c.str("name"), "matchedBy" to match, "inn" to c.str("inn"),
        "accounts" to accountsOf(c).mapNotNull { it.str("id")?.toLong() })
}

/** The unidentified rooms: anonymous rooms of an e-mail or phone address, with their addresses' groups counted. */
private fun unidentifiedRooms(): List<JsonObject> = rooms().values.filter { it.str("clientKey")?.startsWith("anon:") == true }.mapNotNull { room ->
    val addresses = room.list("channels").mapNotNull { it.str("participantKey") }.filter { channelOfAddress(it) != null }.distinct()
    val channel = addresses.firstOrNull()?.let(::channelOfAddress) ?: return@mapNotNull null
    obj("clientKey" to room.str("clientKey"), "channel" to channel, "counts" to listOf("hot", "normal", "spam").associateWith { g -> addresses.count { groupOf(it) == g } })
}

private fun contactJson(address: String, room: JsonObject): JsonObject {
    val mark = marks[address]
    val sessions = rooms().values.flatMap { it.sessions() }.filter { it.str("participantKey") == address }
    return obj("participantKey" to address, "address" to address.substringAfter(':'), "group" to groupOf(address),
        "groupSetBy" to mark?.str("groupSetBy").orEmpty(), "groupSetAt" to mark?.str("groupSetAt").orEmpty(), "name" to mark?.str("name"),
        "defaultName" to room.list("channels").firstOrNull { it.str("participantKey") == address }?.str("label"),
        "domainMarked" to (domainOf(address)?.let { it in spamDomains } == true), "publicDomain" to (domainOf(address) in PUBLIC_DOMAINS),
        "sessions" to sessions.size, "lastActivityAt" to sessions.mapNotNull { it.str("lastMessageAt") ?: it.str("startedAt") }.maxOrNull())
}

private fun setMark(address: String, vararg pairs: Pair<String, Any?>) {
    marks[address] = (marks[address] ?: obj()).with(*pairs)
}

/** The contact-centre routes for sessions and clients (registered by Aicc.kt under its signed-in node). */
internal fun Route.aiccSessionRoutes() {
    seedRegister()

    // ── the room list's counters ──
    get("/matrix-api/api/v1/rooms/counters") { call.reply(ok(counters(call.request.queryParameters))) }

    // ── the tag library: a bulk delete takes only the ids sent, and off the rooms too ──
    delete("/orchestrator-api/api/v1/tags") {
        val ids = call.bodyObject().strings("ids").toSet()
        val deleted = ids.count { collection("tags").remove(it) != null }
        rooms().values.filter { room -> room.strings("tagIds").any { it in ids } }.forEach { room ->
            rooms()[room.str("roomId")!!] = room.with("tagIds" to room.strings("tagIds") - ids)
        }
        if (deleted > 0) tell("tags.changed", obj("ids" to ids.toList()))
        call.reply(ok(obj("deleted" to deleted)))
    }
    // A tag bound to a room or unbound from it: the room's tag ids come back.
    post("/orchestrator-api/api/v1/rooms/{roomId}/tags") {
        val room = rooms()[call.parameters["roomId"]] ?: return@post call.notFound("room_not_found")
        call.reply(ok(retag(room, (room.strings("tagIds") + call.bodyObject().str("tagId")!!).distinct())))
    }
    delete("/orchestrator-api/api/v1/rooms/{roomId}/tags/{tagId}") {
        val room = rooms()[call.parameters["roomId"]] ?: return@delete call.notFound("room_not_found")
        call.reply(ok(retag(room, room.strings("tagIds") - call.parameters["tagId"]!!)))
    }

    // ── a room: observed, mentions seated, clients re-identified, an address bound ──
    post("/matrix-api/api/v1/rooms/{roomId}/observe") {
        val roomId = call.parameters["roomId"]!!
        val room = rooms()[roomId] ?: return@post call.notFound("room_not_found")
        matrixJoin(roomId, TEST_MATRIX_USER)
        rooms()[roomId] = room.with("observers" to (room.strings("observers") + TEST_USER_ID).distinct())
        call.reply(ok(obj("roomId" to roomId, "observing" to true)))
    }
    post("/matrix-api/api/v1/rooms/{roomId}/mentions") {
        val roomId = call.parameters["roomId"]!!
        rooms()[roomId] ?: return@post call.notFound("room_not_found")
        val known = matrixUsers().keys + TEST_MATRIX_USER
        val results = call.bodyObject().strings("userIds").map { user ->
            obj("userId" to user, "outcome" to when {
                user in matrixJoined(roomId) -> "member"
                user in known -> if (matrixJoin(roomId, user)) "joined" else "failed"
                else -> "unknown"
            })
        }
        call.reply(ok(obj("roomId" to roomId, "results" to results)))
    }
    post("/matrix-api/api/v1/rooms/{roomId}/reidentify") {
        val roomId = call.parameters["roomId"]!!
        var room = rooms()[roomId] ?: return@post call.notFound("room_not_found")
        val results = room.list("channels").mapNotNull { it.str("participantKey") }.distinct().map { key ->
            val party = mainOf(key)
            when {
                party == null -> obj("participantKey" to key, "outcome" to "unknown")
                room.str("clientKey") == "cp:${party.str("contragentId")}" -> obj("participantKey" to key, "outcome" to "same")
                else -> {
                    room = identify(room, key, party.str("contragentId")!!, "room.identified")
                    obj("participantKey" to key, "outcome" to "moved", "clientKey" to room.str("clientKey"), "clientName" to room.str("clientName"))
                }
            }
        }
        call.reply(ok(obj("roomId" to roomId, "results" to results)))
    }
    post("/matrix-api/api/v1/rooms/{roomId}/bind") {
        val body = call.bodyObject()
        val key = body.str("participantKey").orEmpty()
        val room = rooms()[call.parameters["roomId"]] ?: return@post call.reply(ok(obj("outcome" to "unknownRoom")))
        val party = contragentOf(body.str("clientKey"))
        val outcome = when {
            room.list("channels").none { it.str("participantKey") == key } || channelOfAddress(key) == null -> "notCandidate"
            party == null -> "refused"
            room.str("clientKey") != "anon:$key" -> { link(key, party.str("contragentId")!!); "notAnon" }
            else -> { link(key, party.str("contragentId")!!); identify(room, key, party.str("contragentId")!!, "room.bound"); "bound" }
        }
        call.reply(ok(obj("outcome" to outcome)))
    }

    // ── a session: entered, reopened, its contragent made main, moved or rebound, its bot mode ──
    post("/matrix-api/api/v1/rooms/{roomId}/sessions/{sessionId}/enter") {
        val roomId = call.parameters["roomId"]!!
        val sessionId = call.parameters["sessionId"]!!
        val room = rooms()[roomId] ?: return@post call.notFound("room_not_found")
        val session = room.sessions().firstOrNull { it.str("interactionId") == sessionId } ?: return@post call.notFound("session_not_found")
        if (session.str("status") != "open") return@post call.reply(obj("ok" to false, "msg" to listOf("session_closed")), HttpStatusCode.Conflict)
        matrixJoin(roomId, TEST_MATRIX_USER)
        val me = obj("userId" to TEST_USER_ID, "name" to (Account.fullName ?: "Test User"))
        val participants = (session.list("participants") + me).distinctBy { it.str("userId") }
        if (participants.size > session.list("participants").size) {
            saveRoom(room.withSession(sessionId) { it.with("participants" to participants) }, "room.updated", obj("interactionId" to sessionId))
            log(sessionId, "${me.str("name")} joined the session")
        }
        call.reply(ok(obj("roomId" to roomId, "sessionId" to sessionId, "participants" to participants.mapNotNull { it.str("userId") })))
    }
    // Only an e-mail session reopens; another open session of the same address keeps it closed.
    post("/matrix-api/api/v1/rooms/{roomId}/sessions/{sessionId}/reopen") {
        val roomId = call.parameters["roomId"]!!
        val sessionId = call.parameters["sessionId"]!!
        val room = rooms()[roomId] ?: return@post call.reply(ok(obj("outcome" to "unknownSession")))
        val session = room.sessions().firstOrNull { it.str("interactionId") == sessionId } ?: return@post call.reply(ok(obj("outcome" to "unknownSession")))
        val outcome = when {
            session["email"] !is JsonObject && !session.str("participantKey").orEmpty().startsWith("email:") -> "notEmail"
            session.str("status") == "open" -> "open"
            room.sessions().any { it.str("status") == "open" && it.str("participantKey") == session.str("participantKey") } -> "chainOpen"
            else -> "reopened"
        }
        if (outcome == "reopened") {
            saveRoom(room.withSession(sessionId) { JsonObject(it - "endedAt" - "closeReason").with("status" to "open", "work" to obj("inWork" to false)) },
                "room.updated", obj("interactionId" to sessionId))
            log(sessionId, "Session reopened by ${Account.fullName ?: "Test User"}", tone = "good")
        }
        call.reply(ok(obj("outcome" to outcome)))
    }
    for (action in listOf("make-main", "move", "rebind")) post("/matrix-api/api/v1/rooms/{roomId}/sessions/{sessionId}/$action") {
        val partyId = call.bodyObject().str("partyId").orEmpty()
        val room = rooms()[call.parameters["roomId"]]
        val session = room?.sessions()?.firstOrNull { it.str("interactionId") == call.parameters["sessionId"] }
            ?: return@post call.reply(ok(obj("outcome" to "unknownSession")))
        val address = session.str("participantKey").orEmpty()
        val linked = partiesOf(address).any { it.str("contragentId") == partyId }
        val outcome = when {
            contragents[partyId] == null -> if (action == "rebind") "refused" else "notCandidate"
            session.str("status") == "open" && session["call"] is JsonObject -> "callBusy"
            action == "make-main" -> if (!linked) "notCandidate" else {
                mainParty[address] = partyId
                log(session.str("interactionId"), "${contragents[partyId]?.str("name")} made the main contragent of ${address.substringAfter(':')}")
                tell("room.updated", obj("roomId" to room.str("roomId"), "interactionId" to session.str("interactionId")))
                "made"
            }
            action == "move" && !linked -> "notCandidate"
            else -> {
                if (action == "rebind" && channelOfAddress(address) != null) link(address, partyId)
                moveTo(room, session, partyId, if (action == "move") "moved" else "rebound").let { if (it == "moved" && action == "rebind") "rebound" else it }
            }
        }
        call.reply(ok(obj("outcome" to outcome)))
    }
    post("/orchestrator-api/api/v1/sessions/{sessionId}/bot-mode") {
        val sessionId = call.parameters["sessionId"]!!
        val mode = call.bodyObject().str("mode")
        if (mode !in listOf("off", "hint", "active")) return@post call.reply(obj("ok" to false, "msg" to listOf("mode_invalid")), HttpStatusCode.BadRequest)
        val (room, session) = sessionAt(sessionId) ?: return@post call.notFound("session_not_found")
        if (session.str("status") != "open") return@post call.reply(obj("ok" to false, "msg" to listOf("session_closed")), HttpStatusCode.Conflict)
        saveRoom(room.withSession(sessionId) { it.with("botMode" to mode, "botLeads" to (mode == "active")) }, "room.updated", obj("interactionId" to sessionId))
        log(sessionId, "Bot mode: $mode", actor = "ai")
        call.reply(ok(obj("sessionId" to sessionId, "botMode" to mode)))
    }
    // An AI agent joins a session once; the agents list reads them back.
    post("/orchestrator-api/api/v1/sessions/{sessionId}/agents") {
        val sessionId = call.parameters["sessionId"]!!
        val body = call.bodyObject()
        val agent = body.str("agent").orEmpty()
        sessionAt(sessionId) ?: return@post call.notFound("session_not_found")
        if (collection("ai-agents")[agent] == null) return@post call.notFound("agent_not_found")
        val joined = obj("id" to agent, "agent" to agent, "visibility" to (body.str("visibility") ?: "operators"), "active" to true, "joinedAt" to moment())
        collection("sessions/$sessionId/agents")[agent] = joined
        log(sessionId, "Agent ${collection("ai-agents")[agent]?.str("name")} joined", actor = "ai")
        call.reply(ok(joined))
    }

    // ── clients: a room by contragent or e-mail address, the unidentified addresses and their marks ──
    get("/matrix-api/api/v1/rooms/by-contragent/{contragentId}") {
        rooms().values.filter { it.str("clientKey") == "cp:${call.parameters["contragentId"]}" }.maxByOrNull { it.str("activityAt").orEmpty() }
            ?.let { call.reply(ok(withTimeline(it))) } ?: call.notFound("room_not_found")
    }
    post("/matrix-api/api/v1/rooms/by-email") {
        val body = call.bodyObject()
        val address = body.str("address")?.trim()?.lowercase()?.takeIf { it.contains('@') }
            ?: return@post call.reply(obj("ok" to false, "msg" to listOf("address_invalid")), HttpStatusCode.BadRequest)
        val key = "email:$address"
        val who = aiccClientOf(key, address)
        val room = rooms().values.filter { r -> r.list("channels").any { it.str("participantKey") == key } || r.str("clientKey") == who.str("clientKey") }
            .maxByOrNull { it.str("activityAt").orEmpty() }
        val roomId = room?.str("roomId") ?: run {
            val client = "@client-${nextId()}:$MATRIX_SERVER".also { matrixRegister(it, who.str("clientName").orEmpty()) }
            val id = createMatrixRoom(client, who.str("clientName"), listOf(TEST_MATRIX_USER)).also { matrixJoin(it, TEST_MATRIX_USER) }
            saveRoom(obj("id" to id, "roomId" to id, "clientKey" to who.str("clientKey"), "clientName" to who.str("clientName"), "contragentId" to who.str("contragentId"),
                "channels" to listOf(obj("channel" to "email", "participantKey" to key, "label" to address, "connectorId" to body.str("connectorId"))),
                "activityAt" to moment(), "groupIds" to listOf("grp-1"), "tagIds" to emptyList<String>(), "threads" to emptyList<Any>()), "room.created", obj())
            id
        }
        call.reply(ok(obj("roomId" to roomId)))
    }
    get("/orchestrator-api/api/v1/unidentified/rooms") { call.reply(ok(obj("rooms" to unidentifiedRooms(), "systemRooms" to emptyList<Any>()))) }
    get("/orchestrator-api/api/v1/clients/{clientKey}/unidentified") {
        val clientKey = call.parameters["clientKey"]
        val group = call.request.queryParameters["group"] ?: "normal"
        val summary = unidentifiedRooms().firstOrNull { it.str("clientKey") == clientKey } ?: return@get call.reply(ok(obj("kind" to "none")))
        val rooms = rooms().values.filter { it.str("clientKey") == clientKey }
        val contacts = rooms.flatMap { room -> room.list("channels").mapNotNull { it.str("participantKey") }.filter { channelOfAddress(it) != null }.map { it to room } }
            .distinctBy { it.first }.filter { groupOf(it.first) == group }.map { (key, room) -> contactJson(key, room) }
        call.reply(ok(obj("kind" to "found", "channel" to summary.str("channel"), "group" to group, "counts" to summary["counts"], "contacts" to contacts)))
    }
    get("/matrix-api/api/v1/contragents/search") {
        val q = call.request.queryParameters["q"]?.trim().orEmpty()
        call.reply(ok(if (q.isEmpty()) emptyList() else search(q)))
    }
    post("/matrix-api/api/v1/rooms/{roomId}/contacts/create-contragent") {
        val body = call.bodyObject()
        val room = rooms()[call.parameters["roomId"]] ?: return@post call.notFound("room_not_found")
        call.reply(ok(createFor(room, body.str("participantKey").orEmpty(), body)))
    }
    post("/matrix-api/api/v1/rooms/{roomId}/sessions/{sessionId}/create-contragent") {
        val room = rooms()[call.parameters["roomId"]] ?: return@post call.notFound("room_not_found")
        val session = room.sessions().firstOrNull { it.str("interactionId") == call.parameters["sessionId"] }
            ?: return@post call.reply(ok(obj("outcome" to "unknownContact")))
        call.reply(ok(createFor(room, session.str("participantKey").orEmpty(), call.bodyObject(), session)))
    }
    post("/matrix-api/api/v1/rooms/{roomId}/contacts/identify-again") {
        val key = call.bodyObject().str("participantKey").orEmpty()
        val room = rooms()[call.parameters["roomId"]] ?: return@post call.notFound("room_not_found")
        if (room.list("channels").none { it.str("participantKey") == key }) return@post call.reply(ok(obj("outcome" to "unknownContact")))
        val party = mainOf(key)?.takeIf { room.str("clientKey") != "cp:${it.str("contragentId")}" }
            ?: return@post call.reply(ok(obj("outcome" to "notFound")))
        val named = identify(room, key, party.str("contragentId")!!, "room.identified")
        call.reply(ok(obj("outcome" to "moved", "clientKey" to named.str("clientKey"), "clientName" to named.str("clientName"))))
    }
    // An address sorted into a group, marked as spam (or its domain), its domain unmarked, or named.
    post("/matrix-api/api/v1/rooms/{roomId}/contacts/{action}") {
        val body = call.bodyObject()
        val key = body.str("participantKey").orEmpty()
        val room = rooms()[call.parameters["roomId"]] ?: return@post call.notFound("room_not_found")
        if (room.list("channels").none { it.str("participantKey") == key }) return@post call.reply(ok(obj("outcome" to "unknownContact")))
        val domain = domainOf(key)
        val outcome = when (call.parameters["action"]) {
            "group" -> body.str("group")?.takeIf { it in listOf("hot", "normal", "spam") }
                ?.let { setMark(key, "group" to it, "groupSetBy" to (Account.fullName ?: TEST_USER_ID), "groupSetAt" to moment()); "done" } ?: "unavailable"
            "spam" -> when {
                body.str("scope") != "domain" -> { setMark(key, "group" to "spam", "groupSetBy" to (Account.fullName ?: TEST_USER_ID), "groupSetAt" to moment()); "done" }
                domain == null -> "notEmail"
                domain in PUBLIC_DOMAINS -> "publicDomain"
                else -> { spamDomains += domain; "done" }
            }
            "unmark-domain" -> when {
                domain == null -> "notEmail"
                !spamDomains.remove(domain) -> "noMark"
                else -> "done"
            }
            "name" -> {
                val name = body.str("name")?.trim().orEmpty()
                setMark(key, "name" to name.ifEmpty { null })
                if (room.str("clientKey") == "anon:$key") {
                    val shown = name.ifEmpty { room.list("channels").firstOrNull { it.str("participantKey") == key }?.str("label") ?: key.substringAfter(':') }
                    saveRoom(room.relabelled("anon:$key", shown, null, "anon:$key"), "room.updated", obj("participantKey" to key))
                }
                "done"
            }
            else -> return@post call.notFound("action_not_found")
        }
        if (outcome == "done") tell("room.updated", obj("roomId" to room.str("roomId"), "participantKey" to key, "clientKey" to room.str("clientKey")))
        call.reply(ok(obj("outcome" to outcome)))
    }

    // ── the client card ──
    get("/orchestrator-api/api/v1/clients/{clientKey}/dialogs") {
        val sessions = sessionsOfClient(call.parameters["clientKey"]!!)
        if (sessions.isEmpty() && contragentOf(call.parameters["clientKey"]) == null) return@get call.notFound("client_not_found")
        val limit = call.request.queryParameters["limit"]?.toIntOrNull() ?: 20
        val offset = call.request.queryParameters["cursor"]?.toIntOrNull() ?: 0
        val dialogs = sessions.map { (_, it) ->
            val owner = it["owner"] as? JsonObject
            obj("id" to it.str("interactionId"), "kind" to if (it["call"] is JsonObject) "call" else "text", "startedAt" to it.str("startedAt"), "endedAt" to it.str("endedAt"),
                "status" to when { it.str("status") == "closed" -> "closed"; owner != null -> "serving"; else -> "routing" },
                "owner" to owner?.let { o -> obj("kind" to o.str("kind"), "ref" to o.str("ref")) }, "botMode" to (it.str("botMode") ?: "off"))
        }
        call.reply(ok(obj("items" to dialogs.drop(offset).take(limit), "nextCursor" to (offset + limit).takeIf { it < dialogs.size }?.toString())))
    }
    get("/orchestrator-api/api/v1/clients/{clientKey}/dialogs/{interactionId}/events") {
        val session = sessionsOfClient(call.parameters["clientKey"]!!).map { it.second }.firstOrNull { it.str("interactionId") == call.parameters["interactionId"] }
            ?: return@get call.notFound("dialog_not_found")
        call.reply(ok(obj("events" to eventsOf(session), "keptHours" to 72, "complete" to true)))
    }
    get("/orchestrator-api/api/v1/clients/{clientKey}/dialogs/{interactionId}/related") {
        val (room, session) = sessionAt(call.parameters["interactionId"]) ?: return@get call.notFound("dialog_not_found")
        val address = session.str("participantKey").orEmpty()
        val channel = channelOfAddress(address) ?: return@get call.reply(ok(obj("kind" to "none")))
        val parties = partiesOf(address)
        if (parties.isEmpty()) return@get call.reply(ok(obj("kind" to "none")))
        val main = mainOf(address)?.str("contragentId")
        call.reply(ok(obj("kind" to "found", "channel" to channel, "total" to parties.size,
            "sessions" to rooms().values.sumOf { r -> r.sessions().count { it.str("participantKey") == address } },
            "parties" to parties.map { p ->
                obj("partyId" to p.str("contragentId"), "name" to p.str("name"), "persons" to listOf(obj("id" to p.str("contragentId"), "name" to p.str("name"))),
                    "bases" to listOf(channel), "sources" to listOf("crm"), "linkedAt" to p.str("createdAt"), "main" to (p.str("contragentId") == main),
                    "candidate" to true, "communal" to false, "inRoom" to (room.str("contragentId") == p.str("contragentId")))
            })))
    }
    // The card of a client, or of a relative of it ([relative] set): a client that is no contragent has none.
    fun Route.card(prefix: String, relative: Boolean) {
        suspend fun ApplicationCall.party(): JsonObject? {
            val client = contragentOf(parameters["clientKey"])
            if (!relative) return client
            return contragents[parameters["contragentId"]]?.takeIf { r -> client != null && relativesOf(client).any { it.str("contragentId") == r.str("contragentId") } }
        }
        suspend fun ApplicationCall.known(): Boolean =
            contragentOf(parameters["clientKey"]) != null || rooms().values.any { it.str("clientKey") == parameters["clientKey"] }
        get("$prefix/contracts") {
            val party = call.party() ?: return@get if (call.known()) call.reply(ok(obj("kind" to "none"))) else call.notFound("client_not_found")
            call.reply(ok(obj("kind" to "found", "contragentId" to party.str("contragentId"), "contracts" to party.strings("contracts").mapNotNull(contracts::get).map(::contractJson))))
        }
        for (what in listOf("services", "statement")) get("$prefix/accounts/{accountId}/$what") {
            val party = call.party() ?: return@get call.notFound("client_not_found")
            val account = accountsOf(party).firstOrNull { it.str("id") == call.parameters["accountId"] } ?: return@get call.notFound("account_not_found")
            call.reply(ok(if (what == "services") obj("kind" to "found", "types" to servicesOf(account))
                else obj("kind" to "found", "entries" to statementOf(account).reversed())))
        }
    }
    val client = "/orchestrator-api/api/v1/clients/{clientKey}"
    card(client, relative = false)
    card("$client/relatives/{contragentId}", relative = true)
    get("$client/counterparty") {
        val key = call.parameters["clientKey"]
        val party = contragentOf(key) ?: return@get if (rooms().values.any { it.str("clientKey") == key }) call.reply(ok(obj("kind" to "none")))
            else call.notFound("client_not_found")
        val own = party.strings("contracts").mapNotNull(contracts::get)
        call.reply(ok(obj("kind" to "found", "counterparty" to obj("id" to party.str("contragentId"), "name" to party.str("name"), "status" to "active",
            "typeKey" to party.str("typeKey"), "legalAddress" to party.str("legalAddress"), "baseAccountId" to accountsOf(party).firstOrNull()?.str("id"),
            "contracts" to obj("contracts" to own.size, "activeContracts" to own.size, "accounts" to accountsOf(party).size, "activeAccounts" to accountsOf(party).size)))))
    }
    get("$client/relatives") {
        val key = call.parameters["clientKey"]
        val party = contragentOf(key) ?: return@get if (rooms().values.any { it.str("clientKey") == key }) call.reply(ok(obj("kind" to "none")))
            else call.notFound("client_not_found")
        val relatives = relativesOf(party)
        if (relatives.isEmpty()) return@get call.reply(ok(obj("kind" to "none")))
        call.reply(ok(obj("kind" to "found", "contragentId" to party.str("contragentId"), "total" to relatives.size, "relatives" to relatives.map { r ->
            obj("contragentId" to r.str("contragentId"), "name" to r.str("name"), "typeKey" to r.str("typeKey"), "inn" to r.str("inn"), "kpp" to r.str("kpp"),
                "isActive" to true, "contracts" to r.strings("contracts").size, "activeContracts" to r.strings("contracts").size)
        })))
    }
    get("$client/contacts") {
        val key = call.parameters["clientKey"]
        val party = contragentOf(key) ?: return@get if (rooms().values.any { it.str("clientKey") == key }) call.reply(ok(obj("kind" to "none")))
            else call.notFound("client_not_found")
        val contacts = contactsOf(party)
        call.reply(ok(obj("kind" to "found", "contragentId" to party.str("contragentId"), "all" to (call.request.queryParameters["all"] == "1"),
            "total" to contacts.size, "groups" to listOf(obj("kind" to "person", "person" to obj("id" to party.str("contragentId"), "name" to party.str("name")),
                "roles" to listOf(if (party.str("typeKey") == "legal") "company" else "owner"), "contacts" to contacts)), "relations" to emptyList<Any>())))
    }
}

/**
 * A new contragent for [participantKey] of [room] (the one of [session], when created for a session):
 * an anonymous room becomes the contragent's, a session of another room moves to the contragent's room.
 */
private fun createFor(room: JsonObject, participantKey: String, body: JsonObject, session: JsonObject? = null): JsonObject {
    if (room.list("channels").none { it.str("participantKey") == participantKey } && session == null) return obj("outcome" to "unknownContact")
    val anonymous = room.str("clientKey") == "anon:$participantKey"
    if (!anonymous && session == null) return obj("outcome" to "notCandidate")
    if (session != null && session.str("clientKey")?.startsWith("cp:") == true) return obj("outcome" to "notCandidate")
    val bindable = channelOfAddress(participantKey) != null
    partiesOf(participantKey).takeIf { bindable && it.isNotEmpty() }?.let { found ->
        return obj("outcome" to "existing", "contragentId" to found.singleOrNull()?.str("contragentId"))
    }
    val legalType = body.str("legalType")?.takeIf { it == "legal" || it == "person" } ?: return obj("outcome" to "refused", "reason" to "legal_type_invalid")
    val name = body.str("name")?.trim()?.ifEmpty { null } ?: participantKey.substringAfter(':').takeIf { bindable }
        ?: return obj("outcome" to "refused", "reason" to "name_required")
    val id = newContragent(name, legalType, participantKey.takeIf { bindable })
    if (anonymous) identify(room, participantKey, id, "room.identified")
    else if (session != null) moveTo(room, session, id, "moved")
    val owner = if (legalType == "legal" && bindable) obj("status" to "created", "login" to participantKey.substringAfter(':'),
        "technicalLogin" to participantKey.startsWith("phone:")) else null
    return obj("outcome" to "created", "contragentId" to id, "binding" to if (bindable) "bound" else "pending", "owner" to owner)
}
