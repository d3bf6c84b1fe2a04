package com.norravan.softphone.kmp.presentation.screens.contactCenter.rooms.composer

import androidx.compose.runtime.Immutable
import com.norravan.softphone.core.model.aicc.chat.AiccMassCandidate
import com.norravan.softphone.core.model.aicc.chat.AiccMention
import com.norravan.softphone.core.model.aicc.chat.draftMentions

/**
 * State of one room composer. The derived flags below are computed from the stored
 * fields rather than stored themselves.
 */
@Immutable
data class AiccComposerUiState(
    val mode: AiccComposerMode = AiccComposerMode.LOADING,
    val connected: Boolean = false,
    val selfId: String? = null,

    // --- authored content ------------------------------------------------
    val text: String = "",
    /** Caret offset into [text]. */
    val caret: Int = 0,
    val revision: Long = 0,
    val focusSerial: Long = 0,

    // --- reply / quote lifecycle ----------------------------------------
    /** Id of the message the next send replies to. */
    val replyTo: String? = null,
    val reply: AiccComposerQuote? = null,

    // --- composition surfaces -------------------------------------------
    val tray: List<AiccTrayItem> = emptyList(),

    /** Single current problem. */
    val problem: AiccComposerProblem? = null,

    val notSeated: List<AiccMention> = emptyList(),

    // --- transient trigger popups ---------------------------------------
    val mention: AiccComposerTrigger? = null,
    val mentionList: AiccMentionList? = null,
    val massList: AiccMassList? = null,
    val mentionActive: Int = 0,

    val emoji: AiccComposerTrigger? = null,

    // --- edit + template -------------------------------------------------
    /** Id of the message being edited, or `null` when not editing. */
    val editing: String? = null,
    val editQuote: AiccComposerQuote? = null,
    val template: AiccComposerTrigger? = null,
    val templateList: AiccTemplateList? = null,
    val templateActive: Int = 0,

    val service: Boolean = false,
    val preview: Boolean = false,
    val answering: AiccMention? = null,
    val commentMode: Boolean = false,
    val editingInternal: Boolean = false,
) {
    /**
     * All three must hold. Preview blocks writing even when the composer is writable and
     * connected.
     */
    val canWrite: Boolean
        get() = mode == AiccComposerMode.WRITABLE && connected && !preview

    /** While editing, the edited message's internal flag decides; otherwise the comment mode does. */
    val comment: Boolean get() = !service && (if (editing != null) editingInternal else commentMode)

    /**
     * This parses text again on every read.
     */
    val mentionsStaffOnly: Boolean get() = draftMentions(text).isNotEmpty()

    /**
     * Attaching is off during an edit, since canSend ignores the tray while editing.
     */
    val canAttach: Boolean get() = canWrite && editing == null

    /**
     * This scans the whole tray on each read. An empty tray gives false.
     */
    val uploading: Boolean get() = tray.any { it.status == AiccTrayStatus.UPLOADING }
    val failedUploads: Boolean get() = tray.any { it.status == AiccTrayStatus.FAILED }

    /** True when the draft is an internal comment or mentions staff only. */
    val staffOnly: Boolean get() = comment || mentionsStaffOnly

    /** The draft is too large to be sent as one event; evaluated once per state. */
    val tooLong: Boolean by lazy { AiccComposerRules.eventTooLarge(text) }

    /**
     * Sending needs a writable composer and a draft within the size limit. An edit only
     * needs non-blank text; a new message needs no pending or failed uploads and either
     * non-blank text or a ready attachment.
     */
    val canSend: Boolean
        get() {
            // canWrite is checked first, so the size rule only runs for a writable composer.
            // tooLong is computed at most once per state instance, and each copy computes it
            // again.
            if (!canWrite || tooLong) return false
            // Edit takes priority over tray validation.
            if (editing != null) return text.isNotBlank()
            // A new message is blocked while any attachment is uploading or has failed, even when
            // the text is non-blank.
            if (uploading || failedUploads) return false
            // One READY attachment is enough to send with blank text. An empty tray with blank
            // text cannot send.
            return text.isNotBlank() || tray.any { it.status == AiccTrayStatus.READY }
        }

    /**
     * A null list or any state other than Items gives an empty list.
     */
    val mentionCandidates: List<AiccMentionCandidate>
        get() = (mentionList as? AiccMentionList.Items)?.items.orEmpty()

    val massCandidates: List<AiccMassCandidate>
        get() = (massList as? AiccMassList.Items)?.items.orEmpty()

    val templateChoices: List<AiccTemplateChoice>
        get() = (templateList as? AiccTemplateList.Items)?.items.orEmpty()
}
