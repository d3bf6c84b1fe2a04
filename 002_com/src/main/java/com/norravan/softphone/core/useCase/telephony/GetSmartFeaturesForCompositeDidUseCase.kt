/*
 * Fetches the smart features of a composite DID by passing the given string straight to the
 * telephony repository and returning its Result, success or failure, unchanged.
 */
package com.norravan.softphone.core.useCase.telephony

import com.norravan.softphone.core.interfaces.UseCaseSuspendedWithParam
import com.norravan.softphone.core.model.telephony.SmartFeaturesForCompositeDid
import com.norravan.softphone.core.repository.TelephonyRepository

class GetSmartFeaturesForCompositeDidUseCase(
    private val telephonyRepository: TelephonyRepository
) : UseCaseSuspendedWithParam<String, Result<SmartFeaturesForCompositeDid>> {
    override suspend fun invoke(param: String): Result<SmartFeaturesForCompositeDid> {
        return telephonyRepository.getSmartFeaturesForCompositeDid(param)
    }
}
