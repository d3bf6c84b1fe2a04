/*
 * Turns the Connectors section's shared core model values into Compose Multiplatform string
 * resources, icons and ready display strings. These values are connector states, channel
 * capabilities, menu actions, field validation errors, call preview warnings, session-timeout
 * units, fields and problems, failures and notices. The non-composable mappers return a
 * StringResource that the caller resolves. The @Composable ones resolve text through
 * stringResource themselves, so they can only run inside composition. aiccFailureText is the
 * common fallback chain for failures, and aiccNoticeText reuses it for each notice that carries a
 * failure. tone() and durationMillis() choose how a notice is shown, and no function here keeps
 * state between calls.
 */
package com.norravan.softphone.kmp.presentation.screens.contactCenter.connectors

import androidx.compose.material.icons.Icons
import androidx.compose.material.icons.automirrored.rounded.Chat
import androidx.compose.material.icons.automirrored.rounded.Send
import androidx.compose.material.icons.rounded.Call
import androidx.compose.material.icons.rounded.Email
import androidx.compose.material.icons.rounded.Extension
import androidx.compose.runtime.Composable
import androidx.compose.ui.graphics.vector.ImageVector

import com.norravan.softphone.core.model.aicc.AiccFailure
import com.norravan.softphone.core.model.aicc.connectors.AiccCallPreviewWarning
import com.norravan.softphone.core.model.aicc.connectors.AiccChannelCapability
import com.norravan.softphone.core.model.aicc.connectors.AiccConnectorAction
import com.norravan.softphone.core.model.aicc.connectors.AiccConnectorFieldError
import com.norravan.softphone.core.model.aicc.connectors.AiccConnectorLabels
import com.norravan.softphone.core.model.aicc.connectors.AiccConnectorState
import com.norravan.softphone.core.model.aicc.connectors.AiccDuration
import com.norravan.softphone.core.model.aicc.connectors.AiccDurationField
import com.norravan.softphone.core.model.aicc.connectors.AiccDurationUnit
import com.norravan.softphone.core.model.aicc.connectors.AiccSessionCloseProblem
import com.norravan.softphone.core.model.aicc.connectors.AiccSessionCloseRules
import com.norravan.softphone.kmp.presentation.screens.contactCenter.aiccServerText

import torbeto.composeapp.generated.resources.*

import org.jetbrains.compose.resources.StringResource
import org.jetbrains.compose.resources.stringResource

/** Все строки модалок/чипов/описаний раздела «Коннекторы» — локализуемые. */
@Composable
internal fun rememberAiccConnectorLabels(): AiccConnectorLabels = AiccConnectorLabels(
    channelEmail = stringResource(Res.string.aicc_connectors_channel_email),
    channelWidget = stringResource(Res.string.aicc_connectors_channel_widget),
    channelCall = stringResource(Res.string.aicc_connectors_channel_call),
    kindPhone = stringResource(Res.string.aicc_connectors_call_kind_phone),
    kindVpbx = stringResource(Res.string.aicc_connectors_call_kind_vpbx),
    transcriptionStreaming = stringResource(Res.string.aicc_connectors_transcription_streaming),
    transcriptionAsync = stringResource(Res.string.aicc_connectors_transcription_async),
    transcriptionBoth = stringResource(Res.string.aicc_connectors_transcription_both),
    noSchema = stringResource(Res.string.aicc_connectors_call_no_schema),
)

/** Иконка модальности коннектора. */
internal fun aiccChannelIcon(kind: String): ImageVector = when (kind) {
    "widget" -> Icons.AutoMirrored.Rounded.Chat
    "call" -> Icons.Rounded.Call
    "email" -> Icons.Rounded.Email
    "telegram" -> Icons.AutoMirrored.Rounded.Send
    else -> Icons.Rounded.Extension
}

