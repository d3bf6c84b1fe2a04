/*
 * Saves an edited SIP account from the telephony screen by one of two paths. Accounts whose
 * accountId is "manual" are updated one at a time by numeric id. All others are saved by rewriting
 * the non-manual list with the edited entry swapped in. On success either path marks registration
 * as needed and clears the editor with a saved toast; on failure it only shows an error toast.
 */
package com.norravan.softphone.kmp.presentation.screens.telephony

import com.norravan.softphone.core.model.sipAccount.SipAccount
import com.norravan.softphone.core.model.sipAccount.SipAccountsRegistrationStatus
import com.norravan.softphone.kmp.presentation.ToastNotificationTypes
import kotlinx.coroutines.flow.update

internal suspend fun TelephonyVM.updateSipAccountFields(sipAccount: SipAccount) {
    if (sipAccount.accountId == "manual") {
        // Manually added accounts carry a numeric id; anything else is ignored
        val manualId = sipAccount.id.toIntOrNull() ?: return

        // Display name falls back to display number, and a missing internal number is sent as an
        // empty string.
        updateManualSipAccountUseCase(
            manualId,
            sipAccount.displayName ?: sipAccount.displayNumber,
            sipAccount.login,
            sipAccount.password,
            sipAccount.server,
            sipAccount.outboundDid,
            sipAccount.intNumber ?: "",
        )
            .onSuccess {
                if (sipAccount.isCurrent) {
                    // Only a successful update makes the account current, so a failed save never
                    // switches accounts.
                    setCurrentManualSipAccountUseCase(manualId)
                }
                setCommonSipAccountsRegistrationStateUseCase(
                    SipAccountsRegistrationStatus.NEED_REGISTER,
                )
                _state.update {
                    it.copy(toastNotification = ToastNotificationTypes.SAVED, editingSipAccount = null)
                }
            }
            .onFailure {
                _state.update { it.copy(toastNotification = ToastNotificationTypes.UNKNOWN_ERROR) }
            }
        // This return keeps manual accounts out of the list path below.
        return
    }

    // Manual entries are dropped, so the use case gets only non-manual accounts; if no id matches,
    // the list is saved unchanged.
    val updatedList = _state.value.sipAccounts
        .filter { it.accountId != "manual" }
        .map { if (it.id == sipAccount.id) sipAccount else it }

    updateSipAccountsUseCase(updatedList)
        .onSuccess {
            setCommonSipAccountsRegistrationStateUseCase(
                SipAccountsRegistrationStatus.NEED_REGISTER,
            )
            _state.update {
                it.copy(toastNotification = ToastNotificationTypes.SAVED, editingSipAccount = null)
            }
        }
        .onFailure {
            _state.update { it.copy(toastNotification = ToastNotificationTypes.UNKNOWN_ERROR) }
        }
}
