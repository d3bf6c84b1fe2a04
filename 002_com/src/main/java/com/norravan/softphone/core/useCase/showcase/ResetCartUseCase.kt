/*
 * Clears the showcase cart through the repository and returns the resulting ShowcaseCartUpdate
 * directly.
 */
package com.norravan.softphone.core.useCase.showcase

import com.norravan.softphone.core.interfaces.UseCaseSuspended
import com.norravan.softphone.core.model.showcase.ShowcaseCartUpdate
import com.norravan.softphone.core.repository.ShowcaseRepository

class ResetCartUseCase(
    private val showcaseRepository: ShowcaseRepository
) : UseCaseSuspended<ShowcaseCartUpdate> {
    /**
     * Unlike the other showcase use cases, this one wraps its value in no Result.
     */
    override suspend operator fun invoke(): ShowcaseCartUpdate {
        return showcaseRepository.resetCart()
    }
}
