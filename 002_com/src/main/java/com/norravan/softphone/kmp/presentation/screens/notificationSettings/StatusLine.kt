/*
 * Holds one line of status text and whether to show it as a warning, off by default.
 */
package com.norravan.softphone.kmp.presentation.screens.notificationSettings

internal data class StatusLine(
    val text: String,
    val warning: Boolean = false,
)
