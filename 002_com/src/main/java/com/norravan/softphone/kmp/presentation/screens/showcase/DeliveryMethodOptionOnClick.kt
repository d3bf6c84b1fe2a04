/*
 * Wraps a callback in a function object that forwards each invocation to it.
 */
package com.norravan.softphone.kmp.presentation.screens.showcase

private class DeliveryMethodOptionOnClick(private val onClick: () -> Unit) : () -> Unit {
    override fun invoke() = onClick()
}
