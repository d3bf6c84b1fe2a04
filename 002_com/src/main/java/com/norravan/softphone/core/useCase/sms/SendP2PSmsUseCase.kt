/*
 * Sends a person-to-person SMS through the repository after choosing a send channel from the
 * remote-config legacy A2P flag and a per-build availability flag. The remote config is queried
 * afresh on each send, not stored in this class.
 */
package com.norravan.softphone.core.useCase.sms

import com.norravan.softphone.core.interfaces.UseCaseSuspendedWithParam
import com.norravan.softphone.core.model.sms.SendP2PSmsParam
import com.norravan.softphone.core.model.sms.resolveSmsSendChannel
import com.norravan.softphone.core.repository.SmsRepository
import com.norravan.softphone.core.useCase.app.GetRemoteConfigUseCase

class SendP2PSmsUseCase(
    private val smsRepository: SmsRepository,
    private val getRemoteConfigUseCase: GetRemoteConfigUseCase,
    private val isLegacyA2pAvailableForBuild: Boolean = true,
) : UseCaseSuspendedWithParam<SendP2PSmsParam, Result<Unit>> {

    override suspend fun invoke(param: SendP2PSmsParam): Result<Unit> {
        val channel = resolveSmsSendChannel(
            isLegacyA2pSmsSendEnabled = getRemoteConfigUseCase().isLegacyA2pSmsSendEnabled,
            isLegacyA2pAvailableForBuild = isLegacyA2pAvailableForBuild,
        )
        return smsRepository.sendP2P(
            from = param.from,
            to = param.to,
            message = param.message,
            channel = channel,
        )
    }
}
