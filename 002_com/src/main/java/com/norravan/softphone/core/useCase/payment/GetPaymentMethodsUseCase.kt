/*
 * Fetches the available payment methods from the payment repository through the parameterless
 * suspend use-case interface.
 */
package com.norravan.softphone.core.useCase.payment

import com.norravan.softphone.core.interfaces.UseCaseSuspended
import com.norravan.softphone.core.model.PaymentMethod
import com.norravan.softphone.core.repository.PaymentRepository

class GetPaymentMethodsUseCase(
    private val paymentRepository: PaymentRepository,
) : UseCaseSuspended<Result<List<PaymentMethod>>> {

    override suspend fun invoke(): Result<List<PaymentMethod>> {
        // The Result is returned as the repository built it; nothing here maps, unwraps or retries
        // it.
        return paymentRepository.getPaymentMethods()
    }

}
