package com.norravan.softphone.core_data.aicc.rooms

/**
 * Stops observing [roomId]; the result of the call is ignored.
 */
internal suspend fun AiccPresenceRepositoryImpl.unobserveRoom(roomId: String) {
    // A failed unobserve is neither retried nor reported to the caller.
    api.unobserve(roomId)
}
