/*
 * Turns the templates feature's failure and validation types into localized text for the screen
 * and editor sheet, resolving each through Compose resource lookups, so every function here must
 * be called from a composable. Save errors reuse the request-failure mapping for everything except
 * a duplicate name, and name and body errors map directly to fixed strings.
 */
package com.norravan.softphone.kmp.presentation.screens.contactCenter.templates

import androidx.compose.runtime.Composable
import com.norravan.softphone.core.model.aicc.AiccFailure
import com.norravan.softphone.core.model.aicc.templates.AiccTemplateBodyError
import com.norravan.softphone.core.model.aicc.templates.AiccTemplateNameError
import com.norravan.softphone.core.model.aicc.templates.AiccTemplateSaveError
import torbeto.composeapp.generated.resources.Res
import torbeto.composeapp.generated.resources.aicc_templates_error_forbidden
import torbeto.composeapp.generated.resources.aicc_templates_error_name_long
import torbeto.composeapp.generated.resources.aicc_templates_error_name_required
import torbeto.composeapp.generated.resources.aicc_templates_error_name_taken
import torbeto.composeapp.generated.resources.aicc_templates_error_network
import torbeto.composeapp.generated.resources.aicc_templates_error_session
import torbeto.composeapp.generated.resources.aicc_templates_error_text_required
import torbeto.composeapp.generated.resources.aicc_templates_error_unknown
import torbeto.composeapp.generated.resources.aicc_templates_request_rejected
import org.jetbrains.compose.resources.stringResource

/**
 * Error shown on the templates screen for a failed request. A non-blank [reason] from the backend
 * wins; otherwise a localized text for the failure kind is used.
 */
@Composable
fun AiccFailure.templateFailureText(): String =
    reason?.takeIf { it.isNotBlank() } ?: when (this) {
        is AiccFailure.Network -> stringResource(Res.string.aicc_templates_error_network)
        is AiccFailure.Unauthorized -> stringResource(Res.string.aicc_templates_error_session)
        is AiccFailure.Forbidden -> stringResource(Res.string.aicc_templates_error_forbidden)
        is AiccFailure.Server -> stringResource(Res.string.aicc_templates_request_rejected, httpCode)
        is AiccFailure.Unexpected -> httpCode?.let {
            // An unexpected failure that still carries an HTTP code shares the rejected-request
            // text with server failures; only when the code is null does it fall back to the
            // generic unknown text.
            stringResource(Res.string.aicc_templates_request_rejected, it)
        } ?: stringResource(Res.string.aicc_templates_error_unknown)
    }

/** Error shown on the editor sheet: the duplicate-name case has its own dedicated text. */
@Composable
fun AiccTemplateSaveError.templateMessageText(): String = when (this) {
    // Because Other delegates to templateFailureText, a non-blank backend reason still overrides
    // the localized text there, while NameTaken never shows a backend reason.
    AiccTemplateSaveError.NameTaken ->
        stringResource(Res.string.aicc_templates_error_name_taken)
    is AiccTemplateSaveError.Other ->
        failure.templateFailureText()
}

/**
 * The when is exhaustive over the enum with no else branch, so adding an error constant fails
 * compilation until it gets a text here.
 */
@Composable
fun AiccTemplateNameError.templateMessageText(): String = when (this) {
    AiccTemplateNameError.REQUIRED -> stringResource(Res.string.aicc_templates_error_name_required)
    AiccTemplateNameError.TOO_LONG -> stringResource(Res.string.aicc_templates_error_name_long)
}

/**
 * The same exhaustive mapping applies to body errors, which have a single REQUIRED case.
 */
@Composable
fun AiccTemplateBodyError.templateMessageText(): String = when (this) {
    AiccTemplateBodyError.REQUIRED ->
        stringResource(Res.string.aicc_templates_error_text_required)
}
