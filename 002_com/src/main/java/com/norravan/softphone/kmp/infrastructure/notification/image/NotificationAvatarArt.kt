package com.norravan.softphone.kmp.infrastructure.notification.image

import androidx.compose.ui.graphics.toArgb
import androidx.compose.ui.graphics.toAwtImage
import com.norravan.softphone.kmp.platform.decodeImageBitmap
import com.norravan.softphone.kmp.presentation.screens.matrix.avatarColorForId
import com.norravan.softphone.kmp.presentation.screens.matrix.avatarInitialFor
import java.awt.AlphaComposite
import java.awt.Color
import java.awt.Font
import java.awt.Graphics2D
import java.awt.RenderingHints
import java.awt.geom.Ellipse2D
import java.awt.image.BufferedImage
import java.io.ByteArrayInputStream
import java.io.ByteArrayOutputStream
import javax.imageio.ImageIO

/**
 * Resolución (px) del avatar de una notificación, renderizado como bitmap
 * circular con fondo transparente.
 *
 * Dos fuentes de arte, una sola salida (un PNG circular):
 *  - **Foto real**: se recorta al círculo válido más grande y se descarta la
 *    esquina cuadrada.
 *  - **Avatar local** (sin foto): se renderiza el círculo de color + inicial
 *    directamente. La inicial y el color se calculan con avatarColorForId /
 *    avatarInitialFor.
 */
const val NOTIFICATION_AVATAR_SIZE_PX = 192

/** Resolución (px) del logo fijo de la app renderizado a PNG (entero, sin redondear). */
const val NOTIFICATION_APP_LOGO_SIZE_PX = 256

/** Tamaño de la fuente de inicial como fracción del diámetro del avatar. */
private const val INITIAL_FONT_RATIO = 0.4f

/**
 * Inicial mostrada en el avatar derivada del nombre del contacto, calculada con
 * avatarInitialFor. Sólo se acepta una única letra: cualquier otra cosa (p. ej.
 * un emoji en el nombre) devuelve null.
 */
fun notificationInitial(name: String): String? =
    avatarInitialFor(name).takeIf { it.length == 1 && it[0].isLetter() }

/** Color del avatar derivado del seed (identificador) con avatarColorForId. */
fun notificationAvatarArgb(seedId: String): Int = avatarColorForId(seedId).toArgb()

/**
 * Avatar local: círculo [argb] con la [initial] centrada en blanco, sobre fondo
 * transparente. La inicial debe ser una sola letra (pre-normalizada por el
 * llamador con [notificationInitial]); aquí no se añade ningún fallback.
 */
fun renderInitialsAvatar(
    initial: String,
    argb: Int,
    size: Int = NOTIFICATION_AVATAR_SIZE_PX,
): BufferedImage {
    // ARGB keeps the area outside the circle transparent.
    val img = BufferedImage(size, size, BufferedImage.TYPE_INT_ARGB)
    val g = img.createGraphics()
    try {
        smooth(g)
        g.color = Color(argb, true)
        g.fill(Ellipse2D.Float(0f, 0f, size.toFloat(), size.toFloat()))

        // A font of size 1 is derived to a float size, so fractional sizes survive: 192 * 0.4
        // gives 76.8.
        g.font = Font(Font.SANS_SERIF, Font.BOLD, 1)
            .deriveFont(size * INITIAL_FONT_RATIO)
        g.color = Color.WHITE
        val glyphs = g.font.createGlyphVector(g.fontRenderContext, initial)
        val bounds = glyphs.visualBounds
        // Centrado real usando los límites visibles del glifo (incluidos offsets).
        val x = ((size - bounds.width) / 2 - bounds.x).toFloat()
        // For size 192 with a glyph 55 high and bounds.y of -55, the baseline is at (192 - 55) / 2
        // + 55 = 123.5.
        val y = ((size - bounds.height) / 2 - bounds.y).toFloat()
        g.drawString(initial, x, y)
    } finally {
        g.dispose()
    }
    return img
}

/**
 * Recorta [source] a su cuadrado central, lo escala a [size]x[size] y le aplica
 * una máscara circular.
 */
