/*
 * Holds the login screen's auth state, with defaults for a password login at the LOGIN stage using
 * an email. Two helpers derive whether TOTP and password reset are available from its fields.
 */
package com.norravan.softphone.kmp.presentation.screens.auth.login

import com.norravan.softphone.core.model.auth.AuthMethods
import com.norravan.softphone.core.model.auth.TestAccounts
import com.norravan.softphone.core.model.auth.TfaCodeChannels
import kotlinx.collections.immutable.ImmutableList
import kotlinx.collections.immutable.persistentListOf

data class AuthState(
    val authMethod: AuthMethods = AuthMethods.PSW,
    val loginStage: Stages = Stages.LOGIN,
    val loginType: LoginTypes = LoginTypes.EMAIL,
    val isTwoFa: Boolean = false,
    val isAuthenticated: Boolean = false,
    val shouldNavigateToOperatorSoftphone: Boolean = false,
    val verificationCodeChannels: ImmutableList<TfaCodeChannels> = persistentListOf(),
    /** Current 2FA code-entry input mode. */
    val tfaInputMode: TfaInputMode = TfaInputMode.STANDARD,
    /** The login that was accepted; empty until there is one. */
    val acceptedLogin: String = "",
) {
    /**
     * True only when TOTP is among the offered verification channels, so an empty list gives
     * false.
     */
    fun isTotpEnabled(): Boolean = verificationCodeChannels.contains(TfaCodeChannels.TOTP)

    /**
     * False while acceptedLogin is empty, and false for any login that TestAccounts flags as a
     * test account.
     */
    fun isPasswordResetAvailable(): Boolean =
        acceptedLogin.isNotEmpty() && !TestAccounts.isTestAccount(acceptedLogin)
}
