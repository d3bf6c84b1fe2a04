/*
 * Switches the calls window between its compact and full layouts by setting the minimum size, size
 * and placement, scaled by the UI scale and the current zoom.
 */
package com.norravan.softphone.kmp.desktop

import androidx.compose.runtime.MutableState
import androidx.compose.runtime.State
import androidx.compose.ui.unit.DpSize
import androidx.compose.ui.window.FrameWindowScope
import androidx.compose.ui.window.WindowPlacement
import androidx.compose.ui.window.WindowState

internal fun FrameWindowScope.applyCallsWindowLayout(
    isCallsWindowCompact: Boolean,
    uiScale: Float,
    callsWindowState: WindowState,
    fullCallsWindowSize: MutableState<DpSize>,
    fullCallsWindowPlacement: MutableState<WindowPlacement>,
    currentZoom: State<Float>,
) {
    if (isCallsWindowCompact) {
        window.minimumSize = zoomedDimension(220, 140, uiScale, currentZoom.value)
        // Compact mode always floats, whatever placement the full layout had.
        callsWindowState.placement = WindowPlacement.Floating
        callsWindowState.size = zoomedWindowSize(320, 180, uiScale, currentZoom.value)
    } else {
        window.minimumSize = zoomedDimension(380, 700, uiScale, currentZoom.value)
        // Full mode restores the size and placement held in the two mutable states, which this
        // function only reads and never writes.
        callsWindowState.size = fullCallsWindowSize.value
        callsWindowState.placement = fullCallsWindowPlacement.value
    }
}
