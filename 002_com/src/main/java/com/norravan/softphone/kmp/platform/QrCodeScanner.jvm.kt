/*
 * Lets a desktop user choose a QR image from the clipboard or from a file, decodes it with ZXing,
 * and reports either the text or a cancellation. The launcher's three entry points all go through
 * deliver. Deliver treats a null pick as a silent cancel, a pick that decodes to nothing as a
 * warning dialog followed by a cancel, and any exception as a cancel. Decoding walks a lazy
 * sequence of image variants and tries each one with two binarizers and two hint sets. It returns
 * at the first success.
 */
package com.norravan.softphone.kmp.platform

import androidx.compose.runtime.Composable
import androidx.compose.runtime.remember

import com.google.zxing.BarcodeFormat
import com.google.zxing.BinaryBitmap
import com.google.zxing.DecodeHintType
import com.google.zxing.MultiFormatReader
import com.google.zxing.ReaderException
import com.google.zxing.common.GlobalHistogramBinarizer
import com.google.zxing.common.HybridBinarizer

import java.awt.Color
import java.awt.Graphics2D
import java.awt.Image
import java.awt.RenderingHints
import java.awt.Toolkit
import java.awt.datatransfer.DataFlavor
import java.awt.image.BufferedImage
import javax.imageio.ImageIO
import javax.swing.JFileChooser
import javax.swing.JOptionPane
import javax.swing.filechooser.FileNameExtensionFilter
import kotlin.math.max

@Composable
fun rememberQrCodeScanner(
    onScanned: (String) -> Unit,
    onCancelled: () -> Unit,
    texts: QrCodeScannerTexts,
): QrCodeScannerLauncher = remember {
    // Because remember has no keys, this object is built once, and later changes to onScanned,
    // onCancelled or texts are not seen by it.
    object : QrCodeScannerLauncher {
        override fun launch() = deliver { chooseQrSourceImage(texts) }

        /**
         * The result is always wrapped, so an empty clipboard gives PickedQrImage(null), which
         * produces the invalid-image warning rather than a silent cancel.
         */
        override fun pasteFromClipboard() = deliver { PickedQrImage(imageFromClipboard()) }

        override fun openImage() = deliver { imageFromFileChooser() }

        private fun deliver(pick: () -> PickedQrImage?) {
            try {
                val picked = pick()
                // A null pick means the user backed out of a dialog; in that case no warning is
                // shown.
                if (picked == null) {
                    onCancelled()
                    return
                }
                // Content is null when there is no image or no variant decodes, and isNullOrBlank
                // also rejects a decoded text that is blank.
                val content = picked.image?.let(::decodeQrFromImage)
                if (content.isNullOrBlank()) {
                    JOptionPane.showMessageDialog(
                        null,
                        texts.desktopInvalidMessage,
                        texts.desktopInvalidTitle,
                        JOptionPane.WARNING_MESSAGE,
                    )
                    onCancelled()
                } else {
                    onScanned(content)
                }
            } catch (_: Exception) {
                // Cualquier error al obtener o decodificar la imagen cuenta como cancelacion.
                onCancelled()
            }
        }
    }
}

/**
 * Ofrece pegar una imagen desde el portapapeles o abrir un archivo de imagen;
 * devuelve null si el usuario cancela.
 */
private fun chooseQrSourceImage(texts: QrCodeScannerTexts): PickedQrImage? {
    val options = arrayOf(texts.desktopOptionPasteCapture, texts.desktopOptionOpenImage, texts.cancel)
    // Indexes 0 and 1 follow the order of options, and closing the dialog returns CLOSED_OPTION,
    // which falls to the cancel branch.
    return when (
        JOptionPane.showOptionDialog(
            null,
            texts.desktopImportMessage,
            texts.desktopImportTitle,
            JOptionPane.DEFAULT_OPTION,
            JOptionPane.PLAIN_MESSAGE,
            null,
            options,
            options[0],
        )
    ) {
        0 -> PickedQrImage(imageFromClipboard())
        1 -> imageFromFileChooser()
        else -> null // cancelado
    }
}

private fun imageFromClipboard(): BufferedImage? {
    val clipboard = Toolkit.getDefaultToolkit().systemClipboard
    // The flavor check skips getData when the clipboard holds no image; if getData still throws,
    // deliver catches it as a cancel.
    if (!clipboard.isDataFlavorAvailable(DataFlavor.imageFlavor)) return null
    return (clipboard.getData(DataFlavor.imageFlavor) as? Image)?.toBufferedImage()
}

private fun imageFromFileChooser(): PickedQrImage? {
    val chooser = JFileChooser().apply {
        fileFilter = FileNameExtensionFilter("Imagenes QR", "png", "jpg", "jpeg", "bmp", "gif", "webp")
    }
    if (chooser.showOpenDialog(null) != JFileChooser.APPROVE_OPTION) return null
    // A missing file, or an unreadable one (a null or a failing ImageIO.read), still yields a
    // non-null wrapper, so deliver warns instead of cancelling.
    val file = chooser.selectedFile?.takeIf { it.exists() && it.isFile }
    val image = file?.let { runCatching { ImageIO.read(it) }.getOrNull() }
    return PickedQrImage(image)
}

