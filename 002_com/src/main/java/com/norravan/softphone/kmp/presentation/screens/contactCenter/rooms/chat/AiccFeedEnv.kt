package com.norravan.softphone.kmp.presentation.screens.contactCenter.rooms.chat

import androidx.compose.runtime.Immutable
import com.norravan.softphone.core.model.aicc.chat.AiccChatMessage
import com.norravan.softphone.core.model.aicc.chat.AiccMessageChanges
import com.norravan.softphone.core.model.aicc.chat.AiccRoomTimeline
import com.norravan.softphone.core.model.aicc.chat.authorLabel
import com.norravan.softphone.core.model.aicc.chat.clientCopyText
import com.norravan.softphone.core.model.aicc.chat.hintReplyText
import com.norravan.softphone.core.model.aicc.chat.isAiHint
import com.norravan.softphone.core.model.aicc.chat.messageChanges
import com.norravan.softphone.core.model.aicc.chat.storiesAskable
import com.norravan.softphone.core.model.aicc.rooms.AiccRoomThread

/**
 * Everything a feed leaf needs besides its message.
 *  - [service]: staff mode — AI messages stay actionable, hint gates and stories' ask
 *    are off, there is no client copy, and the staff change set applies.
 *  - [canWrite]/[email] gate the write paths.
 *  - [capabilities]: what the thread can do; null when unknown = allow.
 *  - [thread]: the room-list row, read for the email reply check.
 */
@Immutable
data class AiccFeedEnv(
    val roomId: String,
    val timeline: AiccRoomTimeline,
    val sessionRoot: String?,
    val canWrite: Boolean,
    val email: Boolean,
    val clientMxid: String?,
    val channel: String?,
    val capabilities: List<String>? = null,
    val thread: AiccRoomThread? = null,
    val service: Boolean = false,
    val bubbles: Boolean = false,
) {
    // A missing capability set allows the action.
    val canReply: Boolean get() = canWrite && !email && (capabilities?.contains("replies") ?: true)
    /**
     * A null capabilities list allows reactions, while a list without "reactions" blocks them.
     */
    val canReact: Boolean get() = canWrite && !email && (capabilities?.contains("reactions") ?: true)
    /**
     * Email threads never pass canReply or canReact. Reply eligibility comes from the thread row
     * and own id.
     */
    val emailReplyable: Boolean get() = email && canWrite && aiccEmailReplyable(thread, timeline.selfId)

    /** True when the message is drawn with an AI look. */
    fun ai(m: AiccChatMessage): Boolean =
        aiccAiLook(m, authorLabel(m.sender, timeline.names, timeline.selfId)) != AiccAiLook.NONE

    /** Not pending, not failed and not a local `txn:` echo. */
    private fun confirmed(m: AiccChatMessage): Boolean = !m.pending && !m.failed && !m.id.startsWith("txn:")

    /**
     * System and unconfirmed messages never get actions. AI-look messages get them only in staff
     * mode.
     */
    fun actionable(m: AiccChatMessage): Boolean =
        (canReply || canReact) && !m.system && confirmed(m) && (service || !ai(m))

    /**
     * Only outside staff mode, with a known client. The hint must be confirmed, not deleted, and
     * have no entry in the timeline's marks.
     */
    fun sessionHint(m: AiccChatMessage): Boolean =
        !service && clientMxid != null && isAiHint(m) && confirmed(m) && !m.deleted &&
            !timeline.marks.containsKey(m.id)

    /** A session hint with reply text that can be written into this timeline. */
    fun hintApplicable(m: AiccChatMessage): Boolean =
        sessionHint(m) && canWrite && !email && hintReplyText(m.body).isNotEmpty()

    /**
     * Unlike hintApplicable, removal ignores canWrite and email and needs a connected timeline.
     */
    fun hintRemovable(m: AiccChatMessage): Boolean = sessionHint(m) && timeline.connected()

    /** Message actions: none unless writable and not email; staff mode uses the staff change set. */
    fun changes(m: AiccChatMessage, now: Long): AiccMessageChanges =
        if (!canWrite || email) AiccMessageChanges.NONE
        else if (service) messageChanges(m, timeline.selfId, AICC_STAFF_CHANGES, now)
        else messageChanges(m, timeline.selfId, this.capabilities, now)

    /** Stories' ask is off in staff mode. */
    fun askableInStories(m: AiccChatMessage, hasStories: Boolean): Boolean =
        !service && storiesAskable(m, clientMxid, hasStories)

    /** Text for the client copy, null in staff mode. */
    fun clientCopy(m: AiccChatMessage): String? = if (service) null else clientCopyText(m, clientMxid)
}
