/*
 * Turns visit-domain values into user-facing text. Plain `labelRes`/`titleRes` extensions return
 * resource handles for callers to resolve. The `@Composable` functions resolve strings at once.
 * `stepText` hands ROOM steps to `roomText`, and both `errorText` and `failureMessage` send
 * rejections through the private `rejectionMessage` fallback chain. Summaries are built by
 * `AiccVisitsLib` using the current server dictionary's language and templates. `visitSummary`
 * caches that result per composition.
 */
package com.norravan.softphone.kmp.presentation.screens.contactCenter.visits

import androidx.compose.runtime.Composable
import androidx.compose.runtime.remember
import com.norravan.softphone.core.model.aicc.AiccFailure
import com.norravan.softphone.core.model.aicc.AiccServerMsg
import com.norravan.softphone.core.model.aicc.visits.AiccKvLabel
import com.norravan.softphone.core.model.aicc.visits.AiccVisitColumn
import com.norravan.softphone.core.model.aicc.visits.AiccVisitRoomKind
import com.norravan.softphone.core.model.aicc.visits.AiccVisitRoomLabel
import com.norravan.softphone.core.model.aicc.visits.AiccVisitStageFilter
import com.norravan.softphone.core.model.aicc.visits.AiccVisitStatus
import com.norravan.softphone.core.model.aicc.visits.AiccVisitStatusFilter
import com.norravan.softphone.core.model.aicc.visits.AiccVisitStep
import com.norravan.softphone.core.model.aicc.visits.AiccVisitStepKind
import com.norravan.softphone.core.model.aicc.visits.AiccVisitsError
import com.norravan.softphone.core.model.aicc.visits.AiccVisitsLib
import com.norravan.softphone.kmp.presentation.screens.contactCenter.AiccServerDict
import com.norravan.softphone.kmp.presentation.screens.contactCenter.LocalAiccServerDict
import com.norravan.softphone.kmp.presentation.screens.contactCenter.aiccServerText
import torbeto.composeapp.generated.resources.Res
import torbeto.composeapp.generated.resources.aicc_visits_error_offline
import torbeto.composeapp.generated.resources.aicc_visits_error_other
import torbeto.composeapp.generated.resources.aicc_visits_error_rejected
import torbeto.composeapp.generated.resources.aicc_visits_error_unavailable
import torbeto.composeapp.generated.resources.aicc_visits_filter_all
import torbeto.composeapp.generated.resources.aicc_visits_key_first_message
import torbeto.composeapp.generated.resources.aicc_visits_key_first_seen
import torbeto.composeapp.generated.resources.aicc_visits_key_last_seen
import torbeto.composeapp.generated.resources.aicc_visits_key_page
import torbeto.composeapp.generated.resources.aicc_visits_col_base
import torbeto.composeapp.generated.resources.aicc_visits_col_contragent
import torbeto.composeapp.generated.resources.aicc_visits_col_journey
import torbeto.composeapp.generated.resources.aicc_visits_col_mcn_id
import torbeto.composeapp.generated.resources.aicc_visits_col_summary
import torbeto.composeapp.generated.resources.aicc_visits_col_time
import torbeto.composeapp.generated.resources.aicc_visits_col_widget
import torbeto.composeapp.generated.resources.aicc_visits_quoted
import torbeto.composeapp.generated.resources.aicc_visits_room_contragent
import torbeto.composeapp.generated.resources.aicc_visits_room_own
import torbeto.composeapp.generated.resources.aicc_visits_room_showcase
import torbeto.composeapp.generated.resources.aicc_visits_room_thread
import torbeto.composeapp.generated.resources.aicc_visits_stage_missed
import torbeto.composeapp.generated.resources.aicc_visits_stage_opened
import torbeto.composeapp.generated.resources.aicc_visits_stage_room
import torbeto.composeapp.generated.resources.aicc_visits_stage_waiting
import torbeto.composeapp.generated.resources.aicc_visits_status_anonymous
import torbeto.composeapp.generated.resources.aicc_visits_status_found
import torbeto.composeapp.generated.resources.aicc_visits_status_not_checked
import torbeto.composeapp.generated.resources.aicc_visits_status_not_found
import torbeto.composeapp.generated.resources.aicc_visits_status_unavailable
import torbeto.composeapp.generated.resources.aicc_visits_step_creating
import torbeto.composeapp.generated.resources.aicc_visits_step_missed
import torbeto.composeapp.generated.resources.aicc_visits_step_not_wrote
import torbeto.composeapp.generated.resources.aicc_visits_step_opened
import torbeto.composeapp.generated.resources.aicc_visits_step_session
import torbeto.composeapp.generated.resources.aicc_visits_step_wrote
import org.jetbrains.compose.resources.StringResource
import org.jetbrains.compose.resources.stringResource

