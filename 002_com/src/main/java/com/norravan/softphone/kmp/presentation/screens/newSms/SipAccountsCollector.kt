/*
 * Stores each emitted SIP account list in view-model state, sets the init state and recomputes the
 * filtered list against the current account.
 */
package com.norravan.softphone.kmp.presentation.screens.newSms

import com.norravan.softphone.core.enums.InitStates
import com.norravan.softphone.core.model.sipAccount.SipAccount
import kotlinx.coroutines.flow.FlowCollector

internal class SipAccountsCollector(private val vm: SmsVM): FlowCollector<List<SipAccount>> {
    override suspend fun emit(value: List<SipAccount>) {
        // A non-empty list gives NEED_UPDATE and an empty one gives INIT. The second copy filters
        // the new list, not the previous one.
        vm._state.value = vm._state.value.let { s ->
            s.copy(
                initState = if (value.isNotEmpty()) InitStates.NEED_UPDATE else InitStates.INIT,
                sipAccounts = value
            )
        }.let { s ->
            s.copy(
                enabledSipAccountsForCurrentAccountWithMobileOutboundDid = vm.filterMobileSipAccounts(s.sipAccounts, s.currentAccount)
            )
        }
    }
}
