package com.norravan.softphone.kmp.presentation.screens.contactCenter.groups

import androidx.compose.runtime.Composable
import com.norravan.softphone.core.model.aicc.AiccFailure
import com.norravan.softphone.core.model.aicc.groups.AiccConnectorLabel
import com.norravan.softphone.core.model.aicc.groups.AiccGroupNameError
import com.norravan.softphone.core.model.aicc.groups.AiccGroupSaveError
import com.norravan.softphone.kmp.presentation.screens.contactCenter.aiccServerText
import torbeto.composeapp.generated.resources.Res
import torbeto.composeapp.generated.resources.aicc_groups_connector_no_name
import torbeto.composeapp.generated.resources.aicc_groups_connector_unknown
import torbeto.composeapp.generated.resources.aicc_groups_error_base_down
import torbeto.composeapp.generated.resources.aicc_groups_error_forbidden
import torbeto.composeapp.generated.resources.aicc_groups_error_name_long
import torbeto.composeapp.generated.resources.aicc_groups_error_name_required
import torbeto.composeapp.generated.resources.aicc_groups_error_name_taken
import torbeto.composeapp.generated.resources.aicc_groups_error_network
import torbeto.composeapp.generated.resources.aicc_groups_error_session
import torbeto.composeapp.generated.resources.aicc_groups_error_unknown
import torbeto.composeapp.generated.resources.aicc_groups_error_unknown_users
import torbeto.composeapp.generated.resources.aicc_groups_request_rejected
import org.jetbrains.compose.resources.stringResource

/**
 * Resolves a failure to its localized text — the backend's message when it
 * provided a non-blank one via `reasonMsg`, otherwise a bundled fallback
 * per failure type. The Server and Unexpected fallbacks include the HTTP
 * status code when known.
 */
@Composable
internal fun AiccFailure.messageText(): String {
    // A blank server text counts as absent, so an empty message never skips the raw reason or the
    // bundled fallbacks below.
    aiccServerText(reasonMsg)?.takeIf { it.isNotBlank() }?.let { return it }
    // Last resort before the bundled fallback: the raw `reason`, unless it
    // is blank or merely echoes the key.
    reason?.takeIf { it.isNotBlank() && it != reasonMsg?.key }?.let { return it }
    // Reached only when neither server text nor a usable raw reason exists; this when has no else
    // branch, so a new failure type needs its own fallback here.
    return when (this) {
        is AiccFailure.Network -> stringResource(Res.string.aicc_groups_error_network)
        is AiccFailure.Unauthorized -> stringResource(Res.string.aicc_groups_error_session)
        is AiccFailure.Forbidden -> stringResource(Res.string.aicc_groups_error_forbidden)
        is AiccFailure.Server -> stringResource(Res.string.aicc_groups_request_rejected, httpCode)
        is AiccFailure.Unexpected -> httpCode?.let {
            // Unlike Server, an Unexpected failure may carry no HTTP status; without one it shows
            // the generic unknown-error text instead of a code.
            stringResource(Res.string.aicc_groups_request_rejected, it)
        } ?: stringResource(Res.string.aicc_groups_error_unknown)
    }
}

/** Resolves a group create/update business failure to its localized text. */
@Composable
internal fun AiccGroupSaveError.messageText(): String = when (this) {
    // These known save errors always use bundled text and never show a server message; only Other
    // goes through the failure chain above.
    AiccGroupSaveError.NameTaken -> stringResource(Res.string.aicc_groups_error_name_taken)
    AiccGroupSaveError.BaseDown -> stringResource(Res.string.aicc_groups_error_base_down)
    AiccGroupSaveError.UnknownUsers -> stringResource(Res.string.aicc_groups_error_unknown_users)
    is AiccGroupSaveError.Other -> failure.messageText()
}

/** Resolves a group-name validation failure to its localized text. */
@Composable
internal fun AiccGroupNameError.messageText(): String = when (this) {
    AiccGroupNameError.REQUIRED -> stringResource(Res.string.aicc_groups_error_name_required)
    AiccGroupNameError.TOO_LONG -> stringResource(Res.string.aicc_groups_error_name_long)
}

/**
 * Resolves a connector's display label — the connector's own name, a localized
 * "no name" placeholder, or a localized "unknown" label with a short id.
 */
@Composable
internal fun AiccConnectorLabel.text(): String = when (this) {
    is AiccConnectorLabel.Named -> name
    // Only the placeholders are localized; Named returns the connector's own name unchanged.
    AiccConnectorLabel.NoName -> stringResource(Res.string.aicc_groups_connector_no_name)
    is AiccConnectorLabel.Unknown -> stringResource(Res.string.aicc_groups_connector_unknown, shortId)
}
