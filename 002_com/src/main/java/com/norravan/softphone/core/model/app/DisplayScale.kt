/*
 * Keeps a zoom and a text-size percentage, each snapped to a fixed ladder of allowed steps, and
 * turns them into density and font-scale multipliers. Every change method returns a new copy, but
 * the constructor does not snap its arguments.
 */
package com.norravan.softphone.core.model.app

import androidx.compose.runtime.Immutable
import kotlin.math.abs

@Immutable
data class DisplayScale(
    val zoomPercent: Int = DEFAULT_PERCENT,
    val textPercent: Int = DEFAULT_PERCENT
) {

    companion object {
        const val DEFAULT_PERCENT = 100

        val ZOOM_STEPS = listOf(50, 67, 75, 80, 90, 100, 110, 125, 150, 175, 200)

        val TEXT_STEPS = listOf(85, 100, 115, 130, 150)


        val DEFAULT = DisplayScale()

        /** The step closest to [percent]; on a tie the smaller step. */
        private fun nearest(steps: List<Int>, percent: Int): Int = steps.minBy { abs(it - percent) }

        /**
         * A null stored value falls back to 100, and other values snap to the nearest step, so a
         * zoom of 60 becomes 67 (7 away, versus 10 from 50).
         */
        fun fromStored(zoomPercent: Int?, textPercent: Int?): DisplayScale =
            DisplayScale(
                zoomPercent = zoomPercent?.let { nearest(ZOOM_STEPS, it) } ?: DEFAULT_PERCENT,
                textPercent = textPercent?.let { nearest(TEXT_STEPS, it) } ?: DEFAULT_PERCENT
            )
    }

    val zoom: Float get() = zoomPercent / 100f
    val textScale: Float get() = textPercent / 100f

    val canZoomIn: Boolean get() = zoomPercent < ZOOM_STEPS.last()
    val canZoomOut: Boolean get() = zoomPercent > ZOOM_STEPS.first()
    val isDefault: Boolean get() = zoomPercent == DEFAULT_PERCENT && textPercent == DEFAULT_PERCENT

    /**
     * Moves to the next larger step, so 95 goes to 100 and 200 stays at 200; zoomOut mirrors this
     * downward.
     */
    fun zoomIn(): DisplayScale =
        copy(zoomPercent = ZOOM_STEPS.firstOrNull { it > zoomPercent } ?: ZOOM_STEPS.last())

    fun zoomOut(): DisplayScale =
        copy(zoomPercent = ZOOM_STEPS.lastOrNull { it < zoomPercent } ?: ZOOM_STEPS.first())

    fun resetZoom(): DisplayScale = copy(zoomPercent = DEFAULT_PERCENT)

    fun withZoom(percent: Int): DisplayScale =
        copy(zoomPercent = nearest(ZOOM_STEPS, percent))

    fun withText(percent: Int): DisplayScale =
        copy(textPercent = nearest(TEXT_STEPS, percent))

    /**
     * At zoom 150, a base density of 2.0 gives 3.0.
     */
    fun density(baseDensity: Float): Float = baseDensity * zoom

    /** Multiplies the system fontScale by the text scale. */
    fun fontScale(baseFontScale: Float): Float = baseFontScale * textScale
}
