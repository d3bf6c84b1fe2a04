package com.norravan.softphone.core_data.aicc.chat

/** Matrix access token for the AICC account. `toString` leaves the token out. */
class AiccMatrixKey(
    val accessToken: String,
    val userId: String,
    val serverName: String,
    val expiresAtMs: Long?,
) {
    /**
     * Lists every field except accessToken, so logging a key never prints the token.
     */
    override fun toString(): String =
        "AiccMatrixKey(userId=$userId, serverName=$serverName, expiresAtMs=$expiresAtMs)"
}