/** Поверхностные ошибки MCN Connectors. Ветки NotFound нет. */
@Composable
internal fun aiccFailureText(failure: AiccFailure): String {
    // Сначала сообщение сервера, затем сырой reason (если это не ключ сообщения);
    // без текста — локализованный пресет по статусу ниже.
    aiccServerText(failure.reasonMsg)?.takeIf { it.isNotBlank() }?.let { return it }
    // The raw reason is used only when it is not blank and differs from the message key. This
    // keeps a bare key from reaching the user when aiccServerText gave no text for it. If
    // reasonMsg is null, the key comparison is against null, so any non-blank reason passes. For
    // example, reason "a.b" with a key of "a.b" falls through to the presets below.
    failure.reason?.takeIf { it.isNotBlank() && it != failure.reasonMsg?.key }?.let { return it }
    // This point is reached only when neither the server text nor the raw reason produced
    // anything. Unauthorized and Network get fixed presets. Any other failure that has an httpCode
    // formats that code into the "request rejected" string, so 409 becomes that text with 409 in
    // it. A failure without a code gets the generic unexpected-error text.
    return when (failure) {
        is AiccFailure.Unauthorized -> stringResource(Res.string.aicc_connectors_error_unauthorized)
        is AiccFailure.Network -> stringResource(Res.string.aicc_connectors_error_network)
        else -> failure.httpCode?.let { stringResource(Res.string.aicc_connectors_common_request_rejected, it) }
            ?: stringResource(Res.string.aicc_connectors_error_unexpected)
    }
}

/** Подпись статуса коннектора (общий core-маппинг → ресурс KMP). */
internal fun AiccConnectorState.labelRes(): StringResource = when (this) {
    // The when has no else branch, so it must stay exhaustive. A state added to the core type
    // stops the build until it gets a resource here, and UNKNOWN still gets its own label.
    AiccConnectorState.ACTIVE -> Res.string.aicc_connectors_state_active
    AiccConnectorState.SUSPENDED -> Res.string.aicc_connectors_state_suspended
    AiccConnectorState.REVOKED -> Res.string.aicc_connectors_state_revoked
    AiccConnectorState.DRAFT -> Res.string.aicc_connectors_state_draft
    AiccConnectorState.UNKNOWN -> Res.string.aicc_connectors_state_unknown
}

/** Чип режима: локализуем два известных значения, иначе как пришло. */
@Composable
internal fun aiccModeLabel(mode: String): String = when (mode) {
    "webhook" -> stringResource(Res.string.aicc_connectors_mode_webhook)
    "polling" -> stringResource(Res.string.aicc_connectors_mode_polling)
    else -> mode
}

/**
 * Maps each capability to its chip label. UNKNOWN deliberately yields null, so callers must handle
 * a missing resource, for example by skipping the chip, rather than showing text for an
 * unrecognised capability.
 */
internal fun AiccChannelCapability.labelRes(): StringResource? = when (this) {
    AiccChannelCapability.TEXT -> Res.string.aicc_connectors_capability_text
    AiccChannelCapability.RICH_TEXT -> Res.string.aicc_connectors_capability_rich_text
    AiccChannelCapability.BUTTONS_INLINE -> Res.string.aicc_connectors_capability_buttons_inline
    AiccChannelCapability.BUTTONS_KEYBOARD -> Res.string.aicc_connectors_capability_buttons_keyboard
    AiccChannelCapability.ATTACHMENTS_IMAGE -> Res.string.aicc_connectors_capability_attachments_image
    AiccChannelCapability.ATTACHMENTS_FILE -> Res.string.aicc_connectors_capability_attachments_file
    AiccChannelCapability.AUDIO -> Res.string.aicc_connectors_capability_audio
    AiccChannelCapability.TYPING_INDICATOR -> Res.string.aicc_connectors_capability_typing_indicator
    AiccChannelCapability.READ_RECEIPTS -> Res.string.aicc_connectors_capability_read_receipts
    AiccChannelCapability.THREADS -> Res.string.aicc_connectors_capability_threads
    AiccChannelCapability.PROACTIVE_SEND -> Res.string.aicc_connectors_capability_proactive_send
    AiccChannelCapability.SESSION_WINDOW -> Res.string.aicc_connectors_capability_session_window
    AiccChannelCapability.TEMPLATE_REQUIRED -> Res.string.aicc_connectors_capability_template_required
    AiccChannelCapability.REPLIES -> Res.string.aicc_connectors_capability_replies
    AiccChannelCapability.REACTIONS -> Res.string.aicc_connectors_capability_reactions
    AiccChannelCapability.EDIT_MESSAGES -> Res.string.aicc_connectors_capability_edit_messages
    AiccChannelCapability.DELETE_MESSAGES -> Res.string.aicc_connectors_capability_delete_messages
    AiccChannelCapability.CLIENT_EDITS -> Res.string.aicc_connectors_capability_client_edits
    AiccChannelCapability.CLIENT_DELETES -> Res.string.aicc_connectors_capability_client_deletes
    AiccChannelCapability.UNKNOWN -> null
}

