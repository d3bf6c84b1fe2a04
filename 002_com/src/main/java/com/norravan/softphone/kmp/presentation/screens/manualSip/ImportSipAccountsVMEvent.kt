/*
 * User actions sent to the SIP account import view model; the class is sealed, so a when over
 * these cases can be exhaustive.
 */
package com.norravan.softphone.kmp.presentation.screens.manualSip

sealed class ImportSipAccountsVMEvent {
    data class SubmitEmail(val email: String) : ImportSipAccountsVMEvent()
    data class SubmitPassword(val password: String) : ImportSipAccountsVMEvent()
    data class Submit2FA(val code: String) : ImportSipAccountsVMEvent()
    /**
     * The id matches entries kept in the state's selectedAccountIds set.
     */
    data class ToggleAccountSelection(val accountId: String) : ImportSipAccountsVMEvent()
    data object ShowConfirmDialog : ImportSipAccountsVMEvent()
    data object DismissConfirmDialog : ImportSipAccountsVMEvent()
    data object ConfirmSave : ImportSipAccountsVMEvent()
    data object ClearError : ImportSipAccountsVMEvent()
}
