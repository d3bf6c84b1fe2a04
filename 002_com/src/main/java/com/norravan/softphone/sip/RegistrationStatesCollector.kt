package com.norravan.softphone.sip

import com.eddyslarez.kmpsiprtc.data.models.RegistrationState
import kotlinx.coroutines.flow.FlowCollector
import kotlinx.coroutines.flow.update

private class RegistrationStatesCollector(
    private val sipManager: SipManagerImpl,
) : FlowCollector<Map<String, RegistrationState>> {
    override suspend fun emit(value: Map<String, RegistrationState>) {
        // An empty emission leaves the stored states untouched.
        if (value.isEmpty()) {
            return
        }
        // Keys are cut at the first '@' ("1001@host" becomes "1001"). Accounts absent from value
        // keep their earlier state.
        sipManager._sipAccountsRegistrationState.update { current ->
            current + value
                .mapKeys { it.key.substringBefore('@') }
                .mapValues { sipManager.toRegistrationStateDomain(it.value) }
        }
    }
}
