/*
 * Supplies the AWT clipboard implementation, creating a new instance on each call.
 */
package com.norravan.softphone.kmp.platform

// For JVM
fun getClipboardService(): ClipboardService {
    return DesktopClipboardService()
}
