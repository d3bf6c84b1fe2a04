/*
 * Contract for a SIP registration service that can be started and stopped, registers accounts,
 * reacts to connectivity changes, and exposes registration states keyed by string.
 */
package com.norravan.softphone.kmp.infrastructure

import com.norravan.softphone.core.model.sip.RegisterSipAccountsParam
import com.norravan.softphone.core.model.sip.SipAccountRegistrationStates
import kotlinx.coroutines.flow.StateFlow

interface RegistrationService {
    fun isActive(): Boolean
    val registrationState: StateFlow<Map<String, SipAccountRegistrationStates>>
    suspend fun start()
    suspend fun stop()
    suspend fun registerAccounts(params: RegisterSipAccountsParam)
    suspend fun handleNetworkChange(isConnected: Boolean)
}
