// Stands in for the screen capture services of the SIP/RTC library com.eddyslarez.kmpsiprtc (not
// served by any registry): whether capture can run, the share sources (screens) and their thumbnails,
// taken with java.awt.Robot. Written from the app's callers.
package com.eddyslarez.kmpsiprtc.services.screencapture

import java.awt.GraphicsEnvironment
import java.awt.Image
import java.awt.Robot
import java.awt.image.BufferedImage

object DesktopScreenCaptureSupport {
    /** True when a display is present that java.awt.Robot can read. */
    fun isAvailable(): Boolean =
        !GraphicsEnvironment.isHeadless() && runCatching { GraphicsEnvironment.getLocalGraphicsEnvironment().screenDevices.isNotEmpty() }.getOrDefault(false)
}

/** One frame as BGRA bytes, four per pixel, row after row. */
class DesktopShareFrame(val width: Int, val height: Int, val bgra: ByteArray)

data class DesktopShareSource(val id: String, val name: String)

object DesktopShareSources {
    /** One source per screen, id "screen:<index>". */
    fun list(): List<DesktopShareSource> {
        if (!DesktopScreenCaptureSupport.isAvailable()) return emptyList()
        return GraphicsEnvironment.getLocalGraphicsEnvironment().screenDevices.mapIndexed { i, device ->
            DesktopShareSource("screen:$i", "Screen ${i + 1} (${device.displayMode.width}x${device.displayMode.height})")
        }
    }

    /** Captures the source and scales it to fit [maxWidth] x [maxHeight]; null when it cannot. */
    fun thumbnail(sourceId: String, maxWidth: Int, maxHeight: Int): DesktopShareFrame? {
        if (!DesktopScreenCaptureSupport.isAvailable()) return null
        val devices = GraphicsEnvironment.getLocalGraphicsEnvironment().screenDevices
        val index = sourceId.substringAfter("screen:", "0").toIntOrNull() ?: 0
        val device = devices.getOrNull(index) ?: return null
        val bounds = device.defaultConfiguration.bounds
        val shot = Robot(device).createScreenCapture(bounds)
        val scale = minOf(maxWidth.toDouble() / shot.width, maxHeight.toDouble() / shot.height, 1.0)
        val w = (shot.width * scale).toInt().coerceAtLeast(1)
        val h = (shot.height * scale).toInt().coerceAtLeast(1)
        val scaled = BufferedImage(w, h, BufferedImage.TYPE_INT_RGB)
        scaled.createGraphics().apply {
            drawImage(shot.getScaledInstance(w, h, Image.SCALE_SMOOTH), 0, 0, null)
            dispose()
        }
        val out = ByteArray(w * h * 4)
        var o = 0
        for (y in 0 until h) for (x in 0 until w) {
            val rgb = scaled.getRGB(x, y)
            out[o++] = (rgb and 0xFF).toByte()
            out[o++] = ((rgb shr 8) and 0xFF).toByte()
            out[o++] = ((rgb shr 16) and 0xFF).toByte()
            out[o++] = 0xFF.toByte()
        }
        return DesktopShareFrame(w, h, out)
    }
}
