/*
 * Delegates link creation to LkRepository. Neither amount nor paymentMethodId is checked here, so
 * zero or negative amounts reach the repository.
 */
package com.norravan.softphone.core.useCase.lk

import com.norravan.softphone.core.repository.LkRepository

/**
 * Создаёт ссылку на страницу онлайн-пополнения.
 */
class CreateLkPaymentLinkUseCase(private val repository: LkRepository) {
    suspend operator fun invoke(amount: Int, paymentMethodId: Int): String {
        return repository.createPaymentLink(amount, paymentMethodId)
    }
}
