/*
 * Each bucket constant carries the lowercase string that fills the wire property it overrides from
 * AiccWireValue.
 */
package com.norravan.softphone.core.model.aicc.rooms

/** Room-list buckets. */
enum class AiccRoomMode(override val wire: String) : AiccWireValue {
    NEW("new"), MISSED("missed"), CURRENT("current"), HISTORY("history"), INVITED("invited"), BOT("bot"),
}
