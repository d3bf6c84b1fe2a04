/*
 * Fetches a user's composite DIDs by the given string and keeps only the enabled ones of line type
 * with a mobile NDC type.
 */
package com.norravan.softphone.core.useCase.telephony

import com.norravan.softphone.core.interfaces.UseCaseSuspendedWithParam
import com.norravan.softphone.core.model.telephony.CompositeDid
import com.norravan.softphone.core.model.telephony.DidTypes
import com.norravan.softphone.core.model.telephony.NdcTypes
import com.norravan.softphone.core.repository.TelephonyRepository

class GetEnabledLineMobileCompositeDidsForUserUseCase(
    private val telephonyRepository: TelephonyRepository
): UseCaseSuspendedWithParam<String, Result<List<CompositeDid>>> {
    override suspend fun invoke(param: String): Result<List<CompositeDid>> {
        val result = telephonyRepository.getCompositeDidsByUser(param)
        // Result.map filters only on success, so a failure passes through untouched; an empty list
        // stays empty.
        return result.map { dids ->
            dids.filter { did ->
                did.isEnable && did.type == DidTypes.LINE && did.ndcType == NdcTypes.MOBILE
            }
        }
    }
}
