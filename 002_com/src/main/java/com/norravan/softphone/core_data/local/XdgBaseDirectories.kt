/*
 * Resolves the XDG data and config homes. A variable is used only when it is set, non-blank and
 * absolute; otherwise home plus the fallback is used, so XDG_DATA_HOME=data gives ~/.local/share.
 * current() reads user.home and System.getenv.
 */
package com.norravan.softphone.core_data.local

import java.io.File

class XdgBaseDirectories(
    private val home: File,
    private val environment: (String) -> String?,
) {
    val dataHome: File get() = resolve("XDG_DATA_HOME", ".local/share")
    val configHome: File get() = resolve("XDG_CONFIG_HOME", ".config")

    private fun resolve(variable: String, fallback: String): File {
        val explicit = environment(variable)?.takeIf(String::isNotBlank)?.let(::File)
        return if (explicit?.isAbsolute == true) explicit else File(home, fallback)
    }

    companion object {
        fun current(): XdgBaseDirectories = XdgBaseDirectories(File(System.getProperty("user.home").orEmpty())) { System.getenv(it) }
    }
}
