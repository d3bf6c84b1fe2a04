/*
 * Passes a chosen section name to the feed view model's selectSection.
 */
package com.norravan.softphone.kmp.presentation.screens.matrix

internal class SelectSectionAction(
    private val viewModel: MatrixPersonalFeedVM,
) : (String) -> Unit {
    override fun invoke(section: String) = viewModel.selectSection(section)
}
