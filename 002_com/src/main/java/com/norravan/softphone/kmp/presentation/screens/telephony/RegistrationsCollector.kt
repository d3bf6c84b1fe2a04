/*
 * Feeds each registration map emitted by a flow into the produceState scope's value, so the
 * produced state holds the latest map and its readers recompose on change.
 */
package com.norravan.softphone.kmp.presentation.screens.telephony

import androidx.compose.runtime.ProduceStateScope
import com.norravan.softphone.core.model.sip.SipAccountRegistrationStates
import kotlinx.coroutines.flow.FlowCollector

internal class RegistrationsCollector(
    private val produceStateScope: ProduceStateScope<Map<String, SipAccountRegistrationStates>>
) : FlowCollector<Map<String, SipAccountRegistrationStates>> {
    override suspend fun emit(value: Map<String, SipAccountRegistrationStates>) {
        produceStateScope.value = value
    }
}
