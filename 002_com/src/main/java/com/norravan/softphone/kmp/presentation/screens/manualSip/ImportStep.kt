/*
 * Describes the stages of a manual SIP account import; stages that need data carry it as
 * properties.
 */
package com.norravan.softphone.kmp.presentation.screens.manualSip

import com.norravan.softphone.core.model.auth.AuthMethods
import com.norravan.softphone.core.model.sipAccount.SipAccount

sealed class ImportStep {
    object EmailInput : ImportStep()
    data class PasswordInput(val authMethod: AuthMethods) : ImportStep()
    data class TwoFAInput(val channels: List<String>) : ImportStep()
    object FetchingAccounts : ImportStep()
    /**
     * Holds the fetched SIP accounts for the user to choose from.
     */
    data class AccountSelection(val accounts: List<SipAccount>) : ImportStep()
    object Saving : ImportStep()
}
