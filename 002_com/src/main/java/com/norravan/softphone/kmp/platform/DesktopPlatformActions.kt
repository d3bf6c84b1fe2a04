/*
 * Carries out app lifecycle actions on desktop: stopping session resources, restarting, exiting,
 * and opening an account page in the browser. Exit paths go through DesktopShutdown.requestExit,
 * except a restart from a jar, which starts a new JVM and then ends this one directly.
 */
package com.norravan.softphone.kmp.platform

import com.norravan.softphone.kmp.desktop.DesktopShutdown

import java.awt.Desktop
import java.io.File
import java.net.URI
import kotlin.system.exitProcess

class DesktopPlatformActions : PActions {
    override suspend fun stopAllServices() {
        SessionResources.stop()
    }

    override suspend fun clearAppData() {
        // Nothing to clear on desktop
    }

    override suspend fun restartApp() {
        val javaBin = System.getProperty("java.home") + "/bin/java"
        // Resolves where this class was loaded from; for a packaged build, that location is the
        // jar file.
        val currentJar = File(DesktopPlatformActions::class.java.protectionDomain.codeSource.location.toURI())

        if (currentJar.name.endsWith(".jar")) {
            val command = listOf(javaBin, "-jar", currentJar.path)
            val builder = ProcessBuilder(command)
            builder.start()
            exitProcess(0)
        } else {
            // Not a jar (running from IDE). Just exit.
            exitApp()
        }
    }

    override suspend fun exitApp() {
        DesktopShutdown.requestExit()
    }

    /**
     * The cleanup lambda is not called here.
     */
    override suspend fun quit(cleanup: suspend () -> Unit) {
        DesktopShutdown.requestExit()
    }

    override fun openMyMcnApp(): Boolean {
        return try {
            val url = "https://vendor.example/account"
            // Returns false when the platform has no Desktop support; browse failures are printed
            // and also give false.
            if (Desktop.isDesktopSupported()) {
                Desktop.getDesktop().browse(URI(url))
                true
            } else {
                false
            }
        } catch (e: Exception) {
            e.printStackTrace()
            false
        }
    }
}
