/*
 * Applies a chosen ringtone URI to the SIP layer and then saves it. The parameter's flag selects
 * the ringback-tone slot or the incoming ringtone slot.
 */
package com.norravan.softphone.core.useCase.app

import com.norravan.softphone.core.interfaces.UseCaseSuspendedWithParam
import com.norravan.softphone.core.model.app.RingtoneParam
import com.norravan.softphone.core.repository.AppRepository
import com.norravan.softphone.core.service.sip.SipManager

class SetRingtonesUseCase(
    private val appRepository: AppRepository,
    private val sipManager: SipManager
) : UseCaseSuspendedWithParam<RingtoneParam, Result<Unit>> {

    suspend override fun invoke(param: RingtoneParam): Result<Unit> {
        // The SIP manager is updated before the save, so a failed save still leaves the new tone
        // active. Only the save's Result is returned.
        if (param.isRBT) {
            sipManager.setRBT(param.uri)
            return appRepository.setRBTUri(param.uri)
        }
        sipManager.setRingtone(param.uri)
        return appRepository.setRingtoneUri(param.uri)
    }
}
