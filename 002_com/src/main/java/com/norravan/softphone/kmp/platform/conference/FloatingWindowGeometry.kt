/*
 * Stores and restores a floating window's position and size as four floats in a per-user
 * Preferences node. load returns null when the node cannot be opened, any value is missing, or the
 * saved top-left point lies inside no screen's bounds. save writes all four values and swallows
 * any failure.
 */
package com.norravan.softphone.kmp.platform.conference

import java.awt.GraphicsEnvironment
import java.util.prefs.Preferences

/** Floating window geometry persisted through java.util.prefs. */
internal data class FloatingWindowGeometry(val x: Float, val y: Float, val width: Float, val height: Float) {
    companion object {
        /**
         * The node is looked up on every access and is null if opening it throws.
         */
        private val prefs: Preferences?
            get() = runCatching { Preferences.userRoot().node("com/norravan/softphone/conference/floating") }.getOrNull()

        fun load(): FloatingWindowGeometry? {
            val p = prefs ?: return null
            // NaN stands in for a missing key.
            val x = p.getFloat("x", Float.NaN)
            val y = p.getFloat("y", Float.NaN)
            val width = p.getFloat("width", Float.NaN)
            val height = p.getFloat("height", Float.NaN)
            if (x.isNaN() || y.isNaN() || width.isNaN() || height.isNaN()) return null

            // Saved geometry is used only if its origin lies on a connected screen.
            val visible = runCatching {
                // If the graphics environment cannot be queried, the saved point is treated as off
                // screen.
                GraphicsEnvironment.getLocalGraphicsEnvironment().screenDevices.any { device ->
                    device.defaultConfiguration.bounds.contains(x.toInt(), y.toInt())
                }
            }.getOrDefault(false)
            return if (visible) FloatingWindowGeometry(x, y, width, height) else null
        }

        fun save(x: Float, y: Float, width: Float, height: Float) {
            val p = prefs ?: return
            runCatching {
                p.putFloat("x", x); p.putFloat("y", y); p.putFloat("width", width); p.putFloat("height", height)
            }
        }
    }
}
