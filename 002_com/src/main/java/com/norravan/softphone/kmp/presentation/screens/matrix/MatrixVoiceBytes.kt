package com.norravan.softphone.kmp.presentation.screens.matrix

import com.norravan.softphone.core.model.matrix.MatrixMessage

/**
 * Résout les octets d'un message vocal :
 * 1) si `mxcUrl` est une `mxc://` → `mediaBytes(mxcUrl)` ;
 * 2) sinon, ou si ce chemin ne renvoie rien → `eventMediaBytes(roomId, eventId)`.
 *
 * `eventMediaBytes` prend l'event_id du message (`message.id`).
 */
internal suspend fun matrixVoiceBytes(
    message: MatrixMessage,
    matrix: MatrixVM,
): ByteArray? {
    val direct = message.mxcUrl
        ?.takeIf { it.startsWith("mxc://") }
        ?.let { matrix.mediaBytes(it) }
    // A missing or non-mxc URL, or a null from mediaBytes, falls back to the event id; returns
    // null if both fail.
    return direct ?: matrix.eventMediaBytes(message.roomId, message.id)
}
