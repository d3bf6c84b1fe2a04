package com.norravan.softphone.core.model.aicc.rooms

/**
 * Resolves a wire string back to its enum constant, or null when the value is missing or no constant
 * matches.
 */
fun <E> List<E>.byWire(raw: String?): E? where E : Enum<E>, E : AiccWireValue =
    raw?.let { value -> firstOrNull { it.wire == value } }
