/*
 * Enumerates event actors, each constant holding the lowercase string it exposes as its
 * AiccWireValue wire value.
 */
package com.norravan.softphone.core.model.aicc.rooms

public enum class AiccEventActor(override val wire: String) : AiccWireValue {
    TELEPHONY("telephony"),
    RTS("rts"),
    CONNECTOR("connector"),
    ORCHESTRATOR("orchestrator"),
    RELAY("relay"),
    SCENARIO("scenario"),
    N8N("n8n"),
    AI("ai"),
    BRIDGE("bridge"),
    MATRIX("matrix"),
    SCREENS("screens"),
    SYSTEM("system"),
}
