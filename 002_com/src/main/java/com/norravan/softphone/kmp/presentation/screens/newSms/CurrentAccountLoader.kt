/*
 * Collects the current-account use case into CurrentAccountCollector until that flow ends.
 */
package com.norravan.softphone.kmp.presentation.screens.newSms

internal class CurrentAccountLoader(private val vm: SmsVM) {
    suspend fun load() {
        vm.getCurrentAccountUseCase.invoke().collect(CurrentAccountCollector(vm))
    }
}
