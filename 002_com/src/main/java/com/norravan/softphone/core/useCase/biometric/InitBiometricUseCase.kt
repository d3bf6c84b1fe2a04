/*
 * Forwards the untyped param, which may be null, to the Biometric service's init; that service
 * decides what it must be.
 */
package com.norravan.softphone.core.useCase.biometric

import com.norravan.softphone.core.interfaces.UseCase
import com.norravan.softphone.core.service.biometric.Biometric

class InitBiometricUseCase(private val biometric: Biometric) : UseCase<Any?, Unit> {
    override fun invoke(param: Any?) {
        biometric.init(param)
    }

}
