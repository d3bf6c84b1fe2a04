/*
 * Enumerates four room list views, each exposing a lowercase wire string through AiccWireValue.
 */
package com.norravan.softphone.core.model.aicc.rooms

enum class AiccRoomsView(override val wire: String) : AiccWireValue {
    ALL("all"),
    NOTIFICATIONS("notifications"),
    UNANSWERED("unanswered"),
    MINE("mine");
}
