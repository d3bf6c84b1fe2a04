/*
 * Enumerates dialogue close reasons, each paired with the camelCase string exposed through
 * AiccWireValue.
 */
package com.norravan.softphone.core.model.aicc.rooms

/**
 * Why the dialogue ended, with its wire value.
 */
enum class AiccCloseReason(override val wire: String) : AiccWireValue {
    /**
     * Match wire text against wire, not name: CLIENT_SILENT has wire value clientSilent.
     */
    OPERATOR("operator"),
    REPLIED("replied"),
    CLIENT_SILENT("clientSilent"),
    CLIENT_LEFT("clientLeft"),
    AI_FAREWELL("aiFarewell"),
    CALL_ENDED("callEnded"),
    CALL_TIMED_OUT("callTimedOut"),
    MOVED("moved"),
    NOTIFICATION("notification"),
    SPAM("spam"),
    CUTOVER("cutover"),
    IMPORTED("imported"),
    NO_REPLY("noReply"),
}
