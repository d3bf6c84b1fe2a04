/*
 * Turns loosely typed kotlinx JSON trees from the rooms API into room, thread and page models
 * without throwing on bad input. roomsPage and searchPage send each item through room, which calls
 * the smaller parsers such as group, threads, owner and members. Each parser returns null for a
 * non-object or for a missing required key, and the parent's mapNotNull drops that entry, so one
 * bad entry never fails the whole page. Leaf reads go through stringOf, text, nonEmpty and bool. A
 * value of the wrong JSON type counts as absent: a number where a string is expected is treated as
 * missing, and a quoted "true" is not a boolean.
 */
package com.norravan.softphone.core.model.aicc.rooms

import kotlinx.serialization.json.JsonArray
import kotlinx.serialization.json.JsonElement
import kotlinx.serialization.json.JsonNull
import kotlinx.serialization.json.JsonObject
import kotlinx.serialization.json.JsonPrimitive
import kotlinx.serialization.json.booleanOrNull
import kotlinx.serialization.json.doubleOrNull
import kotlinx.serialization.json.intOrNull
import kotlinx.serialization.json.longOrNull

@Suppress("TooManyFunctions")
object AiccRoomParsing {

    /**
     * JSON keys that call checks for type before it builds a call.
     */
    private val CALL_TIMES: List<String> = listOf("answeredAt", "endedAt", "queuedAt")

    /**
     * A non-object element gives an empty page with a null cursor, and items that room rejects are
     * left out of the list.
     */
    fun roomsPage(element: JsonElement?): AiccRoomsPage {
        val root = element as? JsonObject
        val itemArray = root?.get("items") as? JsonArray
        val items = itemArray?.mapNotNull { room(it) }.orEmpty()
        return AiccRoomsPage(items, nextCursor = text(root, "nextCursor"))
    }

    fun searchPage(element: JsonElement?): AiccRoomsSearchPage {
        val root = element as? JsonObject
        val itemArray = root?.get("items") as? JsonArray
        val items = itemArray?.mapNotNull { room(it) }.orEmpty()
        // Only a real JSON true sets truncated; a missing key, null or the string "true" all give
        // false.
        return AiccRoomsSearchPage(items, truncated = bool(root, "truncated") == true)
    }

    fun room(element: JsonElement?): AiccRoom? {
        val root = element as? JsonObject ?: return null
        // An empty roomId drops the room just as a missing one does; the other string fields fall
        // back to empty or null.
        val roomId = nonEmpty(root, "roomId") ?: return null
        return AiccRoom(
            roomId = roomId,
            clientKey = text(root, "clientKey").orEmpty(),
            clientName = text(root, "clientName").orEmpty(),
            contragentId = text(root, "contragentId"),
            channels = (root["channels"] as? JsonArray)?.mapNotNull { channel(it) }.orEmpty(),
            lastMessage = lastMessage(root["lastMessage"]),
            waitingSince = text(root, "waitingSince"),
            owner = owner(root["owner"]),
            dialog = dialog(root["dialog"]),
            threads = threads(root["threads"]),
            members = members(root["members"]),
            groupIds = (root["groupIds"] as? JsonArray)?.mapNotNull { stringOf(it) }.orEmpty(),
            tagIds = (root["tagIds"] as? JsonArray)?.mapNotNull { stringOf(it) }.orEmpty(),
            communal = bool(root, "communal") == true,
            activityAt = nonEmpty(root, "activityAt"),
            communalKind = AiccCommunalKind.entries.byWire(text(root, "communalKind")),
            group = group(root["group"]),
            hiddenRoots = strings(root["hiddenRoots"]).orEmpty(),
        )
    }

    fun group(element: JsonElement?): AiccContragentGroup? {
        val root = element as? JsonObject ?: return null
        // Without a non-empty clientId the whole group is null.
        val clientId = nonEmpty(root, "clientId") ?: return null
        val items = (root["contragents"] as? JsonArray)?.mapNotNull { item ->
            val node = item as? JsonObject ?: return@mapNotNull null
            AiccGroupContragent(
                contragentId = nonEmpty(node, "contragentId"),
                clientKey = nonEmpty(node, "clientKey") ?: return@mapNotNull null,
                name = text(node, "name").orEmpty(),
                lastClientAt = nonEmpty(node, "lastClientAt")?.takeIf {
                    AiccChannels.epochMillis(it) != null
                },
            )
        }.orEmpty()
        return AiccContragentGroup(clientId, items)
    }

    /**
     * Invalid threads are removed first, then the rest are ordered by AiccRoomThreads.sorted; a
     * non-array gives an empty list.
     */
    fun threads(element: JsonElement?): List<AiccRoomThread> = (element as? JsonArray)
        ?.mapNotNull { thread(it) }
        ?.let(AiccRoomThreads::sorted)
        .orEmpty()

