/*
 * Mirrors every emission of the current-account flow into the screen state and logs each one to
 * the console; the call suspends for as long as collection runs.
 */
package com.norravan.softphone.kmp.presentation.screens.main

import kotlinx.coroutines.flow.update

/**
 * Collects the current active account and updates UI state.
 */
internal suspend fun MainVM.collectCurrentAccount() {
    getCurrentAccountUseCase().collect { account ->
        println("👤 CURRENT ACCOUNT COLLECTED:")
        // The emitted account can be null, and null is then stored in state as well.
        println("   ├─ Account ID: ${account?.id}")
        println("   ├─ Contract ID: ${account?.contractId}")
        println("   └─ Is Current: ${account?.isCurrent}")

        _state.update { it.copy(currentAccount = account) }
    }
}
