package com.norravan.softphone.kmp.desktop

import com.norravan.softphone.core_data.local.DesktopAppDataStorage
import java.util.prefs.Preferences

/**
 * Desktop settings kept in the JDK's prefs API: the main window geometry plus
 * shell settings. Everything is best-effort; failed writes are only logged and
 * failed reads fall back to defaults.
 */
object DesktopPreferences {
    private fun node(): Preferences =
        Preferences.userRoot().node(DesktopAppDataStorage.windowPreferencesNodePath())

    /** Shell settings live in the window node's name with a `-shell` suffix. */
    private fun shellNode(): Preferences =
        Preferences.userRoot().node(DesktopAppDataStorage.windowPreferencesNodePath() + "-shell")

    private fun write(block: (Preferences) -> Unit) {
        writeTo(node(), block)
    }

    private fun writeTo(prefs: Preferences, block: (Preferences) -> Unit) {
        runCatching {
            block(prefs)
            // Flushing pushes the change to the backing store; a failing flush is logged like any
            // other write failure.
            prefs.flush()
        }.onFailure { error ->
            System.err.println("No se pudieron guardar las preferencias de escritorio: ${error.message}")
        }
    }

    /**
     * getInt cannot express absence, so a sentinel string marks a missing key; non-numeric values
     * also give null.
     */
    private fun Preferences.intOrNull(key: String): Int? =
        get(key, "__missing__").takeIf { it != "__missing__" }?.toIntOrNull()

    fun loadMainWindow(): StoredMainWindow =
        runCatching {
            node().run {
                StoredMainWindow(
                    width = intOrNull("main_window_width"),
                    height = intOrNull("main_window_height"),
                    x = intOrNull("main_window_x"),
                    y = intOrNull("main_window_y"),
                    maximized = getBoolean("main_window_maximized", false),
                )
            }
        }.getOrDefault(StoredMainWindow())

    fun saveFloating(width: Int, height: Int, x: Int?, y: Int?) {
        write { prefs ->
            prefs.putInt("main_window_width", width)
            prefs.putInt("main_window_height", height)
            // Position is written only when both coordinates are known; otherwise the previous x
            // and y stay.
            if (x != null && y != null) {
                prefs.putInt("main_window_x", x)
                prefs.putInt("main_window_y", y)
            }
            // A floating save always clears the maximized flag.
            prefs.putBoolean("main_window_maximized", false)
        }
    }

    fun saveMaximized() {
        // Only the flag changes, so the last floating size and position stay for restoring.
        write { it.putBoolean("main_window_maximized", true) }
    }

    /** Sidebar mode: expanded labels (default) or the icon-only rail. */
    var railExpanded: Boolean
        get() = runCatching { shellNode().getBoolean("shell_rail_expanded", true) }.getOrDefault(true)
        set(value) = writeTo(shellNode()) { it.putBoolean("shell_rail_expanded", value) }

    /** The backoffice download directory, stored as a path; null when never chosen. */
    var backofficeDownloadDirectory: String?
        get() = runCatching { shellNode().get("backoffice_download_directory", null) }.getOrNull()
        set(value) = writeTo(shellNode()) { prefs ->
            if (value == null) prefs.remove("backoffice_download_directory")
            else prefs.put("backoffice_download_directory", value)
        }

    /** Call-link consent; null when never answered or unreadable. */
    var callLinkConsent: CallLinkConsent?
        get() = runCatching {
            // An unknown stored name makes valueOf throw, which the getter turns into null.
            shellNode().get("call_links_consent", null)?.let(CallLinkConsent::valueOf)
        }.getOrNull()
        set(value) = writeTo(shellNode()) { prefs ->
            if (value == null) prefs.remove("call_links_consent")
            else prefs.put("call_links_consent", value.name)
        }
}
