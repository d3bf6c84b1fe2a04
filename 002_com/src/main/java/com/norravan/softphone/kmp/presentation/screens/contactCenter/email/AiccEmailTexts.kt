/*
 * Converts email-screen failures, send problems and blocked states into localized user-facing
 * strings through Compose resources, so each function must be called from a composable.
 * emailProblemText sends each send error to emailFailureText or emailChatText, depending on which
 * kind of failure it carries, and emailChatText reuses emailFailureText for bridge failures.
 * Wherever a failure carries a non-blank server reason, that text is shown instead of the bundled
 * wording.
 */
package com.norravan.softphone.kmp.presentation.screens.contactCenter.email

import androidx.compose.runtime.Composable
import com.norravan.softphone.core.model.aicc.AiccFailure
import com.norravan.softphone.core.model.aicc.chat.AiccChatFailure
import com.norravan.softphone.core.model.aicc.email.AiccEmailSendError
import torbeto.composeapp.generated.resources.Res
import torbeto.composeapp.generated.resources.aicc_email_block_invalid
import torbeto.composeapp.generated.resources.aicc_email_block_no_recipients
import torbeto.composeapp.generated.resources.aicc_email_block_too_large
import torbeto.composeapp.generated.resources.aicc_email_block_uploading
import torbeto.composeapp.generated.resources.aicc_email_error_chat_offline
import torbeto.composeapp.generated.resources.aicc_email_error_forbidden
import torbeto.composeapp.generated.resources.aicc_email_error_network
import torbeto.composeapp.generated.resources.aicc_email_error_session
import torbeto.composeapp.generated.resources.aicc_email_error_unknown
import torbeto.composeapp.generated.resources.aicc_email_not_open
import torbeto.composeapp.generated.resources.aicc_email_request_rejected
import torbeto.composeapp.generated.resources.aicc_email_upload_failed
import org.jetbrains.compose.resources.stringResource

/**
 * View-layer mapping: a non-blank [AiccFailure.reason] wins verbatim; otherwise
 * each failure kind falls back to its own wording.
 */
@Composable
internal fun AiccFailure.emailFailureText(): String =
    reason?.takeIf { it.isNotBlank() } ?: when (this) {
        is AiccFailure.Network -> stringResource(Res.string.aicc_email_error_network)
        is AiccFailure.Unauthorized -> stringResource(Res.string.aicc_email_error_session)
        is AiccFailure.Forbidden -> stringResource(Res.string.aicc_email_error_forbidden)
        is AiccFailure.Server -> stringResource(Res.string.aicc_email_request_rejected, httpCode)
        is AiccFailure.Unexpected -> httpCode?.let {
            // An Unexpected failure that has a code reads like a Server rejection; for example,
            // httpCode 502 formats the rejected text with 502. With no code it falls back to the
            // generic unknown message.
            stringResource(Res.string.aicc_email_request_rejected, it)
        } ?: stringResource(Res.string.aicc_email_error_unknown)
    }

/**
 * MentionSeat recurses into its cause, so any depth of wrapping resolves to the innermost
 * failure's text. For Matrix, a blank reason and a null errcode with httpCode 429 give the
 * rejected wording formatted with 429.
 */
@Composable
internal fun AiccChatFailure.emailChatText(): String = when (this) {
    AiccChatFailure.NotConnected -> stringResource(Res.string.aicc_email_error_chat_offline)
    // The server's own wording (reason, then errcode) is shown verbatim,
    // else fall back to transport wording.
    is AiccChatFailure.Matrix -> reason?.takeIf { it.isNotBlank() }
        ?: errcode?.takeIf { it.isNotBlank() }
        ?: httpCode?.let { stringResource(Res.string.aicc_email_request_rejected, it) }
        ?: stringResource(Res.string.aicc_email_error_network)
    is AiccChatFailure.Bridge -> failure.emailFailureText()
    // Show the underlying cause.
    is AiccChatFailure.MentionSeat -> cause.emailChatText()
}

/**
 * Room and Draft carry an AiccFailure while Link carries an AiccChatFailure, which is why Link
 * goes through the chat mapping instead.
 */
@Composable
internal fun AiccEmailProblem.emailProblemText(): String = when (this) {
    is AiccEmailProblem.Send -> when (error) {
        is AiccEmailSendError.Room -> error.failure.emailFailureText()
        is AiccEmailSendError.Draft -> error.failure.emailFailureText()
        is AiccEmailSendError.Link -> error.failure.emailChatText()
    }
    is AiccEmailProblem.Upload -> failure.reason?.takeIf { it.isNotBlank() }
        ?: stringResource(Res.string.aicc_email_upload_failed)
    // Uses the same resource as the NO_RECIPIENTS blocked state, so both paths show identical
    // wording.
    AiccEmailProblem.NoRecipients -> stringResource(Res.string.aicc_email_block_no_recipients)
}

/**
 * Every blocked state maps to a fixed string with no format arguments. A new state needs its own
 * branch here because this when is used as an expression and must be exhaustive.
 */
@Composable
internal fun AiccEmailBlocked.emailBlockedText(): String = when (this) {
    AiccEmailBlocked.NOT_OPEN -> stringResource(Res.string.aicc_email_not_open)
    AiccEmailBlocked.UPLOADING -> stringResource(Res.string.aicc_email_block_uploading)
    AiccEmailBlocked.INVALID_RECIPIENTS -> stringResource(Res.string.aicc_email_block_invalid)
    AiccEmailBlocked.NO_RECIPIENTS -> stringResource(Res.string.aicc_email_block_no_recipients)
    AiccEmailBlocked.TOO_LARGE -> stringResource(Res.string.aicc_email_block_too_large)
}
