/*
 * Cleans up when the effect is disposed. It first removes the lifecycle observer from its owner,
 * then sends ResetCart to the view model, so the cart is reset each time the effect leaves.
 */
package com.norravan.softphone.kmp.presentation.screens.showcase.esim

import androidx.compose.runtime.DisposableEffectResult
import androidx.lifecycle.LifecycleEventObserver
import androidx.lifecycle.LifecycleOwner

class ShowcaseEsimResetCartOnDispose(
    private val lifecycleOwner: LifecycleOwner,
    private val observer: LifecycleEventObserver,
    private val vm: ShowcaseEsimVM,
) : DisposableEffectResult {
    override fun dispose() {
        lifecycleOwner.lifecycle.removeObserver(observer)
        vm.obtainEvent(ShowcaseEsimVMEvent.ResetCart)
    }
}
