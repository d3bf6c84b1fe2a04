@file:JvmName("LinuxMenuIntegrationKt")

package com.norravan.softphone.kmp.platform.desktop

import java.awt.RenderingHints
import java.awt.image.BufferedImage
import java.io.ByteArrayOutputStream
import java.io.File
import java.nio.file.AtomicMoveNotSupportedException
import java.nio.file.Files
import java.nio.file.StandardCopyOption
import javax.imageio.ImageIO

private const val TAG = "[DesktopIntegration]"

/** Tamaños de icono, en píxeles, para Linux. */
val LINUX_ICON_SIZES: List<Int> = listOf(16, 24, 32, 48, 64, 128, 256, 512)

/** Fichero de ajustes propios de la app; aquí se guarda la decisión de quitar el acceso. */
const val DESKTOP_INTEGRATION_SETTINGS_FILE = "desktop-integration.properties"
/**
 * Key in the settings file. Its value is either MENU_ENTRY_ENABLED or MENU_ENTRY_REMOVED.
 */
private const val SETTING_MENU_ENTRY = "menuEntry"

/** Valor de [SETTING_MENU_ENTRY] con la entrada permitida. */
private const val MENU_ENTRY_ENABLED = "enabled"

/** El usuario la quitó desde los Ajustes: no se recrea. */
private const val MENU_ENTRY_REMOVED = "removed"

/** Escala [source] a [size]×[size] —por mitades mientras se pueda— y lo devuelve como PNG. */
fun renderIconPng(source: BufferedImage, size: Int): ByteArray {
    var current = source
    // Halves the image while both sides stay at or above `size`. For example, 512 to 48 goes
    // 512→256→128→64, then a final 64→48. A non-square source ends up stretched to a square.
    while (current.width / 2 >= size && current.height / 2 >= size) {
        current = drawScaled(current, current.width / 2, current.height / 2)
    }
    return ByteArrayOutputStream().use { output ->
        ImageIO.write(drawScaled(current, size, size), "png", output)
        output.toByteArray()
    }
}

private fun drawScaled(image: BufferedImage, width: Int, height: Int): BufferedImage {
    val target = BufferedImage(width, height, BufferedImage.TYPE_INT_ARGB)
    val graphics = target.createGraphics()
    try {
        graphics.setRenderingHint(
            RenderingHints.KEY_INTERPOLATION,
            RenderingHints.VALUE_INTERPOLATION_BILINEAR,
        )
        graphics.setRenderingHint(
            RenderingHints.KEY_RENDERING,
            RenderingHints.VALUE_RENDER_QUALITY,
        )
        graphics.drawImage(image, 0, 0, width, height, null)
    } finally {
        // Disposed in `finally`, so graphics resources are freed even if `drawImage` throws.
        graphics.dispose()
    }
    return target
}

/**
 * A missing file, a directory or any read error all give null.
 */
internal fun File.readTextOrNull(): String? = runCatching { if (isFile) readText() else null }.getOrNull()

/**
 * Escribe en un temporal contiguo y lo mueve encima de [target], para que nunca quede un fichero
 * a medias.
 */
internal fun writeAtomically(target: File, bytes: ByteArray) {
    // Canonicalised so that a symlinked target is replaced at its real path. The temp file sits in
    // the same directory so the move stays on one filesystem.
    val destination = runCatching { target.canonicalFile }.getOrDefault(target)
    val temporary = File(destination.parentFile, ".${destination.name}.tmp")
    // If writing fails here, only the temp file is affected and the target stays untouched.
    temporary.writeBytes(bytes)
    try {
        Files.move(
            temporary.toPath(),
            destination.toPath(),
            StandardCopyOption.REPLACE_EXISTING,
            StandardCopyOption.ATOMIC_MOVE,
        )
    } catch (e: AtomicMoveNotSupportedException) {
        // Fallback when the filesystem cannot rename atomically; this path loses the
        // all-or-nothing guarantee.
        Files.move(temporary.toPath(), destination.toPath(), StandardCopyOption.REPLACE_EXISTING)
    }
}
