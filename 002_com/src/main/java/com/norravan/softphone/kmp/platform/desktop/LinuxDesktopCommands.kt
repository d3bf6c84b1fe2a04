package com.norravan.softphone.kmp.platform.desktop

import java.io.File

/**
 * Desktop integration commands used to manage menu entries and URL handlers.
 */
internal interface LinuxDesktopCommands {
    /** The installed `.desktop` entry currently handling [mimeType], or null. */
    fun defaultHandler(mimeType: String): String?

    /** Claim [mimeType] for [desktopFileName]. */
    fun setDefaultHandler(desktopFileName: String, mimeType: String)

    /** Refresh the menu cache after an entry changes. */
    fun refreshDesktopDatabase(applicationsDirectory: File)

    /** Refresh the icon theme cache after an icon changes. */
    fun refreshIconCache(themeDirectory: File)
}
