package com.norravan.softphone.kmp.desktop

import androidx.compose.runtime.Stable
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.setValue

/**
 * State for the zoom indicator overlay. [show] (re)triggers it: it bumps
 * [serial] so observers can tell repeated shows apart even when the percent
 * is unchanged. [Stable] because it holds observable Compose state.
 */
@Stable
class ZoomIndicatorState {
    var percent: Int by mutableStateOf(100)
        private set
    var visible: Boolean by mutableStateOf(false)
        private set

    /** Bumped on every [show]. */
    var serial: Int by mutableStateOf(0)
        private set

    fun show(value: Int) {
        percent = value
        visible = true
        serial += 1
    }

    /**
     * Only clears visibility; percent and serial keep their last values, so the next show still
     * increments serial from where it stopped.
     */
    fun hide() {
        visible = false
    }
}
