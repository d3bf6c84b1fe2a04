/*
 * Wraps a Boolean flow so that its collectors receive only true values. Each collect call wraps
 * the given collector in BackofficeMessageSearchFilterCollector and collects source anew.
 */
package com.norravan.softphone.kmp.presentation.screens.matrix.messages

import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.FlowCollector

internal class BackofficeMessageSearchFilterFlow(
    private val source: Flow<Boolean>
) : Flow<Boolean> {
    override suspend fun collect(collector: FlowCollector<Boolean>) {
        source.collect(BackofficeMessageSearchFilterCollector(collector))
    }
}