/** Подпись действия пункта меню. */
internal fun AiccConnectorAction.labelRes(): StringResource = when (this) {
    // Each menu action maps to exactly one label. Because there is no else branch, a new action
    // cannot reach the menu without a label.
    AiccConnectorAction.EDIT -> Res.string.aicc_connectors_menu_edit
    AiccConnectorAction.OPEN -> Res.string.aicc_connectors_menu_open
    AiccConnectorAction.EMBED -> Res.string.aicc_connectors_menu_embed
    AiccConnectorAction.SEND -> Res.string.aicc_connectors_menu_send
    AiccConnectorAction.SUSPEND -> Res.string.aicc_connectors_menu_suspend
    AiccConnectorAction.ACTIVATE -> Res.string.aicc_connectors_menu_activate
    AiccConnectorAction.DELETE -> Res.string.aicc_connectors_menu_delete
}

// ===== Ошибки валидации полей (общий тип AiccConnectorFieldError → ресурс KMP) =====

internal fun AiccConnectorFieldError.labelRes(): StringResource = when (this) {
    // Name and token errors use generic connector keys. The number and schema errors use call-form
    // keys, and the display-name and public-address errors use email-form keys. The same shared
    // error type therefore serves all three connector forms.
    AiccConnectorFieldError.NAME_REQUIRED -> Res.string.aicc_connectors_error_name_required
    AiccConnectorFieldError.TOKEN_REQUIRED -> Res.string.aicc_connectors_error_token_required
    AiccConnectorFieldError.NUMBER_REQUIRED -> Res.string.aicc_connectors_call_error_number_required
    AiccConnectorFieldError.NUMBER_INVALID -> Res.string.aicc_connectors_call_error_number_invalid
    AiccConnectorFieldError.SCHEMAS_REQUIRED -> Res.string.aicc_connectors_call_error_schemas_required
    AiccConnectorFieldError.DISPLAY_NAME_REQUIRED -> Res.string.aicc_connectors_email_error_display_name_required
    AiccConnectorFieldError.PUBLIC_ADDRESS_INVALID -> Res.string.aicc_connectors_email_error_public_address_invalid
}

/**
 * Unlike capabilities, every preview warning, UNKNOWN included, resolves to text, so the call
 * preview never has to drop a warning.
 */
internal fun AiccCallPreviewWarning.labelRes(): StringResource = when (this) {
    AiccCallPreviewWarning.NOT_FOUND -> Res.string.aicc_connectors_call_preview_not_found
    AiccCallPreviewWarning.KIND_VPBX -> Res.string.aicc_connectors_call_preview_kind_vpbx
    AiccCallPreviewWarning.KIND_PHONE -> Res.string.aicc_connectors_call_preview_kind_phone
    AiccCallPreviewWarning.DOWN -> Res.string.aicc_connectors_call_preview_down
    AiccCallPreviewWarning.UNKNOWN -> Res.string.aicc_connectors_call_preview_unknown
}

// ===== Таймаут сессии — общий AiccSessionCloseRules → ресурсы KMP =====

internal fun AiccDurationUnit.labelRes(): StringResource = when (this) {
    // Supplies the unit word that durationText appends after the formatted number.
    AiccDurationUnit.MIN -> Res.string.aicc_connectors_session_close_unit_min
    AiccDurationUnit.H -> Res.string.aicc_connectors_session_close_unit_h
}

/**
 * Supplies the field name that aiccProblemText puts first in the out-of-range message.
 */
