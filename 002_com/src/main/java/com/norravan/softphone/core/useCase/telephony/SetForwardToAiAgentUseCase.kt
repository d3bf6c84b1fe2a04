/*
 * Passes one DID's AI-agent forwarding request to the telephony repository and returns the
 * repository's Result unchanged.
 */
package com.norravan.softphone.core.useCase.telephony

import com.norravan.softphone.core.interfaces.UseCaseSuspendedWithParam
import com.norravan.softphone.core.model.telephony.SetForwardToAiAgentParam
import com.norravan.softphone.core.repository.TelephonyRepository

class SetForwardToAiAgentUseCase(
    private val telephonyRepository: TelephonyRepository
) : UseCaseSuspendedWithParam<SetForwardToAiAgentParam, Result<Unit>> {

    /**
     * Fields are passed by position as didId, aiAgentId, types, with no extra error handling, so
     * their order must match the repository method.
     */
    override suspend fun invoke(param: SetForwardToAiAgentParam): Result<Unit> =
        telephonyRepository.setForwardToAiAgent(param.didId, param.aiAgentId, param.types)
}
