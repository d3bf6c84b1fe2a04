package com.norravan.softphone.core.model.aicc.rooms

/** The work state of a room. */
data class AiccWorkView(
    val inWork: Boolean,
    /** The member the work is attributed to, if any. */
    val by: AiccRoomMember?,
)
