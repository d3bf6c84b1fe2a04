/*
 * Runs contractCollector on each contract emission; collectLatest cancels an unfinished run when a
 * newer value arrives.
 */
package com.norravan.softphone.kmp.presentation.screens.main

import kotlinx.coroutines.flow.collectLatest

internal class ContractsLoader(private val vm: MainVM) {
    suspend fun run() {
        vm.getContractWithAccountsUseCase()
            .collectLatest(contractCollector(vm))
    }
}
