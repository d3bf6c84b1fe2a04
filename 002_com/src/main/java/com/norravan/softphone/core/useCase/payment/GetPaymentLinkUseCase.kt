/*
 * Fetches a payment link by unpacking a pair into the repository's two arguments.
 */
package com.norravan.softphone.core.useCase.payment

import com.norravan.softphone.core.interfaces.UseCaseSuspendedWithParam
import com.norravan.softphone.core.repository.PaymentRepository

class GetPaymentLinkUseCase(
    private val paymentRepository: PaymentRepository,
) : UseCaseSuspendedWithParam<Pair<String, Int>, Result<String>> {
    /**
     * param.first (the String) and param.second (the Int) go in that order; the repository's
     * Result is returned as is.
     */
    override suspend fun invoke(param: Pair<String, Int>): Result<String> {
        return paymentRepository.getPaymentLink(param.first, param.second)
    }

}
