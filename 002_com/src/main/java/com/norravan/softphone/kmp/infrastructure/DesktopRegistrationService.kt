/*
 * Supplies a desktop registration service whose only changing state is an in-memory active flag,
 * which start and stop toggle. The registration state flow is exposed read-only and nothing here
 * ever writes it, so collectors only ever see the initial empty map.
 */
package com.norravan.softphone.kmp.infrastructure

import com.norravan.softphone.core.model.sip.RegisterSipAccountsParam
import com.norravan.softphone.core.model.sip.SipAccountRegistrationStates
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.StateFlow
import kotlinx.coroutines.flow.asStateFlow

/**
 * Desktop [RegistrationService] that only tracks whether it is active;
 * account registration and network changes are no-ops.
 */
class DesktopRegistrationService(
    @Suppress("unused") private val scope: CoroutineScope,
) : RegistrationService {

    /**
     * Keyed by String, this flow starts as emptyMap() and stays that way because no method in this
     * class emits to it.
     */
    private val _registrationState = MutableStateFlow<Map<String, SipAccountRegistrationStates>>(emptyMap())
    override val registrationState: StateFlow<Map<String, SipAccountRegistrationStates>> = _registrationState.asStateFlow()

    /**
     * Only start and stop set this flag, and isActive reads it; calling either method again just
     * reassigns the same value.
     */
    private var active: Boolean = false

    override fun isActive(): Boolean = active

    override suspend fun start() {
        active = true
    }

    override suspend fun stop() {
        active = false
    }

    /**
     * Returns immediately without reading params, so registrationState is unchanged after the
     * call.
     */
    override suspend fun registerAccounts(params: RegisterSipAccountsParam) {
    }

    /**
     * Ignores isConnected and leaves both the active flag and registrationState as they were.
     */
    override suspend fun handleNetworkChange(isConnected: Boolean) {
    }
}
