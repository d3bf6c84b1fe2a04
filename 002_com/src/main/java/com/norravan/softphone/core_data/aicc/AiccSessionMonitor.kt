package com.norravan.softphone.core_data.aicc

import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.StateFlow
import kotlinx.coroutines.flow.asStateFlow
import kotlinx.coroutines.flow.update

/**
 * Counts unauthorized transport responses: [reportUnauthorized] increments the count,
 * and [unauthorizedResponses] exposes it to observers.
 */
class AiccSessionMonitor {
    private val _unauthorizedResponses = MutableStateFlow(0)
    val unauthorizedResponses: StateFlow<Int> = _unauthorizedResponses.asStateFlow()

    fun reportUnauthorized() {
        // update retries its compare-and-set, so concurrent reports are never lost. Collectors may
        // still see only the latest count and skip intermediate ones.
        _unauthorizedResponses.update { it + 1 }
    }
}
