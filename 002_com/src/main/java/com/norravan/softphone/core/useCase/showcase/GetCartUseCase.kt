/*
 * Loads the showcase cart from the repository, returning its Result unchanged so callers handle
 * success and failure.
 */
package com.norravan.softphone.core.useCase.showcase

import com.norravan.softphone.core.interfaces.UseCaseSuspended
import com.norravan.softphone.core.model.showcase.Cart
import com.norravan.softphone.core.repository.ShowcaseRepository

class GetCartUseCase constructor(
    private val showcaseRepository: ShowcaseRepository,
) : UseCaseSuspended<Result<Cart>> {
    override suspend fun invoke(): Result<Cart> {
        return showcaseRepository.getCart()
    }
}
