/*
 * Defines the closed set of events the main screen's view model can receive. Data objects carry no
 * payload, and data classes carry the values that request needs. Because the class is sealed, a
 * `when` over MainVMEvent can cover every case without an else branch.
 */
package com.norravan.softphone.kmp.presentation.screens.main

import com.norravan.softphone.core.enums.PermissionStatuses
import com.norravan.softphone.core.model.sipAccount.SipAccount

sealed class MainVMEvent {
    /**
     * isRefresh defaults to false, so a caller that passes only a state sends a non-refresh
     * update.
     */
    data class SetInitState(val state: MainInitStates, val isRefresh: Boolean = false): MainVMEvent()
    data class SetPermissionStatus(val status: PermissionStatuses): MainVMEvent()

    data object FetchAllCommonData: MainVMEvent()

    data object RegisterDeviceForPushNotifications: MainVMEvent()

    data object FetchSipAccounts: MainVMEvent()

    data object CurrentAccountInactive: MainVMEvent()

    /**
     * sipAccount is nullable, so a call can be requested without naming an account.
     */
    data class MakeSipCall(val phoneNumber: String, val sipAccount: SipAccount?): MainVMEvent()

    data object GetSipCallLogs: MainVMEvent()

    data class DeleteSipCallLog(val callLogId: String): MainVMEvent()

    data class DeleteSipCallLogs(val callLogIds: List<String>): MainVMEvent()

    data class ChangeCurrentAccount(val accountId: String): MainVMEvent()

    data class ChangeCurrentSipAccount(val sipAccount: SipAccount): MainVMEvent()

    /**
     * Unlike ChangeCurrentAccount, this carries three ids together.
     */
    data class ChangeDefaultAccount(
        val accountId: String,
        val contractId: String,
        val userId: String
    ) : MainVMEvent()

    data object InitPhoneAccount: MainVMEvent()

    data object UnRegisterSipAccounts: MainVMEvent()

    data class RegisterSipAccounts(val sipAccounts: List<SipAccount>): MainVMEvent()

    data object ResetNotification: MainVMEvent()
}
