/*
 * Cleanup returned to a Compose disposable effect: on dispose it first removes the lifecycle
 * observer from its owner's lifecycle, then tells the feed view model it is no longer visible.
 */
package com.norravan.softphone.kmp.presentation.screens.matrix

import androidx.compose.runtime.DisposableEffectResult
import androidx.lifecycle.LifecycleEventObserver
import androidx.lifecycle.LifecycleOwner

class FeedVisibilityDisposable(
    private val lifecycleOwner: LifecycleOwner,
    private val observer: LifecycleEventObserver,
    private val viewModel: MatrixPersonalFeedVM,
) : DisposableEffectResult {
    override fun dispose() {
        lifecycleOwner.lifecycle.removeObserver(observer)
        viewModel.setVisible(false)
    }
}
