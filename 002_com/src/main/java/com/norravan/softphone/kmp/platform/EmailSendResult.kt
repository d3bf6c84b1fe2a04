/*
 * Closed set of send outcomes; only SavedLocally carries a path and only Error a message.
 */
package com.norravan.softphone.kmp.platform

sealed class EmailSendResult {
    object Success : EmailSendResult()
    object NoEmailApp : EmailSendResult()
    object Cancelled : EmailSendResult()
    data class SavedLocally(val path: String) : EmailSendResult()
    data class Error(val message: String) : EmailSendResult()
}
