package com.norravan.softphone.kmp.presentation.screens.matrix.messages

import kotlinx.coroutines.flow.Flow

// Calls onLoadMore for every true value emitted by the flow.
internal suspend fun Flow<Boolean>.collectMessageSearchLoadMore(
    onLoadMore: suspend () -> Unit
) {
    // False values are dropped; each load finishes before the next value is handled.
    BackofficeMessageSearchFilterFlow(this).collect { onLoadMore() }
}
