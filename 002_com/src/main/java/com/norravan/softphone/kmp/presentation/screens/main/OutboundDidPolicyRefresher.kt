/*
 * Refreshes the outbound DID policy when the SIP account marked current switches to a different
 * id, but skips the refresh while an account fetch is in flight.
 */
package com.norravan.softphone.kmp.presentation.screens.main

import kotlinx.coroutines.flow.distinctUntilChanged
import kotlinx.coroutines.flow.drop
import kotlinx.coroutines.flow.map

internal class OutboundDidPolicyRefresher(private val vm: MainVM) {
    suspend fun run() {
        // drop(1) ignores the first selection, so only later switches refresh. Switching to no
        // current account passes null.
        vm.getSipAccountsForCurrentAccountUseCase()
            .map { it.find { acc -> acc.isCurrent } }
            .distinctUntilChanged { old, new -> old?.id == new?.id }
            .drop(1)
            .collect { currentSipAccount ->
                if (!vm.sipAccountsFetchInFlight) {
                    vm.refreshOutboundDidPolicyUseCase(currentSipAccount)
                }
            }
    }
}
