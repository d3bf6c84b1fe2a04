package com.norravan.softphone.core.model.aicc.chat

import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.distinctUntilChanged
import kotlinx.coroutines.flow.map
import kotlinx.coroutines.flow.update

/**
 * Holds the single room currently in stories together with at most one
 * pending stories-tagged ask for that room.
 *
 * [askInStories] queues an ask tied to the room that is currently in
 * stories; [takeStoriesAsk] consumes it once. [hasStories] and
 * [pendingAsk] expose per-room views of that state.
 */
class AiccStoriesAskStore {

    /**
     * Room, pending ask and counter share one StateFlow value so they always change together.
     */
    private data class Slot(
        val room: AiccStoriesRoom? = null,
        val pending: AiccStoriesAsk? = null,
        val counter: Int = 0,
    )

    private val slot = MutableStateFlow(Slot())

    /** The single stories-bearing room. Null when no room is set. */
    val storiesRoom: Flow<AiccStoriesRoom?> = slot
        .map { it.room }
        .distinctUntilChanged()

    /**
     * Set or replace the stories room. A null or empty [clientRoomId] or
     * [analysisRoomId] clears it. When the room changes, a pending ask is
     * kept only if it belongs to the same client room as the new one.
     */
    fun setStoriesRoom(
        clientRoomId: String?,
        analysisRoomId: String?,
        roomName: String? = null,
    ) {
        val next = if (clientRoomId.isNullOrEmpty() || analysisRoomId.isNullOrEmpty())
            null else AiccStoriesRoom(clientRoomId, analysisRoomId, roomName)
        slot.update { current ->
            if (current.room == next) current
            else {
                // Clearing the room (next is null) drops any pending ask.
                val pending = current.pending?.takeIf { it.clientRoomId == next?.clientRoomId }
                current.copy(room = next, pending = pending)
            }
        }
    }

    /**
     * Reactive `hasStories(clientRoomId)` — emits true exactly when the
     * given room is also the room currently in stories.
     */
    fun hasStories(clientRoomId: String?): Flow<Boolean> = slot
        .map { current -> clientRoomId != null && current.room?.clientRoomId == clientRoomId }
        .distinctUntilChanged()

    /**
     * Queue a stories-tagged ask against the room currently in stories,
     * replacing any earlier pending ask. Returns the new ask id, or null
     * when [clientRoomId] is not the room currently in stories.
     */
    fun askInStories(clientRoomId: String, message: AiccStoriesAskMessage): Int? {
        var resultId: Int? = null
        // update may run this lambda more than once under contention, so resultId is set on every
        // run and only the committed run's value is returned.
        slot.update { current ->
            val room = current.room?.takeIf { it.clientRoomId == clientRoomId }
                ?: run { resultId = null; return@update current }
            // Ids start at 1 (counter 0 gives 1). The counter never resets when the room changes,
            // so a later ask always gets a larger id.
            val nextId = (current.counter + 1)
            resultId = nextId
            current.copy(
                counter = nextId,
                pending = AiccStoriesAsk(
                    id = nextId,
                    clientRoomId = clientRoomId,
                    clientRoomName = room.roomName,
                    message = message,
                ),
            )
        }
        return resultId
    }

    /**
     * Observe the current pending ask, filtered to the given room.
     * Emits null when there is no pending ask for it.
     */
    fun pendingAsk(clientRoomId: String?): Flow<AiccStoriesAsk?> = slot
        .map { current ->
            val ask = current.pending ?: return@map null
            // A null clientRoomId never matches a pending ask.
            if (clientRoomId != null && ask.clientRoomId == clientRoomId) ask else null
        }
        .distinctUntilChanged()

    /**
     * Atomically take the pending ask if its id is [id], clearing it.
     * Returns null when there is no pending ask or its id differs.
     */
    fun takeStoriesAsk(id: Int): AiccStoriesAsk? {
        while (true) {
            val current = slot.value
            val pending = current.pending ?: return null
            // A caller holding an older id cannot clear an ask that has since replaced it.
            if (pending.id != id) return null
            val cleared = current.copy(pending = null)
            // compareAndSet compares Slot values by equals, so a retry happens only when another
            // update changed the slot between the read and the write.
            if (slot.compareAndSet(current, cleared)) return pending
        }
    }
}
