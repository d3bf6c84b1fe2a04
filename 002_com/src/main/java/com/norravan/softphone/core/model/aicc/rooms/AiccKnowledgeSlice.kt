package com.norravan.softphone.core.model.aicc.rooms

/** The three knowledge slices with their wire strings. */
enum class AiccKnowledgeSlice(override val wire: String) : AiccWireValue {
    /**
     * isSlice accepts a string only when byWire matches one of these.
     */
    PRIVATE("private"),
    PUBLIC("public"),
    TECHNICAL("technical"),
}
