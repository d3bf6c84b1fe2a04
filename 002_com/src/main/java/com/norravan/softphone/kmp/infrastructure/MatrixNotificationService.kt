package com.norravan.softphone.kmp.infrastructure

import io.ktor.http.Parameters
import io.ktor.http.formUrlEncode

const val CONTACT_CENTER_NOTIFICATION_DEEP_LINK = "softphoneapp://contact_center"

fun contactCenterNotificationDeepLink(
    roomId: String,
    thread: String? = null,
): String {
    // Values are form-URL-encoded, so room ids with reserved characters survive the query string.
    val query = Parameters.build {
        append("room", roomId)
        // A null or blank thread adds no parameter at all.
        thread?.takeIf { it.isNotBlank() }?.let { append("thread", it) }
    }.formUrlEncode()
    return "$CONTACT_CENTER_NOTIFICATION_DEEP_LINK?$query"
}

fun matrixRoomNotificationDeepLink(
    roomId: String,
    roomName: String,
    eventId: String? = null,
): String {
    val query = Parameters.build {
        append("roomId", roomId)
        // roomName is always appended, even when empty.
        append("roomName", roomName)
        // A null or blank eventId adds no parameter at all.
        eventId?.takeIf { it.isNotBlank() }?.let { append("eventId", it) }
    }.formUrlEncode()
    return "softphoneapp://matrix_room?$query"
}
