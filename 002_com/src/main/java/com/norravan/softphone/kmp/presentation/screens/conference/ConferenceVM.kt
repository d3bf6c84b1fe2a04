package com.norravan.softphone.kmp.presentation.screens.conference

import com.norravan.softphone.core.model.conference.ConferenceDisconnectReason
import com.norravan.softphone.core.model.conference.ConferenceRoom
import com.norravan.softphone.core.model.conference.getEffectiveDisplayName

private const val ROOMS_POLL_INTERVAL_MS = 5_000L
private const val ROOMS_POLL_MAX_INTERVAL_MS = 120_000L
private const val ROOMS_POLL_MAX_BACKOFF_EXPONENT = 5

/**
 * As an exhaustive when expression, this will not compile after a new enum constant is added until
 * that constant gets a message; null shares the generic text.
 */
private fun disconnectReasonMessage(reason: ConferenceDisconnectReason?): String =
    when (reason) {
        ConferenceDisconnectReason.PARTICIPANT_REMOVED ->
            "Un administrador te sac\u00f3 de la conferencia"
        ConferenceDisconnectReason.DUPLICATE_IDENTITY ->
            "Se cerr\u00f3 la conferencia: se inici\u00f3 sesi\u00f3n con tu cuenta en otro dispositivo"
        ConferenceDisconnectReason.ROOM_DELETED,
        ConferenceDisconnectReason.ROOM_CLOSED ->
            "La sala de conferencia se cerr\u00f3"
        ConferenceDisconnectReason.SERVER_SHUTDOWN ->
            "El servidor de conferencia se reinici\u00f3 \u2014 puedes volver a entrar"
        ConferenceDisconnectReason.CLIENT_INITIATED,
        ConferenceDisconnectReason.UNKNOWN,
        null ->
            "Se sali\u00f3 de la conferencia inesperadamente \u2014 intenta entrar de nuevo"
        ConferenceDisconnectReason.CONNECTION_TIMEOUT,
        ConferenceDisconnectReason.SIGNAL_CLOSE ->
            "Se perdi\u00f3 la conexi\u00f3n con la conferencia \u2014 intenta entrar de nuevo"
        ConferenceDisconnectReason.MEDIA_FAILURE ->
            "Fall\u00f3 la conexi\u00f3n de audio/video \u2014 intenta entrar de nuevo"
        ConferenceDisconnectReason.JOIN_FAILURE,
        ConferenceDisconnectReason.STATE_MISMATCH ->
            "No se pudo mantener la conexi\u00f3n con la conferencia \u2014 intenta entrar de nuevo"
    }

/** Erreur d'autorisation/accès : le message contient « HTTP 401 » ou « HTTP 403 ». */
private fun Throwable.isAccessDenied(): Boolean {
    val msg = message.orEmpty()
    return msg.contains("HTTP 401") || msg.contains("HTTP 403")
}

/**
 * A trimmed, non-blank id that matches a room wins; otherwise, or when no room has that id, the
 * name is tried.
 */
fun findConferenceRoom(rooms: List<ConferenceRoom>, id: String?, name: String): ConferenceRoom? {
    id?.trim()?.takeIf { it.isNotEmpty() }?.let { targetId ->
        rooms.firstOrNull { it.id == targetId }?.let { return it }
    }
    // A blank name yields null, even when an id was given but matched nothing.
    val target = name.trim().takeIf { it.isNotEmpty() } ?: return null
    // Case-insensitive; the first room matching any of its four names wins, so list order decides
    // ties.
    return rooms.firstOrNull { room ->
        room.name.equals(target, ignoreCase = true) ||
            room.title.equals(target, ignoreCase = true) ||
            room.displayName.equals(target, ignoreCase = true) ||
            room.getEffectiveDisplayName().equals(target, ignoreCase = true)
    }
}
