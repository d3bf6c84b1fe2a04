package com.norravan.softphone.core.model.aicc.rooms

/** A conference member to render: an operator or a guest, with its color. */
data class AiccRoomAvatar(
    val initials: String,
    /** The hex color. */
    val color: String,
    val guest: Boolean,
    val channel: String?,
)
