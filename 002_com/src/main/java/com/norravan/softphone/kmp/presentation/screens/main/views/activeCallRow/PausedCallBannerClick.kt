/*
 * Wraps the paused banner callback in a function object that only calls it.
 */
package com.norravan.softphone.kmp.presentation.screens.main.views.activeCallRow

class PausedCallBannerClick(private val onClick: () -> Unit) : () -> Unit {
    override fun invoke() = onClick()
}
