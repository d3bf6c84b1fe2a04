/*
 * Toggles the PHONE channel in the caller's two-factor code channels according to the enabled
 * flag. It then sends the whole resulting collection to the auth repository's
 * updateTfaCodeChannels and returns that Result unchanged.
 */
package com.norravan.softphone.core.useCase.auth

import com.norravan.softphone.core.interfaces.UseCaseSuspendedWithParam
import com.norravan.softphone.core.model.auth.SetPasswordCallTfaCodeChannelParam
import com.norravan.softphone.core.model.auth.TfaCodeChannels
import com.norravan.softphone.core.repository.AuthRepository
import kotlin.Result

class SetPasswordCallTfaCodeChannelUseCase (
    private val authRepository: AuthRepository
) : UseCaseSuspendedWithParam<SetPasswordCallTfaCodeChannelParam, Result<Unit>> {
    override suspend fun invoke(param: SetPasswordCallTfaCodeChannelParam): Result<Unit> {
        val tfaCodeChannels = if (param.enabled) {
            param.tfaCodeChannels.let { it + TfaCodeChannels.PHONE }
        }
        else {
            // If PHONE is not in the given channels, the collection stays as it was.
            param.tfaCodeChannels.let { it - TfaCodeChannels.PHONE }
        }
        return authRepository.updateTfaCodeChannels(tfaCodeChannels = tfaCodeChannels)
    }
}
