package com.norravan.softphone.core.model.matrix

/**
 * Matrix access_token бота. **Секрет**: в `toString` не попадает.
 */
class BackofficeAiAgentToken(
    val slug: String,
    val matrixUserId: String,
    /** `null`, если токен не выдан. */
    val accessToken: String?,
    val tokenIssued: Boolean,
) {
    /** Секрет access_token скрыт — safe-логирование/дебаг не «протекут» токеном. */
    override fun toString(): String =
        "BackofficeAiAgentToken(slug=$slug, " +
                "matrixUserId=$matrixUserId, tokenIssued=$tokenIssued)"
}
