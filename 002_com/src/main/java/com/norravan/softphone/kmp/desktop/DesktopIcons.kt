package com.norravan.softphone.kmp.desktop

import androidx.compose.ui.graphics.ImageBitmap
import androidx.compose.ui.graphics.painter.BitmapPainter
import androidx.compose.ui.graphics.toComposeImageBitmap
import java.awt.Image
import java.awt.image.BufferedImage
import javax.imageio.ImageIO

/**
 * Window and task-bar icon loaders. The branded `mcn.png` raster is read from
 * the generated Compose resources on the classpath, both as a [BitmapPainter]
 * and as AWT [Image] icons.
 */
internal fun loadAppIcon(): BitmapPainter =
    loadAppIconImage()?.let { BitmapPainter(it.toComposeImageBitmap()) }
        ?: BitmapPainter(ImageBitmap(32, 32))

/** The app icon as an AWT [BufferedImage] off the classpath, or null. */
internal fun loadAppIconImage(): BufferedImage? {
    val iconName = "mcn.png"
    // A null context class loader, a missing resource or an unreadable image all yield null; use
    // closes the stream in every case.
    return Thread.currentThread().contextClassLoader
        ?.getResourceAsStream("composeResources/torbeto.composeapp.generated.resources/drawable/$iconName")
        ?.use(ImageIO::read)
}

/**
 * The MCN window/task-bar icon as a multi-size set (16→256 px), generated
 * from the branded raster; empty if it can't load. Sizes that fail to scale
 * are skipped.
 */
internal fun loadIconImages(): List<Image> {
    val base = loadAppIconImage() ?: return emptyList()
    return listOf(16, 24, 32, 48, 64, 128, 256).mapNotNull { n ->
        try {
            val scaled = base.getScaledInstance(n, n, Image.SCALE_SMOOTH)
            // ARGB keeps the raster's transparency at every size.
            BufferedImage(n, n, BufferedImage.TYPE_INT_ARGB).also { dst ->
                dst.createGraphics().apply {
                    drawImage(scaled, 0, 0, null)
                    dispose()
                }
            }
        } catch (e: Exception) {
            // A size that fails to render is dropped, so the list may hold fewer than seven icons.
            null
        }
    }
}
