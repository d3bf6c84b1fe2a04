/*
 * Reapplies the calls window's zoomed limits after a zoom change. Unlike the layout switch, it
 * leaves placement alone and resizes only in compact mode.
 */
package com.norravan.softphone.kmp.desktop

import androidx.compose.ui.window.FrameWindowScope
import androidx.compose.ui.window.WindowState

internal fun FrameWindowScope.applyCallsWindowZoomLayout(
    isCallsWindowCompact: Boolean,
    uiScale: Float,
    zoom: Float,
    callsWindowState: WindowState,
) {
    if (isCallsWindowCompact) {
        window.minimumSize = zoomedDimension(220, 140, uiScale, zoom)
        callsWindowState.size = zoomedWindowSize(320, 180, uiScale, zoom)
    } else {
        // Full mode keeps its current size and only updates the minimum.
        window.minimumSize = zoomedDimension(380, 700, uiScale, zoom)
    }
}
