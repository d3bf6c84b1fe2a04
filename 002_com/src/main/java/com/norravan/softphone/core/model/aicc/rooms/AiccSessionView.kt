/*
 * Pairs a thread status with a room owner, which may be null.
 */
package com.norravan.softphone.core.model.aicc.rooms

data class AiccSessionView(
    val status: AiccThreadStatus,
    val owner: AiccRoomOwner?,
)
