package com.norravan.softphone.kmp.presentation.screens.matrix

/** Runs the view model's recovery trigger observation. */
private class RecoveryTriggerObserver(
    private val vm: MatrixVM,
) {
    /**
     * Suspends until the view model's call returns, holding the caller's coroutine meanwhile.
     */
    suspend operator fun invoke() {
        vm.observeRecoveryTriggers()
    }
}
