/*
 * Collects the SIP accounts use case into SipAccountsCollector until that flow ends.
 */
package com.norravan.softphone.kmp.presentation.screens.newSms

internal class SipAccountsLoader(private val vm: SmsVM) {
    suspend fun load() {
        vm.getSipAccountsUseCase.invoke().collect(SipAccountsCollector(vm))
    }
}