fun renderCircularPhoto(source: BufferedImage, size: Int = NOTIFICATION_AVATAR_SIZE_PX): BufferedImage {
    val side = minOf(source.width, source.height)
    // This crops the centre square. For 300x200, side is 200 and the crop starts at (50, 0).
    val squared = source.getSubimage(
        (source.width - side) / 2,
        (source.height - side) / 2,
        side,
        side,
    )
    val scaled = scaleDown(squared, size)

    val img = BufferedImage(size, size, BufferedImage.TYPE_INT_ARGB)
    val g = img.createGraphics()
    try {
        smooth(g)
        // SrcIn: la máscara blanca conserva el color de la foto dentro del círculo
        // y deja el exterior transparente.
        g.color = Color.WHITE
        // Order matters: the white disc must be drawn before SrcIn, because SrcIn keeps photo
        // pixels only where the destination already has alpha.
        g.fill(Ellipse2D.Float(0f, 0f, size.toFloat(), size.toFloat()))
        g.composite = AlphaComposite.SrcIn
        g.drawImage(scaled, 0, 0, size, size, null)
    } finally {
        g.dispose()
    }
    return img
}

/**
 * Logo fijo de la app como bitmap **cuadrado** (sin recortar). Lo escala y
 * dibuja a [size] px con interpolación de calidad (se asume aproximadamente
 * cuadrado; un logo rectangular se estira sobre todo el cuadrado).
 */
fun renderAppLogo(source: BufferedImage, size: Int = NOTIFICATION_APP_LOGO_SIZE_PX): BufferedImage {
    val img = BufferedImage(size, size, BufferedImage.TYPE_INT_ARGB)
    val g = img.createGraphics()
    try {
        smooth(g)
        g.drawImage(scaleDown(source, size), 0, 0, size, size, null)
    } finally {
        g.dispose()
    }
    return img
}

/** Decodifica bytes codificados (PNG/JPEG) a BufferedImage, o null si no se puede. */
fun decodeNotificationPhoto(bytes: ByteArray): BufferedImage? {
    // A null or failed ImageIO read falls through to the second decoder. Any exception from either
    // decoder ends as null.
    runCatching { ImageIO.read(ByteArrayInputStream(bytes))?.let { return it } }
    return runCatching { decodeImageBitmap(bytes)?.toAwtImage() }.getOrNull()
}

/** Codifica el bitmap a PNG (fondo transparente preservado). */
fun BufferedImage.toPngBytes(): ByteArray {
    val out = ByteArrayOutputStream()
    ImageIO.write(this, "png", out)
    return out.toByteArray()
}

/** Reduce [source] a [target] px por downsampling progresivo de a la mitad. */
private fun scaleDown(source: BufferedImage, target: Int): BufferedImage {
    var current = source
    var dim = maxOf(source.width, source.height)
    // This halves the longest side while the half still reaches the target. For 1000 px to 192, it
    // goes to 500, then 250, and stops because 125 < 192.
    while (dim / 2 >= target) {
        dim /= 2
        current = resized(current, dim)
    }
    // The final resize is skipped when halving lands exactly on the target, for example 384 to
    // 192. A source smaller than the target is upscaled here.
    return if (current.width == target && current.height == target) current
    else resized(current, target)
}

/**
 * The output is always square, so a non-square source is stretched.
 */
private fun resized(source: BufferedImage, size: Int): BufferedImage {
    val img = BufferedImage(size, size, BufferedImage.TYPE_INT_ARGB)
    val g = img.createGraphics()
    try {
        smooth(g)
        g.drawImage(source, 0, 0, size, size, null)
    } finally {
        g.dispose()
    }
    return img
}

/**
 * These hints smooth the circle edge and the glyph, and make scaling bicubic.
 */
private fun smooth(g: Graphics2D) {
    g.setRenderingHint(RenderingHints.KEY_ANTIALIASING, RenderingHints.VALUE_ANTIALIAS_ON)
    g.setRenderingHint(RenderingHints.KEY_TEXT_ANTIALIASING, RenderingHints.VALUE_TEXT_ANTIALIAS_ON)
    g.setRenderingHint(RenderingHints.KEY_FRACTIONALMETRICS, RenderingHints.VALUE_FRACTIONALMETRICS_ON)
    g.setRenderingHint(RenderingHints.KEY_INTERPOLATION, RenderingHints.VALUE_INTERPOLATION_BICUBIC)
    g.setRenderingHint(RenderingHints.KEY_RENDERING, RenderingHints.VALUE_RENDER_QUALITY)
}
