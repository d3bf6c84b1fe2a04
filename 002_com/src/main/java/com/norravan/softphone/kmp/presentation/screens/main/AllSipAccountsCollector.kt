/*
 * Receives each emitted list of SIP accounts, prints its size and replaces allSipAccounts in the
 * view model state with it.
 */
package com.norravan.softphone.kmp.presentation.screens.main

import com.norravan.softphone.core.model.sipAccount.SipAccount
import kotlinx.coroutines.flow.FlowCollector
import kotlinx.coroutines.flow.update

internal class AllSipAccountsCollector(private val vm: MainVM) : FlowCollector<List<SipAccount>> {
    override suspend fun emit(allAccounts: List<SipAccount>) {
        println("🌐 ALL SIP ACCOUNTS COLLECTED:")
        println("   └─ Count: ${allAccounts.size}")

        // update retries the copy if another writer changes the state at the same time, so that
        // writer's fields are kept.
        vm._state.update { currentState ->
            currentState.copy(allSipAccounts = allAccounts)
        }
    }
}
