/*
 * Adds PUSH to the caller's two-factor code channels when enabled is true, and removes it
 * otherwise. It reuses the parameter type of the phone-call toggle. The full collection goes to
 * updateTfaCodeChannels, whose Result is returned as is.
 */
package com.norravan.softphone.core.useCase.auth

import com.norravan.softphone.core.interfaces.UseCaseSuspendedWithParam
import com.norravan.softphone.core.model.auth.SetPasswordCallTfaCodeChannelParam
import com.norravan.softphone.core.model.auth.TfaCodeChannels
import com.norravan.softphone.core.repository.AuthRepository
import kotlin.Result

class SetPushTfaCodeChannelUseCase (
    private val authRepository: AuthRepository
) : UseCaseSuspendedWithParam<SetPasswordCallTfaCodeChannelParam, Result<Unit>> {
    override suspend fun invoke(param: SetPasswordCallTfaCodeChannelParam): Result<Unit> {
        // Only PUSH changes; every other channel in param goes into the update exactly as given.
        val tfaCodeChannels = if (param.enabled) {
            param.tfaCodeChannels.let { it + TfaCodeChannels.PUSH }
        }
        else {
            param.tfaCodeChannels.let { it - TfaCodeChannels.PUSH }
        }
        return authRepository.updateTfaCodeChannels(tfaCodeChannels = tfaCodeChannels)
    }
}
