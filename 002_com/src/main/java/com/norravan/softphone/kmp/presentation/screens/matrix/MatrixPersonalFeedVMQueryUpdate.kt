package com.norravan.softphone.kmp.presentation.screens.matrix

import kotlinx.coroutines.delay
import kotlinx.coroutines.flow.update

internal suspend fun MatrixPersonalFeedVM.updateQuery(value: String) {
    val normalized = value.trim()
    // Слишком короткий запрос: сбрасываем результаты без загрузки.
    if (normalized.isNotEmpty() && normalized.length < 2) {
        requestGeneration += 1
        firstPageJob?.cancel()
        paginationJob?.cancel()
        _state.update {
            it.copy(
                items = emptyList(),
                next = null,
                isLoading = false,
                isRefreshing = false,
                error = null,
            )
        }
        return
    }
    // Пауза перед поиском, чтобы не загружать ленту на каждый символ.
    if (normalized.isNotEmpty()) delay(350)
    if (_state.value.query.trim() == normalized) refresh()
}
