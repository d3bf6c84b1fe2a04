/*
 * Copies each emitted id into selectedSmsSipAccountId and leaves the rest of the state unchanged.
 */
package com.norravan.softphone.kmp.presentation.screens.newSms

import kotlinx.coroutines.flow.FlowCollector

internal class SelectedIdCollector(private val vm: SmsVM): FlowCollector<String> {
    override suspend fun emit(value: String) {
        vm._state.value = vm._state.value.copy(selectedSmsSipAccountId = value)
    }
}
