package com.norravan.softphone.core_data.aicc.chat

/** Tri-state room presence. */
internal enum class RoomPresence {
    ABSENT,
    /**
     * Neither fully absent nor fully joined.
     */
    PARTIAL,
    JOINED,
}
