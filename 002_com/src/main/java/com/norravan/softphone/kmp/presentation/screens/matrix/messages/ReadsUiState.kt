/*
 * Sealed state for fetching backoffice read data: still loading, failed, or loaded with the
 * fetched reads.
 */
package com.norravan.softphone.kmp.presentation.screens.matrix.messages

import com.norravan.softphone.core.model.matrix.BackofficeMessageReads

internal sealed interface ReadsUiState {
    data object Loading : ReadsUiState

    data object Failed : ReadsUiState

    data class Loaded(
        val reads: BackofficeMessageReads,
    ) : ReadsUiState
}
