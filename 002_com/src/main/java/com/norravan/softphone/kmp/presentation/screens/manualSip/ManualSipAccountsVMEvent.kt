/*
 * Defines the sealed set of events for the manual SIP accounts screen. Each event carries only the
 * data one action needs. Because the hierarchy is sealed, a `when` over it can cover every case
 * without an `else` branch.
 */
package com.norravan.softphone.kmp.presentation.screens.manualSip

import com.norravan.softphone.core.model.sipAccount.SipAccount

sealed class ManualSipAccountsVMEvent {
    data class AddAccount(
        val label: String,
        val username: String,
        val password: String,
        val server: String,
        val outboundDid: String,
        val lkNumber: String
    ) : ManualSipAccountsVMEvent()

    /**
     * Carries the same form fields as AddAccount, plus the id of the account to change.
     */
    data class UpdateAccount(
        val id: Int,
        val label: String,
        val username: String,
        val password: String,
        val server: String,
        val outboundDid: String,
        val lkNumber: String
    ) : ManualSipAccountsVMEvent()

    data class DeleteAccount(val id: Int) : ManualSipAccountsVMEvent()

    data class SetCurrent(val id: Int) : ManualSipAccountsVMEvent()

    data class ToggleEnabled(val id: Int, val isEnabled: Boolean) : ManualSipAccountsVMEvent()

    data class OpenEditDialog(val account: SipAccount) : ManualSipAccountsVMEvent()

    /**
     * Data objects carry no payload, and each is a single instance, so equality checks on them are
     * stable.
     */
    data object DismissEditDialog : ManualSipAccountsVMEvent()

    data object ShowAddDialog : ManualSipAccountsVMEvent()

    data object DismissAddDialog : ManualSipAccountsVMEvent()

    /**
     * The account is nullable, so handlers must deal with a null value here.
     */
    data class ConfirmDelete(val account: SipAccount?) : ManualSipAccountsVMEvent()

    data object ResetNotification : ManualSipAccountsVMEvent()
}
