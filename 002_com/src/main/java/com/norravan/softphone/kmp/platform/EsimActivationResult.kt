/*
 * Three activation outcomes; only Error carries data, a message that may be null.
 */
package com.norravan.softphone.kmp.platform

sealed class EsimActivationResult {
    data object Success : EsimActivationResult()
    data object Canceled : EsimActivationResult()
    data class Error(val message: String? = null) : EsimActivationResult()
}
