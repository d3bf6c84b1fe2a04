/*
 * Enumerates causes of a dropped conference connection, from a client-initiated leave to server,
 * room, signal, timeout and media failures.
 */
package com.norravan.softphone.core.model.conference

/** Why the conference connection dropped. */
enum class ConferenceDisconnectReason {
    UNKNOWN,
    CLIENT_INITIATED,
    DUPLICATE_IDENTITY,
    SERVER_SHUTDOWN,
    PARTICIPANT_REMOVED,
    ROOM_DELETED,
    ROOM_CLOSED,
    STATE_MISMATCH,
    JOIN_FAILURE,
    SIGNAL_CLOSE,
    CONNECTION_TIMEOUT,
    MEDIA_FAILURE,
}
