package com.norravan.softphone.core.model.matrix

fun matrixServerNameOf(userId: String?): String? {
    val value = userId?.trim().orEmpty()
    if (!value.startsWith('@')) return null
    // With no colon both parts are empty, so "@alice" yields null. "@a:host:8448" yields
    // "host:8448".
    val localpart = value.substring(1).substringBefore(':', missingDelimiterValue = "")
    val server = value.substringAfter(':', missingDelimiterValue = "")
    return server.takeIf { localpart.isNotEmpty() && it.isNotBlank() }
}

fun matrixLocalpartOf(userId: String): String {
    // Nothing is validated: "alice" and "@alice:x" both give "alice".
    return userId.trim().removePrefix("@").substringBefore(':')
}

/**
 * Decide whether a BackOffice-issued identifier refers to the signed-in user.
 *
 * BackOffice may send a full Matrix ID (@user:server) or only a localpart
 * (user). A full ID must match the session ID (ignoring case); a bare localpart can match across homeservers.
 */
fun matchesBackofficeAuthUser(authUserId: String?, sessionUserId: String?): Boolean {
    val authId = authUserId?.trim().orEmpty()
    if (authId.isEmpty()) return false
    val sessionId = sessionUserId?.trim().orEmpty()
    // A session ID without a server part never matches anything.
    if (matrixServerNameOf(sessionId) == null) return false
    return if (authId.contains(':')) {
        // A bare "alice:x" gains an @ so it compares as "@alice:x".
        val normalized = if (authId.startsWith('@')) authId else "@$authId"
        normalized.equals(sessionId, ignoreCase = true)
    } else {
        val localpart = matrixLocalpartOf(authId)
        localpart.isNotEmpty() &&
            localpart.equals(matrixLocalpartOf(sessionId), ignoreCase = true)
    }
}
