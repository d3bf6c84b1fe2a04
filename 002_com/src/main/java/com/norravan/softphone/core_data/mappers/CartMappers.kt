/*
 * Builds the domain cart from the cart response, copying the id and totals unchanged and turning
 * each item's stat product id into a StatProducts value, keeping item order and each item's
 * connection price.
 */
package com.norravan.softphone.core_data.mappers

import com.norravan.softphone.core.model.services.StatProducts
import com.norravan.softphone.core.model.showcase.Cart
import com.norravan.softphone.core.model.showcase.CartItem
import com.norravan.softphone.core_data.network.shopApi.dto.GetCartResponse

fun GetCartResponse.toCartDomain(): Cart =
    Cart(
        id = id,
        totalAbonentPrice = totalAbonentPrice,
        totalConnectionPrice = totalConnectionPrice,
        items =
            items.map { item ->
                CartItem(
                    statProducts = StatProducts.from(item.statProductId),
                    connectionPrice = item.connectionPrice,
                )
            },
    )
