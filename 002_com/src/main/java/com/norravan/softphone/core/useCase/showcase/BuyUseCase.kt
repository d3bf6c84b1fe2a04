/*
 * Starts checkout of the showcase cart with no arguments, so what is bought is decided entirely
 * inside the repository call.
 */
package com.norravan.softphone.core.useCase.showcase

import com.norravan.softphone.core.interfaces.UseCaseSuspended
import com.norravan.softphone.core.model.showcase.ShowcaseCheckoutOutcome
import com.norravan.softphone.core.repository.ShowcaseRepository

class BuyUseCase constructor(
    private val showcaseRepository: ShowcaseRepository,
) : UseCaseSuspended<ShowcaseCheckoutOutcome> {
    override suspend fun invoke(): ShowcaseCheckoutOutcome {
        return showcaseRepository.buy()
    }
}
