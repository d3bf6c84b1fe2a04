/*
 * Immutable screen state for the softphone view model; its defaults describe a screen not yet
 * ready, with no SIP accounts, current account, toast or account being edited.
 */
package com.norravan.softphone.kmp.presentation.screens.telephony

import com.norravan.softphone.core.model.account.Account
import com.norravan.softphone.core.model.sipAccount.SipAccount
import com.norravan.softphone.kmp.presentation.ToastNotificationTypes

data class SoftphoneViewModelState(
    val isStateReady: Boolean = false,
    val sipAccounts: List<SipAccount> = listOf(),
    val currentAccount: Account? = null,
    val toastNotification: ToastNotificationTypes? = null,
    val editingSipAccount: SipAccount? = null,
)