    fun thread(element: JsonElement?): AiccRoomThread? {
        val root = element as? JsonObject ?: return null
        return AiccRoomThread(
            rootEventId = nonEmpty(root, "rootEventId") ?: return null,
            interactionId = nonEmpty(root, "interactionId").orEmpty(),
            participantKey = nonEmpty(root, "participantKey").orEmpty(),
            clientKey = nonEmpty(root, "clientKey").orEmpty(),
            clientName = nonEmpty(root, "clientName").orEmpty(),
            participantName = nonEmpty(root, "participantName"),
            status = if (text(root, "status") == AiccThreadStatus.OPEN.wire) AiccThreadStatus.OPEN else AiccThreadStatus.CLOSED,
            startedAt = nonEmpty(root, "startedAt").orEmpty(),
            endedAt = nonEmpty(root, "endedAt"),
            lastMessageAt = nonEmpty(root, "lastMessageAt"),
            lastSpeaker = AiccSpeaker.entries.byWire(text(root, "lastSpeaker"))?.takeIf { it != AiccSpeaker.UNKNOWN },
            owner = owner(root["owner"]),
            call = call(root["call"]),
            participants = members(root["participants"]),
            previousOperator = member(root["previousOperator"]),
            email = email(root["email"]),
            origin = if (text(root, "origin") == "kc1") AiccThreadOrigin.KC1 else null,
            duplicates = count(root, "duplicates"),
            contactAddress = nonEmpty(root, "contactAddress"),
            contactPerson = nonEmpty(root, "contactPerson"),
            direction = AiccSessionDirection.entries.byWire(text(root, "direction")) ?: AiccSessionDirection.IN,
            state = AiccSessionState.entries.byWire(text(root, "state")),
            overdueAt = text(root, "overdueAt"),
            overdueAtSent = root.containsKey("overdueAt"),
            connectorId = text(root, "connectorId"),
            groupIds = strings(root["groupIds"]),
            geo = geo(root["geo"]),
            people = people(root["people"]),
            invitedBy = member(root["invitedBy"]),
            missedReason = AiccMissedReason.entries.byWire(text(root, "missedReason")),
            leadOfflineAt = nonEmpty(root, "leadOfflineAt"),
            replyLimitMs = millis(root, "replyLimitMs"),
            botLeads = bool(root, "botLeads") == true,
            botSpoke = bool(root, "botSpoke") == true,
            recalled = bool(root, "recalled") == true,
            closeReason = nonEmpty(root, "closeReason"),
            work = work(root["work"]),
        )
    }

    /**
     * Returns null for a non-array and a list otherwise. A person is dropped if userId is not a
     * string, the role is not a known wire value, the name key is missing or has the wrong type,
     * or invitedBy is present but malformed. An empty userId string is accepted.
     */
    fun people(element: JsonElement?): List<AiccSessionPerson>? {
        val items = element as? JsonArray ?: return null
        return items.mapNotNull { item ->
            val node = item as? JsonObject ?: return@mapNotNull null
            val userId = text(node, "userId") ?: return@mapNotNull null
            val role = AiccSessionRole.entries.byWire(text(node, "role")) ?: return@mapNotNull null
            if (!hasName(node)) return@mapNotNull null
            val invitedBy = node["invitedBy"]
                .takeIf { it != null && it !is JsonNull }
                ?.let { strictMember(it) ?: return@mapNotNull null }
            AiccSessionPerson(userId, text(node, "name"), role, invitedBy)
        }
    }

    /**
     * Stricter than member about name, which must be present as null or a string, but looser about
     * userId, which may be an empty string.
     */
    private fun strictMember(element: JsonElement): AiccRoomMember? {
        val node = element as? JsonObject ?: return null
        val userId = text(node, "userId") ?: return null
        return if (hasName(node)) AiccRoomMember(userId, text(node, "name")) else null
    }

    // The name must be present, either as JSON null or as a string.
    private fun hasName(node: JsonObject): Boolean {
        val name = node["name"]
        return name is JsonNull || (name is JsonPrimitive && name.isString)
    }

    fun work(element: JsonElement?): AiccSessionWork? {
        val node = element as? JsonObject ?: return null
        // inWork must be a JSON boolean, otherwise there is no work object at all.
        val inWork = bool(node, "inWork") ?: return null
        return AiccSessionWork(
            inWork = inWork,
            by = if (inWork) member(node["by"]) else null,
            at = if (inWork) nonEmpty(node, "at") else null,
        )
    }

    fun geo(element: JsonElement?): AiccRoomGeo? {
        val node = element as? JsonObject ?: return null
        val country = AiccSessionMarks.countryCode(text(node, "country"))
        // A city made only of spaces becomes null; geo is null when neither country nor city
        // survives.
        val city = text(node, "city")?.trim()?.takeIf { it.isNotEmpty() }
        return if (country != null || city != null) AiccRoomGeo(country, city) else null
    }

    private fun strings(element: JsonElement?): List<String>? =
        (element as? JsonArray)?.mapNotNull { stringOf(it) }

    private fun millis(node: JsonObject, key: String): Long? {
        val primitive = node[key] as? JsonPrimitive ?: return null
        if (primitive.isString) return null
        // Quoted numbers are rejected. longOrNull is tried first to keep whole values exact, and a
        // fraction such as 1500.7 falls through to the double and truncates to 1500.
        return primitive.longOrNull ?: primitive.doubleOrNull?.toLong()
    }