// Presentation adapter over AiccVisitsLib: translates visit vocabulary into UI strings.
// rejectionMessage prefers the localized server-supplied reasonMsg.

fun AiccVisitStatus.labelRes(): StringResource =
    when (this) {
        // The `when` has no `else` branch, so adding a status value will not compile until it is
        // mapped here.
        AiccVisitStatus.FOUND -> Res.string.aicc_visits_status_found
        AiccVisitStatus.ANONYMOUS -> Res.string.aicc_visits_status_anonymous
        AiccVisitStatus.NOT_FOUND -> Res.string.aicc_visits_status_not_found
        AiccVisitStatus.UNAVAILABLE -> Res.string.aicc_visits_status_unavailable
        AiccVisitStatus.NOT_CHECKED -> Res.string.aicc_visits_status_not_checked
    }

/**
 * Returns a handle rather than a string, so it can be called outside composition. Only ALL needs a
 * string of its own. The other filter entries reuse the status strings, so filter options and row
 * badges read identically.
 */
fun AiccVisitStatusFilter.labelRes(): StringResource =
    when (this) {
        // ALL shares `aicc_visits_filter_all` with the stage filter's ALL. Changing that string
        // affects both filters.
        AiccVisitStatusFilter.ALL -> Res.string.aicc_visits_filter_all
        AiccVisitStatusFilter.FOUND -> Res.string.aicc_visits_status_found
        AiccVisitStatusFilter.ANONYMOUS -> Res.string.aicc_visits_status_anonymous
        AiccVisitStatusFilter.NOT_FOUND -> Res.string.aicc_visits_status_not_found
        AiccVisitStatusFilter.UNAVAILABLE -> Res.string.aicc_visits_status_unavailable
    }

/**
 * Stage filters use their own `stage_*` strings, which are separate from the `step_*` strings that
 * `stepText` uses for timeline steps.
 */
fun AiccVisitStageFilter.labelRes(): StringResource =
    when (this) {
        AiccVisitStageFilter.ALL -> Res.string.aicc_visits_filter_all
        AiccVisitStageFilter.OPENED -> Res.string.aicc_visits_stage_opened
        AiccVisitStageFilter.WAITING -> Res.string.aicc_visits_stage_waiting
        AiccVisitStageFilter.MISSED -> Res.string.aicc_visits_stage_missed
        AiccVisitStageFilter.ROOM -> Res.string.aicc_visits_stage_room
    }

/**
 * Column header text. Every column maps to exactly one resource, and the exhaustive `when` makes
 * new columns fail to compile until they are added.
 */
fun AiccVisitColumn.titleRes(): StringResource =
    when (this) {
        AiccVisitColumn.TIME -> Res.string.aicc_visits_col_time
        AiccVisitColumn.WIDGET -> Res.string.aicc_visits_col_widget
        AiccVisitColumn.JOURNEY -> Res.string.aicc_visits_col_journey
        AiccVisitColumn.MCN_ID -> Res.string.aicc_visits_col_mcn_id
        AiccVisitColumn.BASE -> Res.string.aicc_visits_col_base
        AiccVisitColumn.CONTRAGENT -> Res.string.aicc_visits_col_contragent
        AiccVisitColumn.SUMMARY -> Res.string.aicc_visits_col_summary
    }

/**
 * Key labels for the key/value detail rows of a visit.
 */
fun AiccKvLabel.labelRes(): StringResource =
    when (this) {
        AiccKvLabel.FIRST_SEEN -> Res.string.aicc_visits_key_first_seen
        AiccKvLabel.FIRST_MESSAGE -> Res.string.aicc_visits_key_first_message
        AiccKvLabel.LAST_SEEN -> Res.string.aicc_visits_key_last_seen
        AiccKvLabel.PAGE -> Res.string.aicc_visits_key_page
    }

