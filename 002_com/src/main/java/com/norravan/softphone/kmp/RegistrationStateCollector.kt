package com.norravan.softphone.kmp

import androidx.compose.runtime.ProduceStateScope
import com.norravan.softphone.core.model.sip.SipAccountRegistrationStates
import kotlinx.coroutines.flow.FlowCollector

internal class RegistrationStateCollector(
    private val scope: ProduceStateScope<Map<String, SipAccountRegistrationStates>>,
) : FlowCollector<Map<String, SipAccountRegistrationStates>> {
    override suspend fun emit(value: Map<String, SipAccountRegistrationStates>) {
        // Each emitted map replaces the whole state; nothing is merged with the previous value.
        scope.value = value
    }
}