/**
 * Decodifica el QR de una imagen probando varias variantes: la imagen sobre
 * blanco, con zona libre y, si es pequena, ampliada. Para cada variante prueba
 * distintos binarizadores y juegos de hints; devuelve null si ninguna decodifica.
 */
@Suppress("ReturnCount")
fun decodeQrFromImage(image: BufferedImage): String? {
    val base = image.onWhite()
    val margin = base.withQuietZone()
    // The sequence is lazy, so larger upscaled copies are built only if earlier variants fail. For
    // example, a 300x300 image gets a quiet zone of max(8, 300/8=37)=37, which gives 374x374, and
    // then 748, 1122 and 1496 pixels for factors 2 to 4.
    val variants = sequence {
        yield(base)
        yield(margin)
        // Solo se amplian las imagenes de hasta SMALL_IMAGE_PX.
        if (maxOf(base.width, base.height) <= SMALL_IMAGE_PX) {
            for (factor in 2..MAX_UPSCALE) yield(margin.scaledBy(factor))
        }
    }
    return variants.firstNotNullOfOrNull(::decodeOnce)
}

private fun decodeOnce(image: BufferedImage): String? {
    val source = BufferedImageLuminanceSource(image)
    // Both binarizers share one source, and the order is Hybrid then GlobalHistogram, each with
    // try-harder hints first and pure-barcode hints second, for at most four decodes per variant.
    val binarizers = listOf(HybridBinarizer(source), GlobalHistogramBinarizer(source))
    val attemptHints = listOf(TRY_HARDER_HINTS, PURE_BARCODE_HINTS)
    return binarizers.firstNotNullOfOrNull { binarizer ->
        attemptHints.firstNotNullOfOrNull { hints ->
            try {
                MultiFormatReader().decode(BinaryBitmap(binarizer), hints).text
            } catch (_: ReaderException) {
                null // NotFound / Checksum: se prueba otra combinacion
            }
        }
    }
}

/** Redibuja sobre blanco para aplanar la transparencia. */
private fun BufferedImage.onWhite(): BufferedImage = paintedOnWhite(width, height) { g ->
    g.drawImage(this, 0, 0, null)
}

/** Copia con un margen blanco proporcional al tamano (la zona libre que pide ZXing). */
private fun BufferedImage.withQuietZone(): BufferedImage {
    // A 40x40 image gets 40/8=5, which is raised to the minimum 8, giving a 56x56 canvas.
    val quiet = max(MIN_QUIET_ZONE_PX, max(width, height) / QUIET_ZONE_DIVISOR)
    return paintedOnWhite(width + 2 * quiet, height + 2 * quiet) { g ->
        g.drawImage(this, quiet, quiet, null)
    }
}

/**
 * Escala por vecino mas cercano para que los modulos del QR mantengan
 * bordes nitidos.
 */
private fun BufferedImage.scaledBy(factor: Int): BufferedImage =
    paintedOnWhite(width * factor, height * factor) { g ->
        g.setRenderingHint(RenderingHints.KEY_INTERPOLATION, RenderingHints.VALUE_INTERPOLATION_NEAREST_NEIGHBOR)
        g.drawImage(this, 0, 0, width * factor, height * factor, null)
    }

/**
 * The RGB canvas has no alpha, so it is filled white before painting, and the finally block
 * disposes the graphics even if paint throws.
 */
private fun paintedOnWhite(width: Int, height: Int, paint: (Graphics2D) -> Unit): BufferedImage =
    BufferedImage(width, height, BufferedImage.TYPE_INT_RGB).also { canvas ->
        canvas.createGraphics().run {
            try {
                color = Color.WHITE
                fillRect(0, 0, width, height)
                paint(this)
            } finally {
                dispose()
            }
        }
    }

private fun Image.toBufferedImage(): BufferedImage {
    // Other Image types are copied into an ARGB canvas, and onWhite later flattens their
    // transparency.
    if (this is BufferedImage) return this
    return BufferedImage(getWidth(null), getHeight(null), BufferedImage.TYPE_INT_ARGB).also { canvas ->
        canvas.createGraphics().apply {
            drawImage(this@toBufferedImage, 0, 0, null)
            dispose()
        }
    }
}

private const val SMALL_IMAGE_PX = 600
private const val MAX_UPSCALE = 4
private const val QUIET_ZONE_DIVISOR = 8
private const val MIN_QUIET_ZONE_PX = 8

private val TRY_HARDER_HINTS: Map<DecodeHintType, Any> = mapOf(
    DecodeHintType.POSSIBLE_FORMATS to listOf(BarcodeFormat.QR_CODE),
    DecodeHintType.TRY_HARDER to true,
)

/**
 * This adds PURE_BARCODE, which tells ZXing the image holds only the code, to the try-harder
 * QR-only hints.
 */
private val PURE_BARCODE_HINTS: Map<DecodeHintType, Any> = TRY_HARDER_HINTS + (DecodeHintType.PURE_BARCODE to true)
