/*
 * Holds the tray tooltip, menu labels and pause flag. Only the five core labels must be supplied.
 */
package com.norravan.softphone.kmp.platform.desktop.tray

internal data class TrayMenuState(
    val tooltip: String,
    val status: String,
    val mainWindow: String,
    val dashboard: String,
    val exit: String,
    val notificationsPaused: Boolean = false,
    val pauseStatus: String = "",
    val pause30: String = "",
    val pause60: String = "",
    val pauseTomorrow: String = "",
    val resume: String = "",
)
