/*
 * Passes each query string, unchanged, to the feed view model's setQuery.
 */
package com.norravan.softphone.kmp.presentation.screens.matrix

internal class SetQueryAction(
    private val viewModel: MatrixPersonalFeedVM,
) : (String) -> Unit {
    override fun invoke(query: String) = viewModel.setQuery(query)
}
