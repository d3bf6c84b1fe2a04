package com.norravan.softphone.core.model.aicc.live

/** Realtime event types the client acts on, by their [wire] name. */
enum class AiccLiveType(val wire: String) {
    MESSAGE("message"),
    CONNECTOR_MESSAGE("connector.message"),
    ROOM_MENTIONED("room.mentioned"),
    TAGS_CHANGED("tags.changed");

    companion object {
        fun of(wire: String): AiccLiveType? = entries.firstOrNull { it.wire == wire }
    }
}
