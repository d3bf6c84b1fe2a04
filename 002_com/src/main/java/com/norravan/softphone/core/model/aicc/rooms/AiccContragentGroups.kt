/*
 * Picks the client key a grouped room should be shown under: first an explicitly chosen
 * contragent, then a thread matched by root event or session, then the room's own key. viewRoom
 * calls viewClientKey, which uses chosen, which uses filterContragents.
 */
package com.norravan.softphone.core.model.aicc.rooms

object AiccContragentGroups {
    /**
     * A null room or absent group gives an empty list, and entries with a null contragentId are
     * dropped.
     */
    fun filterContragents(room: AiccRoom?): List<AiccGroupContragent> =
        room?.group?.contragents.orEmpty().filter { it.contragentId != null }

    fun chosen(room: AiccRoom?, contragentId: String?): AiccGroupContragent? {
        if (contragentId == null) return null
        return filterContragents(room).firstOrNull { it.contragentId == contragentId }
    }

    fun viewClientKey(
        room: AiccRoom,
        contragentId: String?,
        threadRoot: String?,
        sessionId: String?,
    ): String {
        // Ungrouped rooms always keep their own key, whatever the other arguments are.
        if (room.group == null) return room.clientKey
        chosen(room, contragentId)?.let { return it.clientKey }
        // sessionId is tried only when threadRoot is null or matches no thread.
        val thread = threadRoot?.let { tid ->
            room.threads.firstOrNull { it.rootEventId == tid }
        } ?: sessionId?.let { sid ->
            room.threads.firstOrNull { it.interactionId == sid }
        }
        return thread?.clientKey ?: room.clientKey
    }

    fun viewRoom(
        room: AiccRoom,
        contragentId: String?,
        threadRoot: String?,
        sessionId: String?,
    ): AiccRoom {
        if (room.group == null) return room
        val key = viewClientKey(room, contragentId, threadRoot, sessionId)
        // An empty resolved key returns the room unchanged instead of copying it with a blank key.
        if (key.isEmpty()) return room
        // contragentId is taken from the resolved key via AiccChannels.counterpartyOf.
        return room.copy(clientKey = key, contragentId = AiccChannels.counterpartyOf(key))
    }
}
