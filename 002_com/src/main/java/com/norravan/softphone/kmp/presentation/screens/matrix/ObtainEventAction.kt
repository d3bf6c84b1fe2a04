/*
 * Wraps a no-argument action so it can be invoked as an object.
 */
package com.norravan.softphone.kmp.presentation.screens.matrix

private class ObtainEventAction(private val action: () -> Unit) {
    operator fun invoke() = action()
}
