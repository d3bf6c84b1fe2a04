/*
 * Holds at most one registration service, created on first start and dropped on stop; before
 * startService, the other calls do nothing or return false or null.
 */
package com.norravan.softphone.kmp.infrastructure

import com.norravan.softphone.core.model.sip.RegisterSipAccountsParam
import com.norravan.softphone.core.model.sip.SipAccountRegistrationStates
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.flow.StateFlow

/**
 * Wraps a lazily created [RegistrationService].
 */
class RegistrationServiceManager(
    private val scope: CoroutineScope,
    private val factory: RegistrationServiceFactory = RegistrationServiceFactory(),
) {
    private var service: RegistrationService? = null

    fun isActive(): Boolean = service?.isActive() == true

    suspend fun startService() {
        // Repeated starts reuse the existing service; the factory runs only when none exists.
        val s = service ?: factory.create(scope).also { service = it }
        s.start()
    }

    suspend fun stopService() {
        service?.stop()
        // Clearing the reference makes the next start build a fresh service.
        service = null
    }

    suspend fun registerAccounts(params: RegisterSipAccountsParam) {
        service?.registerAccounts(params)
    }

    fun getRegistrationState(): StateFlow<Map<String, SipAccountRegistrationStates>>? =
        service?.registrationState
}
