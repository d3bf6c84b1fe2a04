/*
 * Zero-argument callback that delegates straight to the view model's refresh.
 */
package com.norravan.softphone.kmp.presentation.screens.matrix

internal class RefreshSectionAction(
    private val viewModel: MatrixPersonalFeedVM,
) : () -> Unit {
    override fun invoke() {
        viewModel.refresh()
    }
}
