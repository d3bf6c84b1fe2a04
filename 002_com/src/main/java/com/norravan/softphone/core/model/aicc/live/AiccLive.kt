package com.norravan.softphone.core.model.aicc.live

import com.norravan.softphone.core.model.aicc.rooms.AiccRoom
import kotlinx.serialization.json.JsonObject

/**
 * The live-refresh seams: which cached reads a pushed event stales and which
 * reads answer it again.
 */
object AiccLive {

    private val EVENT_CLIENT_KEYS = listOf("clientKey", "fromClientKey", "toClientKey")
    private val EVENT_ROOM_IDS = listOf("roomId", "fromRoomId")
    private val IDENTITY_EVENTS =
        setOf("room.identified", "room.moved", "room.userMoved", "room.bound", "room.linked")

    /**
     * The reads to (re)load for the staled [targets]: the rooms list, and for
     * the open room its card plus its dialog(s).
     */
    fun liveReads(targets: AiccLiveTargets, open: AiccRoom?): List<AiccLiveRead> = buildList {
        if (targets.list) add(AiccLiveRead.Queue)
        // A card target without an open room produces no card or dialog reads, only the list read
        // if requested.
        if (targets.card && open != null) {
            add(AiccLiveRead.Card(open.roomId))
            // A group interaction re-reads every dialog; otherwise only the room's own client key.
            add(open.group?.let { AiccLiveRead.AllDialogs }
                ?: AiccLiveRead.Dialogs(open.clientKey))
        }
    }

    /**
     * Is this event about the given room? Matches the event's interaction id,
     * room id, client keys, participant key or connector id against the
     * room's known ids.
     */
    fun concernsRoom(data: JsonObject, room: AiccRoom): Boolean {
        val client = AiccLiveChannels.roomClientKeys(room).toSet()
        val visitors = (room.channels.map { it.participantKey } +
            room.threads.map { it.participantKey }).toSet()
        val connectors = room.channels.mapNotNull { it.connectorId }.toSet()
        val interactions = (listOfNotNull(room.dialog?.id) + room.threads.map { it.interactionId }).toSet()
        // A field that is missing or has no text value never counts as a match.
        val touches = { field: String, set: Collection<String> ->
            data.liveText(field)?.let { it in set } ?: false
        }
        val concerned =
            touches("interactionId", interactions) ||
                data.liveText("roomId") == room.roomId ||
                EVENT_CLIENT_KEYS.any { touches(it, client) } ||
                touches("participantKey", visitors) ||
                touches("connectorId", connectors)
        return concerned
    }

    /**
     * `room.*` and connector messages always stale the rooms list, and the
     * open card only when the event concerns it; `room.knowledge` stales nothing.
     */
    fun roomsFeedTargets(event: AiccLiveEnvelope, open: AiccRoom?): AiccLiveTargets = when {
        // This check must come before the "room." prefix test below, or `room.knowledge` would
        // stale the list like any other `room.*` event.
        event.type == "room.knowledge" -> AiccLiveTargets.NONE
        // Connector messages are handled the same way as `room.*` events.
        event.type.startsWith("room.") ||
            event.type == AiccLiveType.CONNECTOR_MESSAGE.wire ->
            AiccLiveTargets(list = true, card = open?.let { concernsRoom(event.data, it) } ?: false)
        else -> AiccLiveTargets.NONE
    }

    /** A `message` push stales both the rooms list and the open card. */
    fun roomChannelTargets(event: AiccLiveEnvelope): AiccLiveTargets =
        if (event.type == AiccLiveType.MESSAGE.wire) AiccLiveTargets(list = true, card = true)
        else AiccLiveTargets.NONE

    /**
     * Room ids an event concerns: the room ids it names directly, otherwise
     * the given rooms matching its interaction id, participant key or client keys.
     */
    fun eventRoomIds(data: JsonObject, rooms: List<AiccRoom>): List<String> {
        // Empty values count as absent, so an empty id or key never matches anything.
        fun text(key: String): String? = data.liveText(key)?.takeIf { it.isNotEmpty() }

        val direct = EVENT_ROOM_IDS.mapNotNull(::text)
        // Named room ids take precedence and no key matching is done; distinct() collapses roomId
        // and fromRoomId when they are equal.
        if (direct.isNotEmpty()) return direct.distinct()

        val interactionId = text("interactionId")
        val participantKey = text("participantKey")
        val clientKeys = EVENT_CLIENT_KEYS.mapNotNull(::text).toSet()
        // With no keys the filter below would match nothing anyway; this returns before scanning
        // the rooms.
        if (interactionId == null && participantKey == null && clientKeys.isEmpty()) return emptyList()

        return rooms.filter { room ->
            val bySession = interactionId != null &&
                (room.dialog?.id == interactionId || room.threads.any { it.interactionId == interactionId })
            val byVisitor = participantKey != null &&
                (room.channels.any { it.participantKey == participantKey } ||
                    room.threads.any { it.participantKey == participantKey })
            bySession || byVisitor || clientKeys.contains(room.clientKey) ||
                room.threads.any { clientKeys.contains(it.clientKey) }
        }.map { it.roomId }
    }

    /**
     * Whether a `room.*` event names one of the known client keys, room ids or
     * participant keys; always false when no client keys are known.
     */
    fun unidentifiedEventTouches(
        event: AiccLiveEnvelope,
        clientKeys: Set<String>,
        roomIds: Set<String>,
        participantKeys: Set<String>,
    ): Boolean {
        fun has(set: Set<String>, key: String): Boolean = event.text(key)?.let { set.contains(it) } ?: false

        // With no known client keys this is false even when a room id or participant key would
        // match.
        return event.type.startsWith("room.") && clientKeys.isNotEmpty() &&
            (EVENT_CLIENT_KEYS.any { has(clientKeys, it) } ||
                EVENT_ROOM_IDS.any { has(roomIds, it) } ||
                has(participantKeys, "participantKey"))
    }

    /** Whether the event is a `tags.changed` frame. */
    fun changesTags(event: AiccLiveEnvelope): Boolean =
        event.type == AiccLiveType.TAGS_CHANGED.wire

    /** Whether the event is one of the identity-class `room.*` events. */
    fun touchesRelated(event: AiccLiveEnvelope): Boolean =
        IDENTITY_EVENTS.contains(event.type)
}
