/*
 * Hands out the Biometric service's state as a StateFlow, so each collector gets the current
 * BiometricStates at once, then later updates.
 */
package com.norravan.softphone.core.useCase.biometric

import com.norravan.softphone.core.interfaces.UseCaseSuspended
import com.norravan.softphone.core.service.biometric.Biometric
import com.norravan.softphone.core.service.biometric.BiometricStates

import kotlinx.coroutines.flow.StateFlow

class GetBiometricStatesUseCase(private val biometric: Biometric) :
    UseCaseSuspended<StateFlow<BiometricStates>> {
    /**
     * Only reads a property, yet is suspend to fit UseCaseSuspended.
     */
    override suspend fun invoke(): StateFlow<BiometricStates> = biometric.state

}
