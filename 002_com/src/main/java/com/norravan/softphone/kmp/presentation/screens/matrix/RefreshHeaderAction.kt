/*
 * Zero-argument callback that asks the feed view model to refresh.
 */
package com.norravan.softphone.kmp.presentation.screens.matrix

internal class RefreshHeaderAction(
    private val viewModel: MatrixPersonalFeedVM,
) : () -> Unit {
    override fun invoke() {
        viewModel.refresh()
    }
}
