package com.norravan.softphone.kmp.presentation.screens.contactCenter

import androidx.compose.ui.Modifier
import androidx.compose.ui.focus.FocusEventModifierNode
import androidx.compose.ui.focus.FocusState
import androidx.compose.ui.input.key.KeyEvent
import androidx.compose.ui.input.key.KeyInputModifierNode
import androidx.compose.ui.input.pointer.PointerEvent
import androidx.compose.ui.input.pointer.PointerEventPass
import androidx.compose.ui.node.PointerInputModifierNode
import androidx.compose.ui.unit.IntSize

import com.norravan.softphone.core.utils.currentTimeMillis

/**
 * Detects pointer, keyboard and focus input anywhere in the node it's attached to.
 * Forwards at most one event per 10 seconds.
 */
internal class AiccActivityNode(
    var onActive: (epochMs: Long) -> Unit,
) : Modifier.Node(), PointerInputModifierNode, KeyInputModifierNode, FocusEventModifierNode {

    /**
     * Null until the first forward, so the first event is never throttled.
     */
    private var lastEmittedAtMs: Long? = null

    /**
     * Attaching counts as activity, so onActive fires once when the node attaches.
     */
    override fun onAttach() {
        markActive()
    }

    override fun onPointerEvent(
        pointerEvent: PointerEvent,
        pass: PointerEventPass,
        bounds: IntSize,
    ) {
        // Initial pass = event delivered to the outermost ancestor first, which
        // matches what we want for activity tracking — we observe taps before
        // child modifiers consume them.
        if (pass == PointerEventPass.Initial) markActive()
    }

    override fun onCancelPointerInput() = Unit

    override fun onPreKeyEvent(event: KeyEvent): Boolean {
        markActive()
        // Return false so the keystroke continues to the focused composable.
        return false
    }

    override fun onKeyEvent(event: KeyEvent): Boolean = false

    override fun onFocusEvent(focusState: FocusState) {
        // Only gaining focus counts; losing focus never reports activity.
        if (focusState.hasFocus) markActive()
    }

    private fun markActive() {
        val now = currentTimeMillis()
        val last = lastEmittedAtMs
        // Throttle window, e.g. last 1_000 ms: now 10_999 is dropped, 11_000 is forwarded. Dropped
        // calls do not restart the window.
        if (last != null && now - last < 10_000L) return
        lastEmittedAtMs = now
        onActive(now)
    }
}