internal fun AiccDurationField.labelRes(): StringResource = when (this) {
    AiccDurationField.WAIT_CLIENT -> Res.string.aicc_connectors_session_close_wait_client
    AiccDurationField.OPERATOR_IDLE -> Res.string.aicc_connectors_session_close_operator_idle
    AiccDurationField.CLIENT_LEFT_GRACE -> Res.string.aicc_connectors_session_close_client_left_grace
    AiccDurationField.WARN_BEFORE -> Res.string.aicc_connectors_session_close_warn_before
}

/** Значение с единицей измерения, напр. «3 мин» / «1 ч». */
@Composable
private fun durationText(duration: AiccDuration): String =
    AiccSessionCloseRules.formatValue(duration.value) + " " + stringResource(duration.unit.labelRes())

/**
 * Первая ошибка проверки таймаута — общий AiccSessionCloseProblem → локализованная строка.
 */
@Composable
internal fun aiccProblemText(problem: AiccSessionCloseProblem): String = when (problem) {
    // WarnTooLate has no parameters and shows fixed text. OutOfRange fills the resource with three
    // arguments in order: the field label, the minimum and the maximum. Each bound goes through
    // durationText, which produces formatValue of the number, a space and the unit label. For
    // example, a minimum of 3 MIN becomes formatValue(3) followed by the minute label.
    AiccSessionCloseProblem.WarnTooLate -> stringResource(Res.string.aicc_connectors_session_close_warn_too_late)
    is AiccSessionCloseProblem.OutOfRange -> stringResource(
        Res.string.aicc_connectors_session_close_out_of_range,
        stringResource(problem.field.labelRes()),
        durationText(problem.min),
        durationText(problem.max),
    )
}

// ===== Notice (AiccConnectorsNotice, общий тип → строка) =====

/** Тон уведомления: предупреждение, ошибка или успех. */
internal fun AiccConnectorsNotice.tone(): AiccNoticeTone = when (this) {
    // Only CallSyncSchemaMissing and CreateGroupsFailed are warnings. The listed failure and
    // copy-error notices are errors. Everything else falls into else and counts as success, so a
    // newly added notice is shown as success unless it is added to one of these lists.
    AiccConnectorsNotice.CallSyncSchemaMissing,
    is AiccConnectorsNotice.CreateGroupsFailed,
    -> AiccNoticeTone.WARNING
    is AiccConnectorsNotice.StateChangeFailed, is AiccConnectorsNotice.CallSyncFailed,
    is AiccConnectorsNotice.SendFailed, is AiccConnectorsNotice.Failed,
    AiccConnectorsNotice.DeletedUnbindFailed, AiccConnectorsNotice.CallSyncDown,
    AiccConnectorsNotice.CopyFailed, AiccConnectorsNotice.CodeCopyFailed,
    AiccConnectorsNotice.WidgetFixErrors, AiccConnectorsNotice.WidgetIconRejected,
    is AiccConnectorsNotice.WidgetIconFailed,
    -> AiccNoticeTone.ERROR
    else -> AiccNoticeTone.SUCCESS
}

/**
 * Returns milliseconds. The six copy confirmations last 1500 and every other notice lasts 5555.
 * CopyFailed and CodeCopyFailed are not in the short list, so they get the longer time.
 */
internal fun AiccConnectorsNotice.durationMillis(): Long = when (this) {
    // Подтверждения копирования короткие, остальные — обычной длительности.
    AiccConnectorsNotice.IdCopied, AiccConnectorsNotice.CodeCopied,
    AiccConnectorsNotice.Copied, AiccConnectorsNotice.TokenCopied,
    AiccConnectorsNotice.AnchorCopied, AiccConnectorsNotice.AnchorIdCopied,
    -> 1_500L
    else -> 5_555L
}

/**
 * Notices without data map straight to one resource each. Notices carrying a failure embed
 * aiccFailureText as the format argument, while Failed shows the failure text alone with no
 * wrapper. WidgetIconRejected shows the upload hint instead of a dedicated error string. With no
 * else branch, every notice must be listed here.
 */
