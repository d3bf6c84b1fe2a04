/*
 * Suspend callable with no arguments that returns the Boolean from LkRepository.resendCode as is.
 */
package com.norravan.softphone.core.useCase.lk

import com.norravan.softphone.core.repository.LkRepository

class ResendLkCodeUseCase(
    private val repository: LkRepository,
) {
    suspend operator fun invoke(): Boolean = repository.resendCode()
}
