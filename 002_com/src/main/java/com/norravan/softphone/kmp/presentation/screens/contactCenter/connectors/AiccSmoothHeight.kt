/*
 * Converts each requested height into the height to lay out now, animating large jumps through a
 * shared Animatable. Every call to heightFor compares the request with the last target. On a
 * change it cancels any running job and increments serial, so the cancelled coroutine's finally
 * block leaves running and start alone.
 */
package com.norravan.softphone.kmp.presentation.screens.contactCenter.connectors

import androidx.compose.animation.core.Animatable
import androidx.compose.animation.core.AnimationVector1D
import androidx.compose.animation.core.tween
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Job
import kotlinx.coroutines.launch
import kotlin.math.abs
import kotlin.math.roundToInt

// Height changes below the threshold apply at once; larger ones animate over 250ms.
internal class AiccSmoothHeight(private val scope: CoroutineScope, private val threshold: Int) {
    private val animated: Animatable<Float, AnimationVector1D> = Animatable(0f)
    /**
     * -1 means no height has been seen yet, so the first call always returns its argument
     * directly.
     */
    private var target = -1
    private var running = false
    /**
     * Holds the height to report until the launched coroutine has snapped animated to it. A
     * retarget that arrives before then restarts from this value instead of a stale animated
     * value.
     */
    private var start: Float? = null
    private var serial = 0
    private var job: Job? = null

    fun heightFor(next: Int): Int {
        val now = animated.value
        val previous = target
        if (next != previous) {
            target = next
            job?.cancel()
            serial++
            if (previous >= 0 && abs(next - previous) >= threshold) {
                // Example: with threshold 20, target 100 and nothing running, a request for 200
                // starts from 100; a new target mid-animation starts from the current animated
                // value.
                val from = start ?: if (running) now else previous.toFloat()
                val mine = serial
                start = from
                running = true
                job = scope.launch {
                    try {
                        animated.snapTo(from)
                        if (mine == serial) start = null
                        animated.animateTo(next.toFloat(), tween(250))
                    } finally {
                        if (mine == serial) {
                            running = false
                            start = null
                        }
                    }
                }
            } else {
                running = false
                start = null
            }
        }
        return if (running) (start ?: now).roundToInt() else next
    }
}
