/*
 * Persists the knowledge window's bounds and maximized flag in a Java user preferences node, named
 * from the app's window-preferences path plus a "-knowledge" suffix. Loading maps missing or
 * non-numeric values to null and any failure to a default StoredMainWindow. Both save paths go
 * through one helper that flushes and prints errors to stderr instead of throwing.
 */
package com.norravan.softphone.kmp.desktop

import androidx.compose.runtime.internal.StabilityInferred

import com.norravan.softphone.core_data.local.DesktopAppDataStorage

import java.util.prefs.Preferences

@StabilityInferred(parameters = 1)
object KnowledgeWindowPreferences {
    private fun node(): Preferences = Preferences.userRoot().node(
        "${DesktopAppDataStorage.windowPreferencesNodePath()}-knowledge"
    )

    /**
     * Reading with the sentinel as default yields null for an absent key rather than a made-up
     * number, and a stored "abc" also becomes null through toIntOrNull.
     */
    private fun Preferences.intOrNull(key: String): Int? =
        get(key, MISSING_VALUE).takeIf { it != MISSING_VALUE }?.toIntOrNull()

    fun load(): StoredMainWindow =
        runCatching {
            val prefs = node()
            StoredMainWindow(
                width = prefs.intOrNull("width"),
                height = prefs.intOrNull("height"),
                x = prefs.intOrNull("x"),
                y = prefs.intOrNull("y"),
                maximized = prefs.getBoolean("maximized", false),
            )
        }.getOrElse { StoredMainWindow() }

    fun saveFloating(width: Int, height: Int, x: Int?, y: Int?) {
        write { preferences ->
            preferences.putInt("width", width)
            preferences.putInt("height", height)
            // Position is stored only as a pair, so if either coordinate is null, the earlier x
            // and y stay as they were.
            if (x != null && y != null) {
                preferences.putInt("x", x)
                preferences.putInt("y", y)
            }
            preferences.putBoolean("maximized", false)
        }
    }

    /**
     * Only sets the flag, so the last floating width, height and position remain stored.
     */
    fun saveMaximized() {
        write { preferences -> preferences.putBoolean("maximized", true) }
    }

    private fun write(block: (Preferences) -> Unit) {
        runCatching {
            val preferences = node()
            block(preferences)
            // Flush pushes the changes to the backing store, and a failure here is reported like
            // any other.
            preferences.flush()
        }.onFailure { error ->
            System.err.println("No se pudo guardar la ventana de Знания: ${error.message}")
        }
    }

    // Sentinel that tells an absent key apart from a stored value.
    private const val MISSING_VALUE = "__missing__"
}
