/*
 * Event tones from info to bad, each exposing a lowercase wire string.
 */
package com.norravan.softphone.core.model.aicc.rooms

public enum class AiccEventTone(override val wire: String) : AiccWireValue {
    INFO("info"),
    GOOD("good"),
    WARN("warn"),
    BAD("bad"),
}
