/*
 * Ties the safety switch to the current desktop build's update channel. The properties are
 * getters, so the brand, the channel and the configuration check are read again on each access.
 * fetch passes the download to fetchSafetyDocument, which checks configuration first and then
 * verifies the signature.
 */
package com.norravan.softphone.update

import com.norravan.softphone.core.safety.SafetyRemoteFetch

/**
 * Binds the safety switch to the desktop update channel of the current build.
 */
object DesktopSafetySwitchSource {
    val configured: Boolean
        get() = isDesktopUpdateSourceConfigured("https://app.softphone.example/updates/desktop", "")

    val brand: String get() = SignedDesktopUpdateManifestClient.currentBrand()

    val channel: String get() = SignedDesktopUpdateManifestClient.currentChannel()

    internal fun fetch(): SafetyRemoteFetch =
        fetchSafetyDocument(
            "https://app.softphone.example/updates/desktop",
            "",
        ) {
            // The 16384 limit matches the size cap verifySafetyDocument puts on the bytes.
            SignedDesktopUpdateManifestClient.forCurrentDesktop().fetchChannelDocument(SAFETY_DOCUMENT_NAME, 16384)
        }
}
