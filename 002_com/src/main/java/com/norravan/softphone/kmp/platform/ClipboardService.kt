package com.norravan.softphone.kmp.platform

/**
 * The label is only a hint; the desktop implementation ignores it.
 */
interface ClipboardService {
    // Returns true on success, false on failure
    fun copyToClipboard(text: String, label: String = "Copied Text"): Boolean
}
