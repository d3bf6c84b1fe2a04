/*
 * Checks the desktop single-instance handoff: with user.home pointed at a temporary directory, the
 * IPC server is started in-process, a link and a blank line are sent as a second start would send
 * them, and only the link reaches the URI handler.
 */
package com.norravan.softphone.kmp.platform.desktop

import java.nio.file.Files
import java.util.concurrent.LinkedBlockingQueue
import java.util.concurrent.TimeUnit
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.SupervisorJob
import kotlinx.coroutines.cancel
import kotlin.test.Test
import kotlin.test.assertEquals
import kotlin.test.assertTrue

class SingleInstanceForwardingTest {
    @Test
    fun `a second start forwards its links to the running instance`() {
        // The app's data directory (and so the IPC port and token files) lives under user.home.
        System.setProperty("user.home", Files.createTempDirectory("single-instance").toString())
        val received = LinkedBlockingQueue<String>()
        // A blocking queue lets the test thread wait for a delivery with a timeout.
        DesktopIntegration.uriHandler = { received.add(it) }
        val scope = CoroutineScope(SupervisorJob() + Dispatchers.IO)
        try {
            DesktopIntegration.startIpcServer(scope)
            val link = "${DesktopIntegration.uriScheme}://call?number=%2B15550100"
            // The call returns true only when a running instance accepted the lines.
            assertTrue(DesktopIntegration.trySendToRunningInstance(listOf(link, "  ")))
            assertEquals(link, received.poll(5, TimeUnit.SECONDS))
            // Blank lines are not links.
            assertEquals(null, received.poll(300, TimeUnit.MILLISECONDS))
        } finally {
            // The handler is global, so it is cleared here; cancelling the scope stops the IPC
            // server's coroutines.
            DesktopIntegration.uriHandler = null
            scope.cancel()
        }
    }
}
