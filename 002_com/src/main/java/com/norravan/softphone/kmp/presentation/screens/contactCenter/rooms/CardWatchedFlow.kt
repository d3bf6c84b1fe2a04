/*
 * Maps an integer stream to a Boolean stream by wrapping the collector; each count becomes true
 * only when above zero.
 */
package com.norravan.softphone.kmp.presentation.screens.contactCenter.rooms

import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.FlowCollector

internal class CardWatchedFlow(
    private val upstream: Flow<Int>,
) : Flow<Boolean> {
    override suspend fun collect(collector: FlowCollector<Boolean>) {
        upstream.collect(CardWatchedMapCollector(collector))
    }
}
