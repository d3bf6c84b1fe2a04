/*
 * Fires a "focus" connection trigger only when focus goes from false to true.
 */
package com.norravan.softphone.kmp.presentation.screens.matrix

import kotlin.jvm.internal.Ref
import kotlinx.coroutines.flow.FlowCollector

private class FocusTriggerCollector(
    private val wasFocused: Ref.BooleanRef,
    private val vm: MatrixVM,
) : FlowCollector<Boolean> {
    override suspend fun emit(value: Boolean) {
        if (value && !wasFocused.element) vm.onConnectionTrigger("focus", false)
        // Updated on every value, so repeated true values trigger once until focus is lost again.
        wasFocused.element = value
    }
}
