package com.norravan.softphone.kmp.platform

import java.awt.Desktop
import java.io.File

/**
 * Desktop implementation of audio file actions.
 */
fun openAudioFile(path: String): Boolean {
    return try {
        val file = File(path)
        // Returns false when the file is missing, desktop actions are unsupported, or open throws.
        if (file.exists() && Desktop.isDesktopSupported()) {
            Desktop.getDesktop().open(file)
            true
        } else {
            false
        }
    } catch (e: Exception) {
        e.printStackTrace()
        false
    }
}

/**
 * Desktop implementation of share audio file.
 * Opens the system file manager to navigate and share the file.
 */
fun shareAudioFile(path: String): Boolean {
    return try {
        val file = File(path)
        if (file.exists() && Desktop.isDesktopSupported()) {
            // Open the containing directory in the system file manager
            Desktop.getDesktop().open(file.parentFile)
            true
        } else {
            false
        }
    } catch (e: Exception) {
        e.printStackTrace()
        false
    }
}
