/*
 * Lists the features a messaging channel may support, each carried as a camelCase wire string; a
 * set of these flags describes a channel, and the shared wire-enum serializer maps between entries
 * and strings.
 */
package com.norravan.softphone.core.model.aicc.connectors

import com.norravan.softphone.core.model.aicc.rooms.AiccWireValue
import kotlinx.serialization.Serializable

/**
 * Channel capability flags. Unrecognized wire values map to [UNKNOWN].
 */
@Serializable(with = AiccChannelCapabilitySerializer::class)
enum class AiccChannelCapability(override val wire: String) : AiccWireValue {
    TEXT("text"),
    RICH_TEXT("richText"),
    BUTTONS_INLINE("buttonsInline"),
    BUTTONS_KEYBOARD("buttonsKeyboard"),
    ATTACHMENTS_IMAGE("attachmentsImage"),
    ATTACHMENTS_FILE("attachmentsFile"),
    AUDIO("audio"),
    TYPING_INDICATOR("typingIndicator"),
    READ_RECEIPTS("readReceipts"),
    THREADS("threads"),
    PROACTIVE_SEND("proactiveSend"),
    SESSION_WINDOW("sessionWindow"),
    TEMPLATE_REQUIRED("templateRequired"),
    REPLIES("replies"),
    REACTIONS("reactions"),
    EDIT_MESSAGES("editMessages"),
    DELETE_MESSAGES("deleteMessages"),
    /**
     * The client edit and delete flags are separate entries from EDIT_MESSAGES and
     * DELETE_MESSAGES, so a channel can list either kind without the other.
     */
    CLIENT_EDITS("clientEdits"),
    CLIENT_DELETES("clientDeletes"),
    UNKNOWN(""),
}
