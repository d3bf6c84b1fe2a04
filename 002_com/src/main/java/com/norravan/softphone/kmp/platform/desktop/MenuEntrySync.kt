package com.norravan.softphone.kmp.platform.desktop

/** Resultado de sincronizar el acceso al menú. */
internal enum class MenuEntrySync {
    WRITTEN,
    UNCHANGED,
    /**
     * The user removed the entry, so nothing is written.
     */
    REMOVED_BY_USER,
    /**
     * The existing file was not written by the app, so it is left alone.
     */
    FOREIGN,
}
