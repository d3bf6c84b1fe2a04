package com.norravan.softphone.kmp.desktop

import com.norravan.softphone.core_data.local.DesktopAppDataStorage
import com.norravan.softphone.kmp.platform.desktop.DesktopIntegration
import com.norravan.softphone.kmp.platform.desktop.DesktopOs
import com.sun.jna.Native

import java.io.RandomAccessFile

import javax.swing.JOptionPane

import kotlinx.coroutines.runBlocking

import torbeto.composeapp.generated.resources.Res
import torbeto.composeapp.generated.resources.app_already_running

import org.jetbrains.compose.resources.getString

private const val ASFW_ANY = -1

object DesktopSingleInstance {
    fun acquireOrForward(cliUris: List<String>): Boolean {
        val lockFile = DesktopAppDataStorage.lockFile()
        val channel = RandomAccessFile(lockFile, "rw").channel
        // A null lock means another process holds it. The channel must stay open, because closing
        // it releases the lock.
        val lock = channel.tryLock()
        if (lock == null) {
            runCatching { channel.close() }
            // With no URIs, a show URI is sent so the running instance still brings up its window.
            val uris = cliUris.ifEmpty { listOf("${DesktopIntegration.uriScheme}://show") }
            // Permite que el proceso vivo tome el foco de la ventana.
            allowRunningInstanceToComeForward()
            if (!DesktopIntegration.trySendToRunningInstance(uris)) {
                val message = runBlocking {
                    getString(Res.string.app_already_running)
                }
                JOptionPane.showMessageDialog(null, message, "MCN SuperApp", JOptionPane.WARNING_MESSAGE)
            }
            // This returns false whether or not forwarding worked. The dialog appears only if the
            // running instance could not be reached.
            return false
        }

        // The lock is kept for the whole process and released only when the JVM shuts down.
        Runtime.getRuntime().addShutdownHook(
            Thread {
                runCatching { lock.release() }
                runCatching { channel.close() }
            },
        )
        return true
    }

    /**
     * En Windows permite que cualquier proceso traiga su ventana al frente, para
     * que la instancia en marcha pueda tomar el foco. No hace nada fuera de Windows.
     */
    private fun allowRunningInstanceToComeForward() {
        if (!DesktopOs.isWindows()) return
        // Failure to load user32 is ignored, so forwarding still goes ahead without the focus
        // grant.
        runCatching {
            Native.load("user32", ForegroundPermission::class.java).AllowSetForegroundWindow(ASFW_ANY)
        }
    }
}
