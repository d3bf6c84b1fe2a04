package com.norravan.softphone.core.model.aicc.rooms

/**
 * Bot mode, with its wire value.
 */
enum class AiccBotMode(override val wire: String) : AiccWireValue {
    /**
     * Unlike AiccBindOutcome, there is no UNRECOGNIZED sink here for unknown wire values.
     */
    OFF("off"),
    HINT("hint"),
    ACTIVE("active"),
}
