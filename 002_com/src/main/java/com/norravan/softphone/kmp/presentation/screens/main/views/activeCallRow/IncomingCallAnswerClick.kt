/*
 * Wraps the answer callback in a function object that only calls it.
 */
package com.norravan.softphone.kmp.presentation.screens.main.views.activeCallRow

class IncomingCallAnswerClick(private val onAnswer: () -> Unit) : () -> Unit {
    override fun invoke() = onAnswer()
}
