/*
 * Watches AppWindowFocus and lets FocusTriggerCollector call the view model when the window
 * regains focus.
 */
package com.norravan.softphone.kmp.presentation.screens.matrix

import com.norravan.softphone.kmp.infrastructure.AppWindowFocus
import kotlin.jvm.internal.Ref

private class FocusRecoveryWatcher(private val vm: MatrixVM) {
    suspend operator fun invoke() {
        // Seeding with the current value means a first collected value that matches it is not
        // taken as a focus gain.
        val wasFocused = Ref.BooleanRef().apply { element = AppWindowFocus.focused.value }
        AppWindowFocus.focused.collect(FocusTriggerCollector(wasFocused, vm))
    }
}
