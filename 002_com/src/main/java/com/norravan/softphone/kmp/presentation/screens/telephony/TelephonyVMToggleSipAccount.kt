/*
 * Flips a SIP account's enabled flag and saves the change. On success, accounts are marked as
 * needing registration; on failure, an error toast is shown. Manual accounts are saved by numeric
 * id, and the others by rewriting the non-manual list from state.
 */
package com.norravan.softphone.kmp.presentation.screens.telephony

import com.norravan.softphone.core.model.sipAccount.SipAccount
import com.norravan.softphone.core.model.sipAccount.SipAccountsRegistrationStatus
import com.norravan.softphone.kmp.presentation.ToastNotificationTypes
import kotlinx.coroutines.flow.update

internal suspend fun TelephonyVM.toggleSipAccount(sipAccount: SipAccount) {
    val enabling = !sipAccount.isEnabled
    val result = if (sipAccount.accountId == "manual") {
        // A non-numeric manual id returns without saving or showing a toast.
        val manualId = sipAccount.id.toIntOrNull() ?: return
        updateManualSipAccountEnabledUseCase(manualId, enabling)
    } else {
        // Manual accounts are left out of the saved list, as in changeRingtones.
        val nonManual = _state.value.sipAccounts.filter { it.accountId != "manual" }
        val updated = nonManual.map {
            if (it.id == sipAccount.id) it.copy(isEnabled = enabling) else it
        }
        // Disabling the current account hands "current" over to the first other enabled account
        val finalList = if (!enabling && sipAccount.isCurrent) {
            // If no other account is enabled, no account stays current. For example, disabling
            // current A while B is disabled and C is enabled makes C current.
            val firstOtherEnabled = updated.firstOrNull { it.id != sipAccount.id && it.isEnabled }
            updated.map { acc ->
                when {
                    firstOtherEnabled != null && acc.id == firstOtherEnabled.id -> acc.copy(isCurrent = true)
                    acc.id == sipAccount.id -> acc.copy(isCurrent = false)
                    else -> acc
                }
            }
        } else updated
        updateSipAccountsUseCase(finalList)
    }
    result
        .onSuccess {
            setCommonSipAccountsRegistrationStateUseCase(SipAccountsRegistrationStatus.NEED_REGISTER)
        }
        .onFailure {
            _state.update { it.copy(toastNotification = ToastNotificationTypes.UNKNOWN_ERROR) }
        }
}
