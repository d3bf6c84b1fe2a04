/*
 * Links the SIM showcase view model to a Compose disposable effect so that disposing the effect
 * clears the cart.
 */
package com.norravan.softphone.kmp.presentation.screens.showcase.sim

import androidx.compose.runtime.DisposableEffectResult

internal class ShowcaseSimDisposable(
    private val viewModel: ShowcaseSimVM
) : DisposableEffectResult {

    override fun dispose() {
        viewModel.obtainEvent(ShowcaseSimVMEvent.ResetCart)
    }
}
