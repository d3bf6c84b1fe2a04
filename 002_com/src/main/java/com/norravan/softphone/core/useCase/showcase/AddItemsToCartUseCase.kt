/*
 * Adds several cart items in one repository call, passing the list through unchanged and returning
 * one cart update for the whole batch; an empty list is not checked here.
 */
package com.norravan.softphone.core.useCase.showcase

import com.norravan.softphone.core.interfaces.UseCaseSuspendedWithParam
import com.norravan.softphone.core.model.showcase.CartItemParam
import com.norravan.softphone.core.model.showcase.ShowcaseCartUpdate
import com.norravan.softphone.core.repository.ShowcaseRepository

class AddItemsToCartUseCase constructor(
    private val showcaseRepository: ShowcaseRepository,
) : UseCaseSuspendedWithParam<List<CartItemParam>, ShowcaseCartUpdate> {
    override suspend fun invoke(param: List<CartItemParam>): ShowcaseCartUpdate {
        return showcaseRepository.addItemsToCart(param)
    }
}
