/*
 * Holds two independent Results, so the write and the cart can each fail on its own.
 */
package com.norravan.softphone.core.model.showcase

data class ShowcaseCartUpdate(
    val write: Result<Unit>,
    val cart: Result<Cart>,
)
