/*
 * Groups the display strings for the QR scanner prompt, desktop import options, invalid-result
 * messages and cancel.
 */
package com.norravan.softphone.kmp.platform

data class QrCodeScannerTexts(
    val scanPrompt: String,
    val desktopImportTitle: String,
    val desktopImportMessage: String,
    val desktopOptionPasteCapture: String,
    val desktopOptionOpenImage: String,
    val desktopInvalidTitle: String,
    val desktopInvalidMessage: String,
    val cancel: String,
)
