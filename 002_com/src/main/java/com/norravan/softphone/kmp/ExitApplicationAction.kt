/*
 * Function object that exits the Compose application through its ApplicationScope; DesktopShutdown
 * is given one.
 */
package com.norravan.softphone.kmp

import androidx.compose.ui.window.ApplicationScope

internal class ExitApplicationAction(private val applicationScope: ApplicationScope) : () -> Unit {
    override fun invoke() {
        applicationScope.exitApplication()
    }
}
