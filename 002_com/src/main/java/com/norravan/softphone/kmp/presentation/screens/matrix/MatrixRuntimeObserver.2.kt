/*
 * Invoking it asks the view model to observe rooms and suspends until that call returns.
 */
package com.norravan.softphone.kmp.presentation.screens.matrix

import kotlinx.coroutines.CoroutineScope

internal class MatrixRuntimeObserver(
    private val vm: MatrixVM,
) {
    suspend operator fun invoke(scope: CoroutineScope) {
        vm.observeRooms()
    }
}
