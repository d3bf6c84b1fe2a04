@file:JvmName("AiccMessageChangesKt")

package com.norravan.softphone.core.model.aicc.chat

/** Capability names that allow editing and deleting messages. */
const val AICC_CAPABILITY_EDIT_MESSAGES = "editMessages"
const val AICC_CAPABILITY_DELETE_MESSAGES = "deleteMessages"

/**
 * Which changes the current user may make to [message]. Only the user's own sent messages qualify — not pending,
 * failed, unconfirmed (`txn:`), system, notice, imported, e-mail or deleted ones — and only while the change window
 * is open. Editing also excludes attachments and forwarded messages; internal messages skip the capability check.
 */
fun messageChanges(message: AiccChatMessage, selfId: String?, capabilities: Collection<String>?, now: Long): AiccMessageChanges {
    // Matching selfId is not enough: pending, failed, unconfirmed, system and notice messages
    // never count as own.
    val own = message.sender == selfId && !message.pending && !message.failed &&
        !message.id.startsWith("txn:") && !message.system && !message.notice
    val editable = own && message.imported == null && message.email == null && !message.deleted &&
        messageChangeAllowed(message.at, now)
    // Any failed check denies both edit and remove at once.
    if (!editable) return AiccMessageChanges.NONE
    // Unlike edit, remove still allows attachments and forwarded messages. A null capability list
    // grants neither change except on internal messages.
    return AiccMessageChanges(
        edit = !message.attachment && message.forwardedFrom == null &&
            (message.internal || capabilities?.contains(AICC_CAPABILITY_EDIT_MESSAGES) == true),
        remove = message.internal || capabilities?.contains(AICC_CAPABILITY_DELETE_MESSAGES) == true,
    )
}

/** Rebuilds a message's text, turning mention parts back into mention tokens; falls back to the body. */
fun messageDraft(message: AiccChatMessage): String =
    message.parts?.joinToString("") { part ->
        when (part) {
            is AiccMentionPart.Text -> part.text
            is AiccMentionPart.Mention -> mentionToken(part.mention.name, part.mention.mxid)
        }
    } ?: message.body
