package com.norravan.softphone.kmp.platform.desktop

/**
 * The derived file names and MIME type follow directly from id and uriScheme.
 */
data class LinuxDesktopIdentity(
    val id: String,
    val name: String,
    /**
     * The X11 `WM_CLASS` the JVM advertises for this app — the shipped
     * `Main.kt` class name.
     */
    val wmClass: String,
    val categories: String,
    val uriScheme: String,
    val version: String,
) {
    /** `.desktop` entry shown in the application menu. */
    val menuEntryFileName: String get() = "$id.desktop"

    /** URL-scheme handler entry that claims `<scheme>://`. */
    val legacyHandlerFileName: String get() = "$uriScheme-handler.desktop"

    /** MIME type for `<scheme>://` URLs. */
    val ownSchemeMimeType: String get() = "x-scheme-handler/$uriScheme"

    companion object {
        /**
         * With these values, menuEntryFileName is mcn-softphone.desktop, legacyHandlerFileName is
         * mcn-softphone-handler.desktop, and ownSchemeMimeType is x-scheme-handler/mcn-softphone.
         */
        fun current(): LinuxDesktopIdentity = LinuxDesktopIdentity(
            id = "mcn-softphone",
            name = "MCN SuperApp",
            wmClass = "com-mcn-softphone-kmp-MainKt",
            categories = "Network;Telephony;",
            uriScheme = "mcn-softphone",
            version = "26.12.01-1",
        )
    }
}
