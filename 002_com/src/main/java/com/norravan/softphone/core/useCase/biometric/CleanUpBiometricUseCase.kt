/*
 * Calls cleanup on the injected Biometric service; the Void? param is never read, so null
 * suffices.
 */
package com.norravan.softphone.core.useCase.biometric

import com.norravan.softphone.core.interfaces.UseCase
import com.norravan.softphone.core.service.biometric.Biometric

class CleanUpBiometricUseCase(private val biometric: Biometric) : UseCase<Void?, Unit> {
    override fun invoke(param: Void?) {
        biometric.cleanup()
    }

}
