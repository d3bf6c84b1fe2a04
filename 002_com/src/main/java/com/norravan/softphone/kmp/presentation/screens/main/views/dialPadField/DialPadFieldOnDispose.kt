/*
 * Compose disposal result that detaches a lifecycle observer and cancels a coroutine job when its
 * effect leaves composition.
 */
package com.norravan.softphone.kmp.presentation.screens.main.views.dialPadField

import androidx.compose.runtime.DisposableEffectResult
import androidx.lifecycle.LifecycleEventObserver
import androidx.lifecycle.LifecycleOwner
import kotlin.jvm.internal.Ref
import kotlinx.coroutines.Job

class DialPadFieldOnDispose(
    private val lifecycleOwner: LifecycleOwner,
    private val observer: LifecycleEventObserver,
    private val job: Ref.ObjectRef<Job?>
) : DisposableEffectResult {
    override fun dispose() {
        lifecycleOwner.lifecycle.removeObserver(observer)
        // The holder is read at dispose time, so a job stored after construction still gets
        // cancelled; a null element is skipped.
        job.element?.cancel()
    }
}
