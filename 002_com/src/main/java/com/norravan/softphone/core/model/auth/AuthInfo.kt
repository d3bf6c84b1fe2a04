/*
 * Holds the login method, the two-factor code channels and a display flag, which two extension
 * checks read with the user's email to gate login settings.
 */
package com.norravan.softphone.core.model.auth

import androidx.compose.runtime.Immutable

@Immutable
data class AuthInfo(
    val authMethod: AuthMethods? = null,
    val tfaCodeChannels: List<TfaCodeChannels> = emptyList<TfaCodeChannels>(),
    val showLoginMethods: Boolean = false
)

/**
 * True only if the flag is set, a method is known, and the email is present and not a test
 * account.
 */
fun AuthInfo.isLoginModeSelfManaged(email: String?): Boolean {
    return showLoginMethods && authMethod != null && email != null && !TestAccounts.isTestAccount(email)
}

/**
 * Needs the two-factor method and a non-test email; showLoginMethods is not checked.
 */
fun AuthInfo.canManageTwoFactorChannels(email: String?): Boolean {
    return authMethod == AuthMethods.TFA && email != null && !TestAccounts.isTestAccount(email)
}
