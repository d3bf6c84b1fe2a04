/*
 * Zero-argument callback that triggers a refresh of the feed view model.
 */
package com.norravan.softphone.kmp.presentation.screens.matrix

internal class RefreshListAction(
    private val viewModel: MatrixPersonalFeedVM,
) : () -> Unit {
    override fun invoke() {
        viewModel.refresh()
    }
}
