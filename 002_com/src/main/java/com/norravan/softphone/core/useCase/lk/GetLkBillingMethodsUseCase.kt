/*
 * Returns the list from LkRepository.getBillingMethods unchanged, with no sorting, filtering or
 * caching, so an empty list reaches callers as is.
 */
package com.norravan.softphone.core.useCase.lk

import com.norravan.softphone.core.model.lk.PaymentMethod
import com.norravan.softphone.core.repository.LkRepository

/**
 * Use case — список способов пополнения баланса онлайн.
 */
class GetLkBillingMethodsUseCase(private val repository: LkRepository) {
    suspend operator fun invoke(): List<PaymentMethod> {
        return repository.getBillingMethods()
    }
}
