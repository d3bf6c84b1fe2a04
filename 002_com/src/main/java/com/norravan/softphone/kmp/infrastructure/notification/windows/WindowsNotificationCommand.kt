package com.norravan.softphone.kmp.infrastructure.notification.windows

import java.util.Base64

/**
 * Builds a hidden, non-interactive PowerShell command line that runs the script passed as a
 * Base64-encoded UTF-16LE command.
 */
internal fun windowsNotificationCommand(script: String): List<String> = listOf(
    "powershell.exe",
    "-NoProfile",
    "-NonInteractive",
    "-WindowStyle",
    "Hidden",
    "-OutputFormat",
    "Text",
    "-EncodedCommand",
    Base64.getEncoder().encodeToString(script.toByteArray(Charsets.UTF_16LE)),
)
