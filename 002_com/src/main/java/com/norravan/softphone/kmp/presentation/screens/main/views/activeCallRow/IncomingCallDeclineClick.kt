/*
 * Wraps the decline callback in a function object that only calls it.
 */
package com.norravan.softphone.kmp.presentation.screens.main.views.activeCallRow

class IncomingCallDeclineClick(private val onDecline: () -> Unit) : () -> Unit {
    override fun invoke() = onDecline()
}
