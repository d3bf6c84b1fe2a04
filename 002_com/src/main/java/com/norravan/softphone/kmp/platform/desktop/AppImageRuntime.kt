package com.norravan.softphone.kmp.platform.desktop

import java.io.File

/**
 * Launchers resolve to file, not appDir; see DesktopLauncher.current.
 */
data class AppImageRuntime(
    /** Archivo `.AppImage` del usuario. */
    val file: File,
    /** Raíz del AppImage montado (`$APPDIR`). */
    val appDir: File,
)
