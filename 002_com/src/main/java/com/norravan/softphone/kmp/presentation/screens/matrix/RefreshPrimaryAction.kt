/*
 * Zero-argument callback that calls refresh on the feed view model.
 */
package com.norravan.softphone.kmp.presentation.screens.matrix

internal class RefreshPrimaryAction(
    private val viewModel: MatrixPersonalFeedVM,
) : () -> Unit {
    override fun invoke() {
        viewModel.refresh()
    }
}
