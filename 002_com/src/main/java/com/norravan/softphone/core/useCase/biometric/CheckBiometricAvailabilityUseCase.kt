/*
 * Returns the Biometric service's isAvailable answer as a Boolean; param is never read, so callers
 * can pass null.
 */
package com.norravan.softphone.core.useCase.biometric

import com.norravan.softphone.core.interfaces.UseCase
import com.norravan.softphone.core.service.biometric.Biometric

class CheckBiometricAvailabilityUseCase(private val biometric: Biometric) : UseCase<Void?, Boolean> {
    override fun invoke(param: Void?): Boolean {
        return biometric.isAvailable()
    }

}
