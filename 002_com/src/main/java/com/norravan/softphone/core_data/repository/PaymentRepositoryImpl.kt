/*
 * Wraps payment API calls in Result values: one loads payment methods, the other starts a payment
 * and returns its URL. Any exception becomes a failure with a generic message, so the cause is
 * dropped.
 */
package com.norravan.softphone.core_data.repository

import com.norravan.softphone.core.model.PaymentMethod
import com.norravan.softphone.core.repository.PaymentRepository
import com.norravan.softphone.core_data.network.paymentApi.PaymentApi
import com.norravan.softphone.core_data.network.paymentApi.dto.PaymentInitDto

class PaymentRepositoryImpl(
    private val paymentApi: PaymentApi
) : PaymentRepository {

    override suspend fun getPaymentMethods(): Result<List<PaymentMethod>> {
        return try {
            // Methods without an icon are filtered out first, which keeps the later non-null
            // assertion from throwing.
            val methods = paymentApi.getPaymentMethods()
                .filter { it.iconBase64 != null }
                .map { dto ->
                    PaymentMethod(dto.id, dto.name, dto.iconBase64!!)
                }
            Result.success(methods)
        } catch (e: Exception) {
            Result.failure(Exception("failed"))
        }
    }

    override suspend fun getPaymentLink(amount: String, paymentMethodId: Int): Result<String> {
        return try {
            // A non-integer amount such as "12.5" makes toInt throw, which ends in the catch as a
            // failure.
            val dto = PaymentInitDto(
                amount = amount.toInt(),
                paymentMethodId = paymentMethodId
            )
            val response = paymentApi.paymentInit(dto)
            val paymentUrl = response.paymentUrl
            // A null or empty URL fails the same way a thrown error does.
            if (!paymentUrl.isNullOrEmpty()) {
                Result.success(paymentUrl)
            } else {
                Result.failure(Exception("failed"))
            }
        } catch (e: Exception) {
            Result.failure(Exception("failed"))
        }
    }
}