    private fun count(node: JsonObject, key: String): Int {
        val primitive = node[key] as? JsonPrimitive ?: return 0
        if (primitive.isString) return 0
        // A missing key, a string, or a number that is not an Int, such as 2.5 or a value beyond
        // Int range, gives 0; a negative value such as -3 is clamped to 0.
        return (primitive.intOrNull ?: return 0).coerceAtLeast(0)
    }

    fun owner(element: JsonElement?): AiccRoomOwner? {
        val root = element as? JsonObject ?: return null
        return AiccRoomOwner(
            kind = AiccHandlerKind.entries.byWire(nonEmpty(root, "kind") ?: return null) ?: AiccHandlerKind.UNKNOWN,
            ref = nonEmpty(root, "ref") ?: return null,
            name = text(root, "name"),
            mine = bool(root, "mine") == true,
            pinned = bool(root, "pinned") == true,
        )
    }

    fun member(element: JsonElement?): AiccRoomMember? {
        val root = element as? JsonObject ?: return null
        // userId must be a non-empty string; name may be absent.
        return AiccRoomMember(userId = nonEmpty(root, "userId") ?: return null, name = text(root, "name"))
    }

    fun members(element: JsonElement?): List<AiccRoomMember> =
        (element as? JsonArray)?.mapNotNull { member(it) }.orEmpty()

    private fun call(element: JsonElement?): AiccThreadCall? {
        val root = element as? JsonObject ?: return null
        // Any call time that is present but not a string invalidates the whole call.
        val badTime = CALL_TIMES.any { key ->
            val value = root[key]
            // For example, "answeredAt": 123 makes the whole call null, while "answeredAt": null
            // passes this check and later reads as null.
            value != null && value !is JsonNull && (value as? JsonPrimitive)?.isString != true
        }
        if (badTime) return null
        return AiccThreadCall(
            live = bool(root, "live") ?: return null,
            answered = bool(root, "answered") ?: return null,
            answerExpected = bool(root, "answerExpected") ?: return null,
            ringingMine = bool(root, "ringingMine") ?: return null,
            answeredMine = bool(root, "answeredMine") ?: return null,
            answeredAt = text(root, "answeredAt"),
            endedAt = text(root, "endedAt"),
            queuedAt = text(root, "queuedAt"),
        )
    }

    private fun email(element: JsonElement?): AiccThreadEmail? {
        val root = element as? JsonObject ?: return null
        return AiccThreadEmail(
            connectorId = text(root, "connectorId") ?: return null,
            notification = bool(root, "notification") ?: return null,
        )
    }

    private fun channel(element: JsonElement?): AiccRoomChannel? {
        val root = element as? JsonObject ?: return null
        return AiccRoomChannel(
            channel = text(root, "channel") ?: return null,
            participantKey = text(root, "participantKey") ?: return null,
            label = text(root, "label").orEmpty(),
            connectorId = text(root, "connectorId"),
            telegram = telegram(root["telegram"]),
        )
    }

    private fun telegram(element: JsonElement?): AiccTelegramInfo? {
        val root = element as? JsonObject ?: return null
        return AiccTelegramInfo(
            id = text(root, "id") ?: return null,
            displayName = text(root, "displayName"),
            username = text(root, "username"),
            firstName = text(root, "firstName"),
            lastName = text(root, "lastName"),
            chatTitle = text(root, "chatTitle"),
        )
    }

    private fun lastMessage(element: JsonElement?): AiccRoomLastMessage? {
        val root = element as? JsonObject ?: return null
        return AiccRoomLastMessage(
            speaker = AiccSpeaker.entries.byWire(text(root, "speaker")) ?: AiccSpeaker.UNKNOWN,
            body = text(root, "body").orEmpty(),
            at = text(root, "at").orEmpty(),
        )
    }

    private fun dialog(element: JsonElement?): AiccRoomDialog? {
        val root = element as? JsonObject ?: return null
        return AiccRoomDialog(
            id = text(root, "id") ?: return null,
            status = text(root, "status").orEmpty(),
            startedAt = text(root, "startedAt").orEmpty(),
        )
    }

    /**
     * Only string primitives pass. Numbers, booleans and JsonNull have isString false, so they
     * give null.
     */
    internal fun stringOf(element: JsonElement?): String? = (element as? JsonPrimitive)
        ?.takeIf { it.isString }
        ?.content

    internal fun text(root: JsonObject?, key: String): String? = stringOf(root?.get(key))

    /**
     * Turns "" into null, but a value such as " " is kept unchanged because nothing is trimmed.
     */
    internal fun nonEmpty(root: JsonObject?, key: String): String? = text(root, key)?.takeIf { it.isNotEmpty() }

    internal fun bool(root: JsonObject?, key: String): Boolean? {
        val primitive = root?.get(key) as? JsonPrimitive ?: return null
        // Rejects quoted values such as "true"; booleanOrNull then gives null for unquoted content
        // other than true or false, such as a number or JSON null.
        if (primitive.isString) return null
        return primitive.booleanOrNull
    }
}
