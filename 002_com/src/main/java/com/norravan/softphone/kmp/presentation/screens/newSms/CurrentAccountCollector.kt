/*
 * Stores each emitted current account, which may be null, in view-model state and recomputes the
 * filtered SIP account list.
 */
package com.norravan.softphone.kmp.presentation.screens.newSms

import com.norravan.softphone.core.model.account.Account
import kotlinx.coroutines.flow.FlowCollector

internal class CurrentAccountCollector(private val vm: SmsVM): FlowCollector<Account?> {
    override suspend fun emit(value: Account?) {
        // The filter reads the already-updated state, so it uses the new account with the stored
        // SIP accounts.
        vm._state.value = vm._state.value
            .copy(currentAccount = value)
            .let { s ->
                s.copy(enabledSipAccountsForCurrentAccountWithMobileOutboundDid = vm.filterMobileSipAccounts(s.sipAccounts, s.currentAccount))
            }
    }
}
