/*
 * Loops forever over Initial-pass pointer events. On a secondary-button press, it records the
 * position of the event's first change into anchor and consumes every change of that event.
 */
package com.norravan.softphone.kmp.presentation.screens.matrix.catalog

import androidx.compose.runtime.MutableState
import androidx.compose.ui.geometry.Offset
import androidx.compose.ui.input.pointer.AwaitPointerEventScope
import androidx.compose.ui.input.pointer.PointerEventPass
import androidx.compose.ui.input.pointer.PointerEventType
import androidx.compose.ui.input.pointer.isSecondaryPressed

// 滑鼠右鍵按下 → 於 Initial 遍歷攔截，記下按下處作為選單錨點，並 consume 該事件的所有變更。
internal suspend fun AwaitPointerEventScope.awaitSecondaryPress(anchor: MutableState<Offset?>) {
    while (true) {
        // The Initial pass runs from parent to child, so descendants receive the press already
        // consumed.
        val event = awaitPointerEvent(PointerEventPass.Initial)
        if (event.type == PointerEventType.Press && event.buttons.isSecondaryPressed) {
            anchor.value = event.changes.firstOrNull()?.position
            event.changes.forEach { it.consume() }
        }
    }
}
