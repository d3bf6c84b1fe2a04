/*
 * Re-registers the current account's enabled SIP accounts in foreground mode from one snapshot of
 * the account list. It also tears registration down when nothing is enabled. Both branches first
 * clear accounts from the SIP core. In the enabled case it starts the service, fetches an optional
 * push token, submits the accounts and marks the status REGISTERING.
 */
package com.norravan.softphone.kmp.presentation.screens.main

import com.norravan.softphone.core.model.sip.RegisterSipAccountsParam
import com.norravan.softphone.core.model.sip.RegistrationModes
import com.norravan.softphone.core.model.sipAccount.SipAccountsRegistrationStatus
import kotlinx.coroutines.flow.first

suspend fun MainVM.runRegisterSipAccountsAndStartRegistrationService() {
    println("registerSipAccountsAndStartRegistrationService() → Usando RegistrationServiceManager (KMP)")

    val latestEnabledSipAccounts = getSipAccountsForCurrentAccountUseCase().first().filter { it.isEnabled }


  if(latestEnabledSipAccounts.isNotEmpty()){
      removeSipAccountsFromSipCoreUseCase()
  }else{
      // With no enabled accounts it stops the service and resets the status to DEFAULT, so the UI
      // leaves the registering state.
      println("registerSipAccountsAndStartRegistrationService() → No hay cuentas habilitadas: apagando")
      removeSipAccountsFromSipCoreUseCase()
      registrationServiceManager.stopService()
      setSipAccountsRegistrationStatusUseCase(SipAccountsRegistrationStatus.DEFAULT)
      return
  }

    registrationServiceManager.startService()

    // getOrNull lets a failed token lookup still register, just with null token and provider.
    val pushTokenResult = getTokenUseCase().getOrNull()

    registerSipAccountsUseCase(
        RegisterSipAccountsParam(
            mode = RegistrationModes.FOREGROUND,
            sipAccounts = latestEnabledSipAccounts,
            token = pushTokenResult?.token,
            provider = pushTokenResult?.provider?.value
        )
    )
    setSipAccountsRegistrationStatusUseCase(SipAccountsRegistrationStatus.REGISTERING)



    println("Cuentas enviadas al RegistrationServiceManager (KMP)")


}
