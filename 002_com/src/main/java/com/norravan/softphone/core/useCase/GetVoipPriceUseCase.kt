/*
 * Unpacks GetVoipPriceParam into numA and numB and asks SipRepository for the price, returning
 * that Result of a nullable Double paired with a String unchanged.
 */
package com.norravan.softphone.core.useCase

import com.norravan.softphone.core.interfaces.UseCaseSuspendedWithParam
import com.norravan.softphone.core.model.GetVoipPriceParam
import com.norravan.softphone.core.repository.SipRepository

/**
 * Use case for retrieving the VoIP price.
 */
class GetVoipPriceUseCase(private val sipRepository: SipRepository) :
	UseCaseSuspendedWithParam<GetVoipPriceParam, Result<Pair<Double?, String>>> {
	/**
	 * The Double can be null inside a successful Result, so callers must handle that separately
	 * from a failure.
	 */
	override suspend operator fun invoke(param: GetVoipPriceParam): Result<Pair<Double?, String>> {
		val numA = param.numA
		val numB = param.numB
		return sipRepository.getVoipPrice(numA = numA, numB = numB)
	}
}
