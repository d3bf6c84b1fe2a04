package com.norravan.softphone.core.model.aicc.rooms

/** An AICC enum that carries the wire string used in serialized form. */
interface AiccWireValue {
    /**
     * Keep unique within one enum: byWire returns the first matching constant.
     */
    val wire: String
}
