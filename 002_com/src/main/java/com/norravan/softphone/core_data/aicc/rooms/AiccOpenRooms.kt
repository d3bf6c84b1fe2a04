package com.norravan.softphone.core_data.aicc.rooms

import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.update

/**
 * Which rooms are currently held open locally. A held **count** per room
 * makes hold/release idempotent: re-opening a room stacks another holder,
 * and the room is only freed when its last holder releases it.
 */
class AiccOpenRooms {

    private val holders = MutableStateFlow<Map<String, Int>>(emptyMap())

    /**
     * Claim [roomId]. The returned handle releases it and reports whether THIS
     * call freed it (count reached zero). Each handle releases at most once;
     * any later call is a no-op returning `false`.
     */
    fun hold(roomId: String): () -> Boolean {
        holders.update { it + (roomId to ((it[roomId] ?: 0) + 1)) }
        var released = false
        return {
            if (released) false
            else {
                released = true
                var freed = false
                holders.update {
                    // A missing entry counts as one holder, so this release lands on zero, removes
                    // nothing and reports freed.
                    val next = (it[roomId] ?: 1) - 1
                    // update may rerun this lambda under contention; freed keeps the value from
                    // the attempt that was stored.
                    freed = next <= 0
                    if (next <= 0) it - roomId else it + (roomId to next)
                }
                freed
            }
        }
    }

    fun ids(): List<String> = holders.value.keys.toList()
}