@Composable
fun roomText(label: AiccVisitRoomLabel): String {
    // The OTHER kind has no localized prefix. It returns the raw name, or "" when the name is
    // null, and skips both the quoting and the thread suffix below.
    val base = when (label.kind) {
        AiccVisitRoomKind.CONTRAGENT -> stringResource(Res.string.aicc_visits_room_contragent)
        AiccVisitRoomKind.SHOWCASE -> stringResource(Res.string.aicc_visits_room_showcase)
        AiccVisitRoomKind.OWN -> stringResource(Res.string.aicc_visits_room_own)
        AiccVisitRoomKind.OTHER -> return label.name.orEmpty()
    }
    // When a name is present, it is wrapped by the `aicc_visits_quoted` template and appended
    // after a space. For example, CONTRAGENT with name "N" gives "<contragent text> <quoted N>".
    // Without a name, only the base text remains.
    val withName = label.name?.let {
        "$base " + stringResource(Res.string.aicc_visits_quoted, it)
    } ?: base
    val thread = label.threadName
    // The thread suffix is added only for SHOWCASE. A `threadName` on CONTRAGENT or OWN rooms is
    // ignored. For example, SHOWCASE with no name and thread "T" gives "<showcase text> → <thread
    // text for T>".
    return if (label.kind == AiccVisitRoomKind.SHOWCASE && thread != null) {
        "$withName → " + stringResource(Res.string.aicc_visits_room_thread, thread)
    } else withName
}

@Composable
fun stepText(step: AiccVisitStep): String = when (step.kind) {
    AiccVisitStepKind.OPENED_WIDGET -> stringResource(Res.string.aicc_visits_step_opened)
    AiccVisitStepKind.DID_NOT_WRITE -> stringResource(Res.string.aicc_visits_step_not_wrote)
    AiccVisitStepKind.WROTE_FIRST -> stringResource(Res.string.aicc_visits_step_wrote)
    AiccVisitStepKind.SESSION_OPEN -> stringResource(Res.string.aicc_visits_step_session)
    // A ROOM step with a null room renders as an empty string rather than failing.
    AiccVisitStepKind.ROOM -> step.room?.let { roomText(it) }.orEmpty()
    AiccVisitStepKind.MISSED -> stringResource(Res.string.aicc_visits_step_missed)
    AiccVisitStepKind.CREATING_ROOM -> stringResource(Res.string.aicc_visits_step_creating)
}

@Composable
fun errorText(error: AiccVisitsError): String = when (error) {
    // Unavailable and Offline are matched by identity, while Rejected is matched by type because
    // it carries fields. The Rejected detail is still wrapped in the generic
    // `aicc_visits_error_other` template.
    AiccVisitsError.Unavailable -> stringResource(Res.string.aicc_visits_error_unavailable)
    AiccVisitsError.Offline -> stringResource(Res.string.aicc_visits_error_offline)
    is AiccVisitsError.Rejected -> stringResource(
        Res.string.aicc_visits_error_other,
        rejectionMessage(error.reason, error.httpCode, error.reasonMsg),
    )
}

/** Localized message for a transport [AiccFailure]. */
@Composable
fun failureMessage(failure: AiccFailure): String = when (failure) {
    is AiccFailure.Network -> failure.reason ?: stringResource(Res.string.aicc_visits_error_offline)
    else -> rejectionMessage(failure.reason, failure.httpCode, failure.reasonMsg)
}

/**
 * Shared by `errorText` and `failureMessage` so that both pick the same detail text for the same
 * inputs.
 */
@Composable
private fun rejectionMessage(reason: String?, httpCode: Int?, reasonMsg: AiccServerMsg?): String {
    // The order is: resolved server message, then raw reason, then HTTP code. A blank server text
    // falls through. The reason is skipped if it equals `reasonMsg.key`, so the untranslated key
    // is never shown. For example, a blank message, reason == key, and httpCode 403 give the
    // `aicc_visits_error_rejected` text with 403.
    val msg = aiccServerText(reasonMsg)
        ?.takeIf { it.isNotBlank() }
        ?: reason?.takeIf { it.isNotBlank() && it != reasonMsg?.key }
        ?: httpCode?.let { stringResource(Res.string.aicc_visits_error_rejected, it) }
    // If there is no usable message, reason or code, the offline text is used, so the result is
    // never empty or null.
    return msg ?: stringResource(Res.string.aicc_visits_error_offline)
}

/** Visit summary rendered in the dictionary's language. */
fun visitSummaryText(dict: AiccServerDict, summary: String, summaryMsg: AiccServerMsg?): String =
    AiccVisitsLib.summaryText(summary, summaryMsg, dict.language, dict::template)

/** Recomputes when the server dictionary (language) changes. */
@Composable
fun visitSummary(summary: String, summaryMsg: AiccServerMsg?): String {
    // Read from the composition local rather than passed in. A provider higher in the tree decides
    // which language is used.
    val dict = LocalAiccServerDict.current
    // The cache is keyed on the summary, its message and the dictionary. Providing a new
    // dictionary instance, for example after a language switch, forces the text to be rebuilt. An
    // unchanged dictionary returns the cached text.
    return remember(summary, summaryMsg, dict) { visitSummaryText(dict, summary, summaryMsg) }
}
