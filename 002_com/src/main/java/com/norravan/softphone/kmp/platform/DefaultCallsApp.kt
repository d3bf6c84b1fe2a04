/*
 * Detects macOS once from os.name; only there does openSystemPicker launch FaceTime, and launch
 * failures are swallowed.
 */
package com.norravan.softphone.kmp.platform

object DefaultCallsApp {
    private val isMac = (System.getProperty("os.name") ?: "").lowercase().contains("mac")

    val isSupported: Boolean
        get() = isMac

    fun openSystemPicker() {
        if (!isMac) return
        runCatching {
            // Mac: open the system FaceTime app
            Runtime.getRuntime().exec(arrayOf("open", "-a", "FaceTime"))
        }
    }
}
