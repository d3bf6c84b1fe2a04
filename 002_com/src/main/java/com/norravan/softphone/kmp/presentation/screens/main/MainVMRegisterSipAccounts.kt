/*
 * Registers the current account's enabled SIP accounts in foreground mode, working from one
 * snapshot of the account list. When at least one account is enabled, it clears the SIP core and
 * starts the registration service. It then submits the accounts with any push token and marks the
 * status REGISTERING.
 */
package com.norravan.softphone.kmp.presentation.screens.main

import com.norravan.softphone.core.model.sip.RegisterSipAccountsParam
import com.norravan.softphone.core.model.sip.RegistrationModes
import com.norravan.softphone.core.model.sipAccount.SipAccountsRegistrationStatus
import kotlinx.coroutines.flow.first

suspend fun MainVM.runRegisterSipAccounts() {
    val latestEnabledSipAccounts = getSipAccountsForCurrentAccountUseCase()
        .first()
        .filter { it.isEnabled }



    // With no enabled accounts this returns before anything else runs, leaving earlier
    // registrations, the service and the status unchanged.
    if (latestEnabledSipAccounts.isEmpty()) {
        println("registerSipAccounts() → No hay cuentas para registrar")
        return
    }

    println("registerSipAccounts() → Enviando ${latestEnabledSipAccounts.size} cuentas al RegistrationServiceManager (KMP)")



    removeSipAccountsFromSipCoreUseCase()


    // A failed token lookup becomes null, so registration proceeds without token or provider.
    val pushTokenResult = getTokenUseCase().getOrNull()
    registrationServiceManager.startService()

    registerSipAccountsUseCase(
        RegisterSipAccountsParam(
            mode = RegistrationModes.FOREGROUND,
            sipAccounts = latestEnabledSipAccounts,
            token = pushTokenResult?.token,
            provider = pushTokenResult?.provider?.value
        )
    )
    setSipAccountsRegistrationStatusUseCase(SipAccountsRegistrationStatus.REGISTERING)



    println("Cuentas enviadas correctamente al RegistrationService KMP")
}
