package com.norravan.softphone.kmp.platform

/** Launches QR scanning; the import options fall back to [launch] by default. */
interface QrCodeScannerLauncher {
    /**
     * Only required member; both import entry points call it unless overridden.
     */
    fun launch()

    fun pasteFromClipboard() {
        launch()
    }

    fun openImage() {
        launch()
    }
}
