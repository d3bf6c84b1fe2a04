/*
 * Fetches payment methods and a payment link from a String amount, each wrapped in Result.
 */
package com.norravan.softphone.core.repository

import com.norravan.softphone.core.model.PaymentMethod

interface PaymentRepository {
    suspend fun getPaymentMethods(): Result<List<PaymentMethod>>
    suspend fun getPaymentLink(amount: String, paymentMethodId: Int): Result<String>
}
