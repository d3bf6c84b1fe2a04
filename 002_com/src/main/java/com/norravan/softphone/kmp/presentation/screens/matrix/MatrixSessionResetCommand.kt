package com.norravan.softphone.kmp.presentation.screens.matrix

/** Resets the Matrix endpoint session. */
private class MatrixSessionResetCommand(
    private val vm: MatrixVM,
) {
    /**
     * Suspends until the view model's reset call returns.
     */
    suspend operator fun invoke() {
        vm.resetMatrixEndpointSession()
    }
}
