/*
 * Sealed event set for QrAuthConfirmVM, in which ConfirmLogin carries the token to confirm.
 */
package com.norravan.softphone.kmp.presentation.screens.qrAuth

sealed class QrAuthConfirmVMEvent {
    data class ConfirmLogin(
        val token: String,
    ) : QrAuthConfirmVMEvent()
}
