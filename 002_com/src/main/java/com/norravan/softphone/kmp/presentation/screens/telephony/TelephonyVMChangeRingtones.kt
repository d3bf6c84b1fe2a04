/*
 * Saves new incoming and outgoing ringtone URIs for one SIP account and shows a toast with the
 * result. Accounts whose accountId is "manual" are saved by numeric id through their own use case.
 * All other accounts are saved by rewriting the whole non-manual list from state. The sip manager
 * is told about the change only after a successful save.
 */
package com.norravan.softphone.kmp.presentation.screens.telephony

import com.norravan.softphone.core.model.sipAccount.SipAccount
import com.norravan.softphone.kmp.presentation.ToastNotificationTypes
import kotlinx.coroutines.flow.update

internal suspend fun TelephonyVM.changeRingtones(
    incomingUri: String?,
    sipAccount: SipAccount,
    outgoingUri: String?
) {
    // A null argument keeps the account's stored URI, so the manager always gets a full pair.
    val newRingtoneUri = incomingUri ?: sipAccount.ringtoneUri
    val newRbtUri = outgoingUri ?: sipAccount.rbtUri

    val result = if (sipAccount.accountId == "manual") {
        // A non-numeric id returns silently, with no save and no toast.
        val manualId = sipAccount.id.toIntOrNull() ?: return
        updateManualSipAccountRingtonesUseCase(manualId, newRingtoneUri, newRbtUri)
    } else {
        val updated = _state.value.sipAccounts
            .filter { it.accountId != "manual" }
            .map {
                if (it.id == sipAccount.id) {
                    it.copy(
                        ringtoneUri = incomingUri ?: it.ringtoneUri,
                        rbtUri = outgoingUri ?: it.rbtUri
                    )
                } else it
            }
        updateSipAccountsUseCase(updated)
    }

    result
        .onSuccess {
            sipManager.updateAccountRingtones(sipAccount, newRingtoneUri, newRbtUri)
            _state.update {
                it.copy(toastNotification = ToastNotificationTypes.SAVED)
            }
        }
        .onFailure {
            _state.update {
                it.copy(toastNotification = ToastNotificationTypes.UNKNOWN_ERROR)
            }
        }
}
