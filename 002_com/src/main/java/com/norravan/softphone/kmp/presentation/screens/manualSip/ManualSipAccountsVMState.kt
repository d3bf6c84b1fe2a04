/*
 * Immutable snapshot of the manual SIP accounts screen. It holds the account list, registration
 * states keyed by string, a pending toast, and which account is being added, edited, deleted or
 * current.
 */
package com.norravan.softphone.kmp.presentation.screens.manualSip

import com.norravan.softphone.core.model.sip.SipAccountRegistrationStates
import com.norravan.softphone.core.model.sipAccount.SipAccount
import com.norravan.softphone.kmp.presentation.ToastNotificationTypes

/**
 * Every field has a default, so ManualSipAccountsVMState() gives an empty screen with no dialog,
 * toast or selection.
 */
data class ManualSipAccountsVMState(
    val accounts: List<SipAccount> = emptyList(),
    val registrationState: Map<String, SipAccountRegistrationStates> = emptyMap(),
    val notification: ToastNotificationTypes? = null,
    val isAddDialogVisible: Boolean = false,
    val accountToDelete: SipAccount? = null,
    val editingAccount: SipAccount? = null,
    val currentAccount: SipAccount? = null,
)
