/*
 * Function object that clears the shell's external call each time it is invoked.
 */
package com.norravan.softphone.kmp

import com.norravan.softphone.kmp.desktop.DesktopShellState

private class ClearExternalCallAction(private val shell: DesktopShellState) : () -> Unit {
    override fun invoke() {
        shell.clearExternalCall()
    }
}
