/*
 * Classifies messages for a personal feed and compares user IDs, both through one canonical form:
 * trimmed, leading @ removed, %3A decoded, lowercased.
 */
package com.norravan.softphone.core.model.matrix

/**
 * Any one signal makes the message relevant; a blank ownUserId canonicalizes to empty and so skips
 * the own-sender check.
 */
fun isPersonalFeedRelevant(message: MatrixMessage, ownUserId: String): Boolean = when {
    canonicalMatrixUser(ownUserId).let { own -> own.isNotEmpty() && canonicalMatrixUser(message.senderId) == own } -> true
    message.mentionsRoom -> true
    message.mentionedUserIds.isNotEmpty() -> true
    matrixMessageMentionsUser(message, ownUserId) -> true
    !message.replyToEventId.isNullOrBlank() -> true
    !message.backofficeChainRoot.isNullOrBlank() -> true
    message.isDutyMessage -> true
    !message.reactionRequiredTerm.isNullOrBlank() -> true
    !message.reactionRequiredDue.isNullOrBlank() -> true
    message.formattedBody?.contains("matrix.to/#/", ignoreCase = true) == true -> true
    else -> false
}

fun isSameMatrixUser(left: String?, right: String?): Boolean {
    // A null or blank value on either side never matches, even when both are blank.
    if (left.isNullOrBlank() || right.isNullOrBlank()) return false
    return canonicalMatrixUser(left) == canonicalMatrixUser(right)
}

private fun canonicalMatrixUser(value: String): String =
    value
        .trim()
        .removePrefix("@")
        .replace("%3A", ":", ignoreCase = true)
        .lowercase()
