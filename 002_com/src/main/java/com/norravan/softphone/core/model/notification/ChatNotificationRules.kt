package com.norravan.softphone.core.model.notification

import com.norravan.softphone.core.model.matrix.MatrixMessage
import com.norravan.softphone.core.model.matrix.matrixMessageMentionsUser
import kotlin.math.abs

/**
 * Pure decision rules for chat (Matrix) notifications.
 */

/**
 * Whether the replied-to event or the chain root was sent by [ownUserId]. Senders are resolved
 * through [senderOf]; a null sender never matches. Blank and duplicate event ids are skipped.
 */
fun matrixMessageRepliesToUser(
    replyToEventId: String?,
    chainRootEventId: String?,
    ownUserId: String,
    senderOf: (eventId: String) -> String?,
): Boolean {
    val own = ownUserId.canonicalUserId()
    // Without this, a sender id that trims to "" would match a blank own id.
    if (own.isEmpty()) return false
    // The reply target and the chain root can be the same event, so distinct avoids looking it up
    // twice.
    return listOfNotNull(replyToEventId, chainRootEventId)
        .filter { it.isNotBlank() }
        .distinct()
        .any { eventId -> senderOf(eventId)?.canonicalUserId() == own }
}

/**
 * Newest message within [windowMillis] of [nowMillis] that mentions [ownUserId] and was not sent
 * by them, or null if there is none.
 */
fun recentMentionOf(
    messages: List<MatrixMessage>,
    ownUserId: String,
    nowMillis: Long,
    windowMillis: Long = MENTION_AUTHOR_WINDOW_MS,
): MatrixMessage? {
    val own = ownUserId.canonicalUserId()
    if (own.isEmpty()) return null
    // abs also lets through timestamps up to the window ahead of nowMillis. Both ends of the
    // window are inclusive.
    return messages
        .filter { abs(nowMillis - it.timestamp) <= windowMillis }
        .filter { it.senderId.canonicalUserId() != own }
        .filter { matrixMessageMentionsUser(it, ownUserId) }
        .maxByOrNull { it.timestamp }
}

private fun String.canonicalUserId(): String =
    trim().removePrefix("@").replace("%3A", ":", ignoreCase = true).lowercase()

/** Default window for [recentMentionOf]. */
const val MENTION_AUTHOR_WINDOW_MS: Long = 120_000L
