package com.norravan.softphone.kmp

import com.norravan.softphone.kmp.desktop.DesktopShellState

import kotlin.jvm.internal.Ref

// Shows the main window each time the bring-to-front stamp changes from the last one seen.
internal suspend inline fun watchBringToFront(
    shell: DesktopShellState,
    crossinline showMainWindow: () -> Unit,
) {
    // Seeded with the current stamp so the value present at start does not show the window.
    val last = Ref.LongRef().apply { element = shell.bringToFront.value }
    shell.bringToFront.collect { stamp ->
        if (stamp != last.element) {
            last.element = stamp
            showMainWindow()
        }
    }
}
