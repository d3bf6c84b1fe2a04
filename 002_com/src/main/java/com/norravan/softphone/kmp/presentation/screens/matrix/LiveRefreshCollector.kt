/*
 * Turns each Unit emission into a feed refresh. A hidden screen only gets a pending-refresh flag
 * and a count update. A visible one gets two delayed silent refreshes.
 */
package com.norravan.softphone.kmp.presentation.screens.matrix

import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.delay
import kotlinx.coroutines.flow.FlowCollector
import kotlinx.coroutines.launch

internal class LiveRefreshCollector(
    private val viewModel: MatrixPersonalFeedVM,
    private val scope: CoroutineScope,
) : FlowCollector<Unit> {
    override suspend fun emit(value: Unit) {
        if (!viewModel.isVisible) {
            viewModel.needsRefresh = true
            viewModel.refreshCounts()
            return
        }
        // Cancelling first means a burst of signals restarts the timer, so refreshes run 1.5 s and
        // 5 s after the latest signal.
        viewModel.liveRefreshJob?.cancel()
        viewModel.liveRefreshJob = scope.launch {
            delay(1500)
            viewModel.silentRefresh()
            delay(3500)
            viewModel.silentRefresh()
        }
    }
}
