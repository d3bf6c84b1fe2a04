package com.norravan.softphone.kmp.platform.desktop

import java.util.Locale

/** Clasificación del SO para las rutas específicas por plataforma del escritorio. */
object DesktopOs {
    /**
     * A missing os.name gives "", so all three flags are false and autostart does nothing.
     */
    private val name: String = System.getProperty("os.name", "").lowercase(Locale.ROOT)
    /**
     * Substring match, e.g. "Windows 11" becomes "windows 11", which contains "win".
     */
    fun isWindows(): Boolean = "win" in name
    fun isMac(): Boolean = "mac" in name
    fun isLinux(): Boolean = "linux" in name
}
