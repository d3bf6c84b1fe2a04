/*
 * Bundles a message's reader and unread lists with logSince and beforeLog values.
 */
package com.norravan.softphone.core.model.matrix

data class BackofficeMessageReads(
    val logSince: String?,
    val beforeLog: Boolean,
    val readers: List<BackofficeMessageReader>,
    val unread: List<BackofficeMessageUnreadPerson>,
)
