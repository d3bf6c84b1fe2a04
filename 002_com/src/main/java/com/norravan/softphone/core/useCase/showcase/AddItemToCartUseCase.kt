/*
 * Adds a single cart item by handing the parameter straight to the showcase repository and
 * returning the cart update it reports; no validation or mapping happens here.
 */
package com.norravan.softphone.core.useCase.showcase

import com.norravan.softphone.core.interfaces.UseCaseSuspendedWithParam
import com.norravan.softphone.core.model.showcase.CartItemParam
import com.norravan.softphone.core.model.showcase.ShowcaseCartUpdate
import com.norravan.softphone.core.repository.ShowcaseRepository

class AddItemToCartUseCase constructor(
    private val showcaseRepository: ShowcaseRepository,
) : UseCaseSuspendedWithParam<CartItemParam, ShowcaseCartUpdate> {
    override suspend fun invoke(param: CartItemParam): ShowcaseCartUpdate {
        return showcaseRepository.addItemToCart(param)
    }
}
