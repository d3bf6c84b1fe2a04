/*
 * Hands an incoming push to the SIP manager and returns the manager's Result unchanged.
 */
package com.norravan.softphone.core.useCase.sip

import com.norravan.softphone.core.interfaces.UseCaseSuspendedWithParam
import com.norravan.softphone.core.model.sip.PushParam
import com.norravan.softphone.core.service.sip.SipManager

class ReceivePushUseCase(private val sipManager: SipManager) :
    UseCaseSuspendedWithParam<PushParam, Result<Unit>> {
    override suspend fun invoke(param: PushParam): Result<Unit> {
        // Phone number, SIP name and call id are passed in that positional order.
        return sipManager.receivePush(
            param.phoneNumber,
            param.sipName,
            param.callId
        )
    }
}
