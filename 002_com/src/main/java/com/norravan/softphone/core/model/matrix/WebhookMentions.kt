package com.norravan.softphone.core.model.matrix

import kotlin.text.CharCategory

/** Only `_webhooks_*` Matrix identities can use the email-handle direct-hit exception. */
const val WEBHOOK_USER_PREFIX = "_webhooks_"

// Characters that, right before `@`, mean it is not a standalone mention introducer.
private const val NON_MENTION_BOUNDARY = "._-%+@/="

/** Matrix webhook senders have a `_webhooks_*` localpart. */
fun isWebhookSender(matrixUserId: String): Boolean =
    matrixUserId.trim().removePrefix("@").substringBefore(':').startsWith(WEBHOOK_USER_PREFIX)

/**
 * Extract `@local-part` webhook handles conservatively: ASCII only, reject
 * full Matrix IDs (`@x:redacted.invalid`), and ignore email-shaped tokens or
 * URL / object-symbol context such as `foo@bar`, `https://host/@own`,
 * `$var@name`, or `#tag@name` where `@` is not a standalone mention introducer.
 */
fun webhookMentionHandles(body: String): List<String> {
    // A linked set drops repeated handles but keeps the order in which they first appear.
    val handles = linkedSetOf<String>()
    var i = 0
    while (i < body.length) {
        if (body[i] == '@' && startsWebhookToken(body, i)) {
            val start = i + 1
            var end = start
            while (end < body.length && body[end].isWebhookHandleChar()) end += 1
            // A handle must start with an ASCII letter or digit. Otherwise only this '@' is
            // skipped and the scan goes on from the next character.
            if (end == start || !body[start].isAsciiLetterOrDigit()) {
                i += 1
                continue
            }
            // "@alice:host" is a full Matrix ID and is skipped. "@alice: hi" still counts, because
            // the colon is followed by a space.
            val isMatrixUserId = end + 1 < body.length && body[end] == ':' && body[end + 1].isAsciiLetterOrDigit()
            if (endsWebhookToken(body, end) && !isMatrixUserId) {
                // Trailing '.', '_' and '-' are trimmed, and the result is lowercased to match the
                // email localpart. For example, "@Alice." gives "alice".
                handles += body.substring(start, end).trimEnd('.', '_', '-').lowercase()
            }
            i = end
        } else {
            i += 1
        }
    }
    return handles.toList()
}

fun webhookMessageMentionsEmail(message: MatrixMessage, ownEmail: String?): Boolean {
    if (!isWebhookSender(message.senderId)) return false
    // If the message mentions anyone other than its own sender, the email fallback is off.
    if (message.mentionedUserIds.any { it.isNotEmpty() && it != message.senderId }) return false
    val email = ownEmail?.trim().orEmpty()
    if ('@' !in email) return false
    val handle = email.substringBefore('@').lowercase()
    return handle.isNotEmpty() && handle in webhookMentionHandles(message.content)
}

private fun startsWebhookToken(body: String, at: Int): Boolean {
    if (at == 0) return true
    val prev = body[at - 1]
    // The character before '@' is checked with Unicode letters and digits, so "é@x" is rejected
    // too.
    return !prev.isLetterOrDigit() && prev !in NON_MENTION_BOUNDARY
}

private fun endsWebhookToken(body: String, end: Int): Boolean {
    if (end >= body.length) return true
    val next = body[end]
    // '/' and '@' are OTHER_PUNCTUATION, so they are excluded before the category check. This
    // rejects "@own/path" and "@a@b".
    return when (next) {
        '/', '@' -> false
        else -> next.isWhitespace() || next.category in TOKEN_END_CATEGORIES
    }
}

// Unicode general categories that terminate a body-level webhook token.
private val TOKEN_END_CATEGORIES = setOf(
    CharCategory.CONNECTOR_PUNCTUATION,
    CharCategory.DASH_PUNCTUATION,
    CharCategory.START_PUNCTUATION,
    CharCategory.END_PUNCTUATION,
    CharCategory.INITIAL_QUOTE_PUNCTUATION,
    CharCategory.FINAL_QUOTE_PUNCTUATION,
    CharCategory.OTHER_PUNCTUATION,
    CharCategory.MATH_SYMBOL,
    CharCategory.CURRENCY_SYMBOL,
    CharCategory.MODIFIER_SYMBOL,
    CharCategory.OTHER_SYMBOL,
    CharCategory.SURROGATE,
)

private fun Char.isAsciiLetterOrDigit(): Boolean {
    return code in 'a'.code..'z'.code || code in 'A'.code..'Z'.code || code in '0'.code..'9'.code
}

private fun Char.isWebhookHandleChar(): Boolean = isAsciiLetterOrDigit() || this == '.' || this == '_' || this == '-'
