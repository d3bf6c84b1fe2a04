/*
 * Decides how a room is opened and what its pane shows, from sync membership, availability and
 * access flags, and condenses failure text for display and logs. Both deciders are rule chains
 * where the first matching branch wins; the text helpers drop blank input to null and mask
 * identifiers before truncating.
 */
package com.norravan.softphone.kmp.presentation.screens.matrix

import com.norravan.softphone.core.model.matrix.MatrixRoom
import com.norravan.softphone.core.model.matrix.MatrixRoomAvailability

enum class BackofficeRoomResolution {
    READY,
    REQUEST_ACCESS,
    ENTER_AND_JOIN,
}

/**
 * A room in the sync list is READY even if access must be requested, unless history was denied;
 * with historyDenied true, in sync and ACCESS_REQUEST_REQUIRED, the result is REQUEST_ACCESS.
 */
internal fun backofficeRoomResolution(roomId: String, syncRooms: List<MatrixRoom>, rooms: List<MatrixRoom>, historyDenied: Boolean = false): BackofficeRoomResolution {
    return when {
        !historyDenied && syncRooms.any { it.id == roomId } -> BackofficeRoomResolution.READY
        rooms.firstOrNull { it.id == roomId }?.availability == MatrixRoomAvailability.ACCESS_REQUEST_REQUIRED -> BackofficeRoomResolution.REQUEST_ACCESS
        else -> BackofficeRoomResolution.ENTER_AND_JOIN
    }
}

/** What the room pane shows: the timeline, an entry step, an access request, or no access. */
internal enum class BackofficeRoomView { TIMELINE, ENTRY, REQUEST_ACCESS, NO_ACCESS }

internal fun backofficeRoomView(
    availability: MatrixRoomAvailability?,
    inSync: Boolean,
    noAccess: Boolean,
    historyDenied: Boolean,
): BackofficeRoomView = when {
    // noAccess overrides everything; DIRECT rooms show the timeline even when out of sync or
    // history is denied.
    noAccess -> BackofficeRoomView.NO_ACCESS
    availability == MatrixRoomAvailability.DIRECT -> BackofficeRoomView.TIMELINE
    inSync && !historyDenied -> BackofficeRoomView.TIMELINE
    availability == MatrixRoomAvailability.ACCESS_REQUEST_REQUIRED -> BackofficeRoomView.REQUEST_ACCESS
    else -> BackofficeRoomView.ENTRY
}

private val MATRIX_STATUS = Regex("statusCode=(\\d{3})")

private val MATRIX_ERROR = Regex("error=([^)]*)\\)")

private const val DIAG_TEXT_MAX = 160

// Condenses a Matrix failure message to "HTTP <status>: <reason>" when those parts can be found.
internal fun backofficeMatrixFailureText(message: String?): String? {
    // For "statusCode=403 ... error=Forbidden)" this returns "HTTP 403: Forbidden"; an error
    // without a status is ignored and the trimmed text returned.
    val text = message?.trim()?.takeIf { it.isNotEmpty() } ?: return null
    val status = MATRIX_STATUS.find(text)?.groupValues?.get(1)
    val error = MATRIX_ERROR.find(text)?.groupValues?.get(1)?.trim()?.takeIf { it.isNotEmpty() }
    return when {
        status != null && error != null -> "HTTP $status: $error"
        status != null -> "HTTP $status"
        else -> text
    }
}

internal fun backofficeRoomEntryReason(enterError: String?, joinError: String?): String {
    val join = backofficeMatrixFailureText(joinError)
    val enter = enterError?.trim()?.takeIf { it.isNotEmpty() }?.let { "rooms/enter: $it" }
    // Join text comes first; with neither error present the result is the dash placeholder, never
    // empty.
    return listOfNotNull(join, enter).joinToString("; ").ifEmpty { "—" }
}

private val DIAG_MXID = Regex("@[^\\s:@]+:[^\\s,;)\\]]+")

private val DIAG_EMAIL = Regex("[^\\s@<>()]+@[^\\s@<>()]+\\.[a-zA-Z]{2,}")

private val DIAG_SPACES = Regex("\\s+")

// Flattens whitespace, masks Matrix user IDs and e-mail addresses, and truncates to DIAG_TEXT_MAX.
internal fun backofficeDiagSafe(text: String?): String? {
    val flat = text?.replace(DIAG_SPACES, " ")?.trim()?.takeIf { it.isNotEmpty() } ?: return null
    // Masking runs before truncation, so a cut cannot expose part of an identifier; over 160
    // characters keeps the first 160 plus an ellipsis.
    val masked = flat.replace(DIAG_MXID, "@…").replace(DIAG_EMAIL, "…@…")
    return if (masked.length <= DIAG_TEXT_MAX) masked else masked.take(DIAG_TEXT_MAX) + "…"
}

/**
 * Fields keep a fixed order; history is appended raw without a key, and only error goes through
 * backofficeDiagSafe.
 */
internal fun backofficeRoomOpenDiagLine(diag: BackofficeRoomOpenDiag): String = buildString {
    append("room=").append(diag.roomId)
    field("outcome", diag.outcome)
    field("type", diag.roomType)
    field("catalog", diag.catalogAccess)
    field("availability", diag.availability?.name?.lowercase())
    field("sync", if (diag.inSync) "yes" else "no")
    field("enter", diag.enter)
    field("join", diag.join)
    field("unread", diag.unread)
    field("messages", diag.messages)
    diag.history?.let { append(' ').append(it) }
    backofficeDiagSafe(diag.error)?.let { append(" error=").append(it) }
}

/**
 * Null or blank values print as "-", so each key always appears, for example catalog=- when
 * catalogAccess is null.
 */
private fun StringBuilder.field(key: String, value: Any?) {
    append(' ').append(key).append('=').append(value?.toString()?.takeIf { it.isNotBlank() } ?: "-")
}

const val BACKOFFICE_ROOM_OPEN_TAG = "BackofficeRoomOpen"
