/*
 * Holds a scale of 24 spacing values and exposes the first eight, along with the tenth and
 * twelfth, under the shorter x names that views read.
 */
package com.norravan.softphone.core_ui.theme

import androidx.compose.runtime.Immutable
import androidx.compose.ui.unit.Dp

/**
 * The scale is written as spacer01..spacer24 and read as x1..x12 (the same 4dp steps).
 */
@Immutable
data class CustomSpacers(
    val spacer01: Dp, val spacer02: Dp, val spacer03: Dp, val spacer04: Dp,
    val spacer05: Dp, val spacer06: Dp, val spacer07: Dp, val spacer08: Dp,
    val spacer09: Dp, val spacer10: Dp, val spacer11: Dp, val spacer12: Dp,
    val spacer13: Dp, val spacer14: Dp, val spacer15: Dp, val spacer16: Dp,
    val spacer17: Dp, val spacer18: Dp, val spacer19: Dp, val spacer20: Dp,
    val spacer21: Dp, val spacer22: Dp, val spacer23: Dp, val spacer24: Dp,
) {
    /**
     * Each x getter forwards to the spacer with the same number, so x10 is spacer10, not a
     * multiple of x1.
     */
    val x1 get() = spacer01
    val x2 get() = spacer02
    val x3 get() = spacer03
    val x4 get() = spacer04
    val x5 get() = spacer05
    val x6 get() = spacer06
    val x7 get() = spacer07
    /**
     * There is no x9 or x11, and spacer13 to spacer24 are reachable only by their full names.
     */
    val x8 get() = spacer08
    val x10 get() = spacer10
    val x12 get() = spacer12
}
