/*
 * Runs an endless pointer loop over an activity strip, turning each event into hover state or a
 * mark opening. The hit lambda takes the pointer position and the strip width and returns a label
 * and mark, or null. Exit clears the hover, Press opens the hit mark, and every other event type
 * refreshes the hover. Reading hit and openMark through State means the loop always calls their
 * latest values.
 */
package com.norravan.softphone.kmp.presentation.screens.matrix.users

import androidx.compose.runtime.MutableState
import androidx.compose.runtime.State
import androidx.compose.ui.geometry.Offset
import androidx.compose.ui.input.pointer.AwaitPointerEventScope
import androidx.compose.ui.input.pointer.PointerEventType
import com.norravan.softphone.core.model.matrix.BackofficeActivityMark

internal suspend fun AwaitPointerEventScope.trackActivityStripPointer(
    hover: MutableState<Pair<Offset, String>?>,
    hit: State<(Offset, Float) -> Pair<String, BackofficeActivityMark>?>,
    openMark: State<(BackofficeActivityMark) -> Unit>,
) {
    while (true) {
        val ev = awaitPointerEvent()
        // Events with no changes are skipped.
        val pos = ev.changes.firstOrNull()?.position ?: continue
        when (ev.type) {
            PointerEventType.Exit -> {
                hover.value = null
            }
            PointerEventType.Press -> {
                // A press opens the mark but leaves hover untouched.
                val h = hit.value(pos, size.width.toFloat())
                if (h != null) openMark.value(h.second)
            }
            else -> {
                val h = hit.value(pos, size.width.toFloat())
                hover.value = if (h != null) pos to h.first else null
            }
        }
    }
}