@Composable
internal fun aiccNoticeText(notice: AiccConnectorsNotice): String = when (notice) {
    AiccConnectorsNotice.Created -> stringResource(Res.string.aicc_connectors_created)
    AiccConnectorsNotice.SettingsSaved -> stringResource(Res.string.aicc_connectors_settings_saved)
    AiccConnectorsNotice.Suspended -> stringResource(Res.string.aicc_connectors_suspended)
    AiccConnectorsNotice.Enabled -> stringResource(Res.string.aicc_connectors_enabled)
    AiccConnectorsNotice.Deleted -> stringResource(Res.string.aicc_connectors_deleted)
    AiccConnectorsNotice.DeletedUnbindFailed -> stringResource(Res.string.aicc_connectors_deleted_unbind_failed)
    AiccConnectorsNotice.CallSyncDone -> stringResource(Res.string.aicc_connectors_call_sync_done)
    AiccConnectorsNotice.CallSyncDown -> stringResource(Res.string.aicc_connectors_call_sync_down)
    AiccConnectorsNotice.CallSyncSchemaMissing -> stringResource(Res.string.aicc_connectors_call_sync_schema_missing)
    AiccConnectorsNotice.SendAccepted -> stringResource(Res.string.aicc_connectors_send_accepted)
    AiccConnectorsNotice.SendAlready -> stringResource(Res.string.aicc_connectors_send_already)
    AiccConnectorsNotice.Renamed -> stringResource(Res.string.aicc_connectors_renamed)
    AiccConnectorsNotice.IdCopied -> stringResource(Res.string.aicc_connectors_fact_id_copied)
    AiccConnectorsNotice.CodeCopied -> stringResource(Res.string.aicc_connectors_embed_copied)
    AiccConnectorsNotice.Copied -> stringResource(Res.string.aicc_connectors_common_copied)
    AiccConnectorsNotice.CopyFailed -> stringResource(Res.string.aicc_connectors_common_failed_to_copy)
    AiccConnectorsNotice.CodeCopyFailed -> stringResource(Res.string.aicc_connectors_embed_copy_failed)
    AiccConnectorsNotice.TokenCopied -> stringResource(Res.string.aicc_connectors_widget_token_copied)
    AiccConnectorsNotice.AnchorCopied -> stringResource(Res.string.aicc_connectors_widget_anchor_copied)
    AiccConnectorsNotice.AnchorIdCopied -> stringResource(Res.string.aicc_connectors_widget_anchor_id_copied)
    AiccConnectorsNotice.WidgetFixErrors -> stringResource(Res.string.aicc_connectors_widget_fix_errors)
    AiccConnectorsNotice.WidgetIconRejected -> stringResource(Res.string.aicc_connectors_widget_upload_hint)
    is AiccConnectorsNotice.CreateGroupsFailed ->
        stringResource(Res.string.aicc_connectors_create_groups_failed, aiccFailureText(notice.failure))
    is AiccConnectorsNotice.StateChangeFailed ->
        stringResource(Res.string.aicc_connectors_state_change_failed, aiccFailureText(notice.failure))
    is AiccConnectorsNotice.CallSyncFailed ->
        stringResource(Res.string.aicc_connectors_call_sync_failed, aiccFailureText(notice.failure))
    is AiccConnectorsNotice.SendFailed ->
        stringResource(Res.string.aicc_connectors_send_failed, aiccFailureText(notice.failure))
    is AiccConnectorsNotice.Failed -> aiccFailureText(notice.failure)
    is AiccConnectorsNotice.WidgetIconFailed ->
        stringResource(Res.string.aicc_connectors_widget_upload_failed, aiccFailureText(notice.failure))
}

/**
 * Placeholder for the email connector's public address field. It is resolved in composition so it
 * follows the current locale.
 */
@Composable
internal fun aiccEmailPublicAddressPlaceholder(): String =
    stringResource(Res.string.aicc_connectors_email_public_address_placeholder)

/**
 * Placeholder for the email connector's humans field. Like the address placeholder, it must be
 * called from a composable.
 */
@Composable
internal fun aiccEmailHumansPlaceholder(): String =
    stringResource(Res.string.aicc_connectors_email_humans_placeholder)
