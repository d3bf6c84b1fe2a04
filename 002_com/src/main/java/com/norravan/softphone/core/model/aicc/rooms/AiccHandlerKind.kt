package com.norravan.softphone.core.model.aicc.rooms

import kotlinx.serialization.Serializable

/**
 * Who owns a room's routing, as its wire value. Branch on EQUALITY to these constants,
 * never string-match.
 */
@Serializable(with = AiccHandlerKindSerializer::class)
enum class AiccHandlerKind(override val wire: String) : AiccWireValue {
    /**
     * Only the wire strings reach the serializer; renaming a constant keeps the format, but
     * changing a string does not.
     */
    SCENARIO_BOT("scenarioBot"),

    OPERATOR("operator"),
    OPERATOR_QUEUE("operatorQueue"),

    N8N_FLOW("n8nFlow"),
    AI_AGENT("aiAgent"),
    EXTERNAL_AGENT("externalAgent"),

    /** Unknown wire value — the serializer falls back here. */
    UNKNOWN(""),
}
