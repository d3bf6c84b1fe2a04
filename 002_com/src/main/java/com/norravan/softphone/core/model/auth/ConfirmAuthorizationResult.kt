/*
 * Outcomes of confirming an authorization, where only the two-factor case carries data.
 */
package com.norravan.softphone.core.model.auth

sealed class ConfirmAuthorizationResult {
    data object Success : ConfirmAuthorizationResult()
    /**
     * Lists the channels a verification code can be sent through.
     */
    data class Require2Fa(val verificationCodeChannels: List<TfaCodeChannels>) :
        ConfirmAuthorizationResult()
    data object IncorrectCredentials : ConfirmAuthorizationResult()
    data object PasswordPwnedReset : ConfirmAuthorizationResult()
}
