package com.norravan.softphone.core_data.aicc.chat

import com.norravan.softphone.core.model.aicc.AiccSecretRedaction
import com.norravan.softphone.core.model.aicc.chat.AiccChatFailure

const val AICC_MATRIX_AUTH_PATH = "/matrix-api/api/v1/matrix/auth"
const val AICC_MATRIX_BRIDGE_PREFIX = "/matrix-api/api/v1"

/** Client-server API v3 prefix. */
const val AICC_MATRIX_CLIENT_V3 = "/_matrix/client/v3"

/** Client-server API v1 prefix. */
const val AICC_MATRIX_CLIENT_V1 = "/_matrix/client/v1"

/** Default request timeout. */
const val AICC_MATRIX_DEFAULT_TIMEOUT_MS = 60_000L

/** Timeout of one sync request. */
const val AICC_MATRIX_SYNC_TIMEOUT_MS = 35_000L

private const val URI_UNRESERVED =
    "ABCDEFGHIJKLMNOPQRSTUVWXYZabcdefghijklmnopqrstuvwxyz0123456789-_.!~*'()"
private const val HEX = "0123456789ABCDEF"

/** Maps an exception to the chat failure handed to the caller. */
internal fun Throwable.toChatFailure(): AiccChatFailure = when (this) {
    is AiccMatrixException -> toFailure()
    is AiccBridgeException -> toFailure()
    is AiccChatFailureException -> failure
    is AiccMentionSeatException -> AiccChatFailure.MentionSeat(failure)
    else -> AiccChatFailure.Matrix(
        roomId = null, status = null,
        message = sanitizeReason(listOfNotNull(this::class.simpleName, message).joinToString(": ")),
    )
}

/** Redacts secrets and cuts the text to 200 characters; a blank result gives null. */
internal fun sanitizeReason(text: String?): String? {
    val sanitized = text?.let { AiccSecretRedaction.sanitize(it, maxLength = 200) } ?: return null
    // A text that redaction leaves blank gives null, the same as a null input.
    return sanitized.ifBlank { null }
}

/** Percent-encodes every UTF-8 byte outside the unreserved set, like JavaScript's encodeURIComponent. */
internal fun encodeUriComponent(value: String): String = buildString {
    for (byte in value.encodeToByteArray()) {
        // Kotlin bytes are signed; masking maps -61 to 0xC3 so it can index HEX.
        val unsigned = byte.toInt().and(0xFF)
        // Bytes of 0x80 and above belong to multi-byte UTF-8 sequences and are always encoded: "é"
        // becomes "%C3%A9".
        if (unsigned < 0x80 && unsigned.toChar() in URI_UNRESERVED) {
            append(unsigned.toChar())
        } else {
            append('%')
            // High nibble first, in upper case: a space (0x20) becomes "%20".
            append(HEX[unsigned shr 4])
            append(HEX[unsigned and 0xF])
        }
    }
}
