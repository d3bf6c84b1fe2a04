/*
 * Copies plain text to the system clipboard through AWT and reports the outcome as a Boolean
 * instead of throwing.
 */
package com.norravan.softphone.kmp.platform

import java.awt.Toolkit
import java.awt.datatransfer.Clipboard
import java.awt.datatransfer.StringSelection

class DesktopClipboardService : ClipboardService {
    /**
     * The label is not used here; any exception, such as one from a headless environment, is
     * printed and turns into false.
     */
    override fun copyToClipboard(text: String, label: String): Boolean {
        try {
            val clipboard: Clipboard = Toolkit.getDefaultToolkit().systemClipboard
            val stringSelection = StringSelection(text)
            // The owner can be null for a one-way copy
            clipboard.setContents(stringSelection, null)
            return true
        } catch (e: Exception) {
            e.printStackTrace()
            return false
        }
    }
}
