package com.norravan.softphone.kmp.presentation.screens.conference

import androidx.compose.runtime.DisposableEffectResult
import androidx.lifecycle.LifecycleEventObserver
import androidx.lifecycle.LifecycleOwner

/**
 * Removes the lifecycle observer and marks the conference screen as hidden
 * when the effect leaves the composition.
 */
class LifecycleDisposable(
    private val lifecycleOwner: LifecycleOwner,
    private val observer: LifecycleEventObserver,
    private val viewModel: ConferenceVM,
) : DisposableEffectResult {
    override fun dispose() {
        // Removing the observer first keeps it from handling lifecycle events after disposal.
        lifecycleOwner.lifecycle.removeObserver(observer)
        // Visibility is always reset to false here, whatever the lifecycle state.
        viewModel.obtainEvent(ConferenceVMEvent.SetScreenVisible(false))
    }
}
