/*
 * Checks DesktopUriRouter by dispatching a tel: URI through DesktopIntegration. The router must
 * set the shell's pending call to a dialable number, request the softphone section and bring the
 * window forward. dialableNumberFrom is also checked on its own.
 */
package com.norravan.softphone.kmp.desktop

import com.norravan.softphone.kmp.navigation.NavigationManager
import com.norravan.softphone.kmp.navigation.ShellSection
import com.norravan.softphone.kmp.platform.desktop.DesktopIntegration
import kotlinx.coroutines.CompletableDeferred
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.CoroutineStart
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.SupervisorJob
import kotlinx.coroutines.cancel
import kotlinx.coroutines.flow.first
import kotlinx.coroutines.launch
import kotlinx.coroutines.runBlocking
import kotlinx.coroutines.withTimeout
import kotlin.test.Test
import kotlin.test.assertEquals

class DesktopUriRouterTest {
    @Test
    fun `a tel link from the OS offers its number for confirmation in the softphone`() = runBlocking<Unit> {
        val shell = DesktopShellState()
        val navigation = NavigationManager()
        val scope = CoroutineScope(SupervisorJob() + Dispatchers.Default)
        val requested = CompletableDeferred<ShellSection>()
        // UNDISPATCHED starts collecting before install and dispatch run, so the section request
        // cannot be emitted unseen.
        launch(start = CoroutineStart.UNDISPATCHED) { requested.complete(navigation.shellSectionRequests.first()) }
        try {
            DesktopUriRouter(scope, shell, navigation).install()
            // %20 is an encoded space, and with the space and dash removed the number becomes
            // +15550100.
            DesktopIntegration.dispatch("tel:+1%20555-0100")

            withTimeout(5_000) {
                assertEquals("+15550100", shell.pendingExternalCall.first { it != null })
                assertEquals(ShellSection.SOFTPHONE, requested.await())
                // Waits until the bringToFront counter reaches 1.
                shell.bringToFront.first { it == 1L }
            }
        } finally {
            // Clears the handler that install set, so a later test's dispatch does not reach this
            // shell.
            DesktopIntegration.uriHandler = null
            scope.cancel()
        }
    }

    @Test
    fun `a tel link with an extension offers only the number`() {
        // The ;ext=123 parameter after the number is dropped along with the dashes.
        assertEquals("+15550100", dialableNumberFrom("tel:+1-555-0100;ext=123"))
    }
}
