package com.norravan.softphone.kmp.presentation.screens.contactCenter.email

import androidx.compose.runtime.Immutable
import com.norravan.softphone.core.model.aicc.AiccFailure
import com.norravan.softphone.core.model.aicc.connectors.AiccConnector
import com.norravan.softphone.core.model.aicc.email.AiccEmailAddress
import com.norravan.softphone.core.model.aicc.email.AiccEmailCompose
import com.norravan.softphone.core.model.aicc.email.AiccEmailComposeState
import com.norravan.softphone.core.model.aicc.email.AiccEmailDraftSeed
import com.norravan.softphone.core.model.aicc.email.AiccEmailSendBlock
import com.norravan.softphone.core.model.aicc.email.AiccEmailTemplateSlash
import com.norravan.softphone.core.model.aicc.email.AiccRichDoc
import com.norravan.softphone.core.model.aicc.email.AiccRichMark
import com.norravan.softphone.core.model.aicc.email.AiccRichText
import com.norravan.softphone.core.model.aicc.email.AiccSlashTrigger
import com.norravan.softphone.core.model.aicc.templates.AiccEmailTemplate

/**
 * The email editor's whole UI inputs, plus the send and editor state derived
 * from them.
 */
@Immutable
data class AiccEmailComposeUiState(
    /** Where these inputs come from (new vs reply) — immutable target. */
    val target: AiccEmailTarget,
    /** The open conversation, if any. */
    val roomId: String?,
    // --- connector pick -------------------------------------------------------
    val connectors: List<AiccConnector> = emptyList(),
    /** False until the connector list has loaded, so [noConnector] stays
     *  false before then. */
    val connectorsLoaded: Boolean = false,
    val pickedConnectorId: String? = null,
    // --- the compose core -----------------------------------------------------
    val compose: AiccEmailComposeState = AiccEmailComposeState(),
    /** Structured rich-text body. */
    val body: AiccRichDoc = AiccRichText.empty(),
    /** Body-input caret/selection as the platform reports it. */
    val selectionStart: Int = 0,
    val selectionEnd: Int = 0,
    /**
     * Armed mark toggles for a collapsed caret. Null = no arming (marks are
     * read straight from [body]).
     */
    val pendingMarks: Set<AiccRichMark>? = null,
    /** Revision counter for body edits. */
    val bodyRevision: Long = 0L,
    /** Bumped when the body should be focused. */
    val focusSerial: Long = 0L,
    /** Count of live body-image uploads — ANY of them blocks the send. */
    val imageUploads: Int = 0,
    // --- template slash commands --------------------------------------------
    /** Email templates offered by the slash commands. */
    val templates: List<AiccEmailTemplate> = emptyList(),
    /** The template fetch lifecycle. */
    val templatesStatus: AiccEmailTemplatesStatus = AiccEmailTemplatesStatus.LOADING,
    /** Failure behind a failed template load. */
    val templatesFailure: AiccFailure? = null,
    // --- reply specifics ------------------------------------------------------
    /** Recipient address locked for a reply, if any. */
    val lockedTo: AiccEmailAddress? = null,
    val seed: AiccEmailDraftSeed? = null,
    /** Why the draft seed failed to load, if it did. */
    val seedFailure: AiccFailure? = null,
    /** Set while the draft is being switched; blocks the send. */
    val switching: Boolean = false,
    /** Between Send/Save and the outcome. */
    val busy: Boolean = false,
    /** Compose is not open for sending; blocks the send as NOT_OPEN. */
    val disabled: Boolean = false,
    /** The inline problem shown, if any. */
    val problem: AiccEmailProblem? = null,
    /** Bumped per problem report. */
    val problemSerial: Long = 0L,
    val touched: Boolean = false,
    val edited: Boolean = false,
    /** Allowlisted link hosts. */
    val hosts: Set<String> = emptySet(),
) {
    /**
     * Any other target counts as a reply. A reply never shows the From picker, and it is not ready
     * until a seed has loaded.
     */
    val isNew: Boolean get() = target is AiccEmailTarget.New

    /** The connector a draft is keyed on: the pick, else the seed's, else the
     *  first available connector. */
    val connectorId: String?
        get() = pickedConnectorId ?: seed?.connectorId ?: connectors.firstOrNull()?.id

    /**
     * With a single connector there is nothing to pick, so the picker stays hidden and connectorId
     * falls back to that connector.
     */
    val showFrom: Boolean get() = isNew && connectors.size > 1

    /** Connectors loaded, but none to use. */
    val noConnector: Boolean get() = connectorsLoaded && connectorId == null

    /** Structural send block reported by the compose rules. */
    val sendBlock: AiccEmailSendBlock? get() = AiccEmailCompose.canSend(compose)

    /** First reason Send is blocked. Precedence: not-open >
     *  structural sendBlock > uploads-in-progress (any image blocks). */
    val blocked: AiccEmailBlocked?
        get() = when {
            // Checked first, so NOT_OPEN outranks every other reason, even while attachments are
            // too large or images are uploading.
            disabled -> AiccEmailBlocked.NOT_OPEN
            // sendBlock is re-read here, so null still needs a branch
            sendBlock != null -> when (sendBlock) {
                    AiccEmailSendBlock.TOO_LARGE, null -> AiccEmailBlocked.TOO_LARGE
                    // A structural UPLOADING and a positive imageUploads count both surface as the
                    // same UPLOADING reason.
                    AiccEmailSendBlock.UPLOADING        -> AiccEmailBlocked.UPLOADING
                    AiccEmailSendBlock.INVALID_RECIPIENTS -> AiccEmailBlocked.INVALID_RECIPIENTS
                    AiccEmailSendBlock.NO_RECIPIENTS    -> AiccEmailBlocked.NO_RECIPIENTS
                }

            // Reached only when the compose rules report no block, so a structural block is shown
            // even while body images are still uploading.
            imageUploads > 0 -> AiccEmailBlocked.UPLOADING

            else -> null
        }

    /** Send enabled: no block at all, not busy/disabled. */
    val ready: Boolean
        get() = sendBlock == null && connectorId != null && !busy && !switching &&
            !disabled && imageUploads == 0 && (isNew || seed != null)

    /**
     * Compared below against 26_214_400, which is 25 × 1024 × 1024. A total of exactly 26,214,400
     * is therefore not tooLarge.
     */
    val attachmentsTotal: Long get() = AiccEmailCompose.attachmentsTotal(compose.files)

    /** Attachments exceed 25 MiB in total. */
    val tooLarge: Boolean get() = attachmentsTotal > 26_214_400L

    val bodyBlank: Boolean get() = AiccRichText.isBlank(body)

    /** Active slash trigger under the body caret (popup state). */
    val slash: AiccSlashTrigger?
        get() = AiccEmailTemplateSlash.triggerAt(body, selectionStart, selectionEnd)

    /** The pending To input holds addresses the parser flags invalid. */
    val pendingToInvalid: Boolean
        get() = compose.pendingInput.to.isNotBlank() &&
            AiccEmailCompose.parseRecipients(compose.pendingInput.to).invalid.isNotEmpty()

    /** Marks active at the caret / over the selection, plus armed toggles
     *  (collapsed caret only). Link marks always come from the body, never
     *  from the armed set. */
    val activeMarks: Set<AiccRichMark>
        get() {
            // Computed up front because every path returns it or takes its link marks.
            val derived = AiccRichText.activeMarks(
                doc = body, start = selectionStart, end = selectionEnd,
            )
            // With nothing armed, the marks come straight from the body at the caret or selection.
            val pending = pendingMarks ?: return derived
            // Armed toggles apply only to a collapsed caret. Once text is selected, its own marks
            // win and the armed set is ignored.
            if (selectionStart != selectionEnd) return derived
            // keep link from derived, take the rest from armed
            return pending + derived.filterIsInstance<AiccRichMark.Link>()
        }

    /** Href of the link under the caret/selection, or empty. */
    val linkUnderCaret: String
        get() = activeMarks.filterIsInstance<AiccRichMark.Link>().firstOrNull()?.href.orEmpty()
}
