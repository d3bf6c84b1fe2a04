package com.norravan.softphone.kmp.presentation.screens.matrix.messages

import java.awt.Image
import java.awt.Toolkit
import java.awt.datatransfer.DataFlavor
import java.awt.datatransfer.Transferable
import java.awt.datatransfer.UnsupportedFlavorException
import java.io.ByteArrayInputStream

import javax.imageio.ImageIO

/**
 * Desktop copies straight to the system clipboard (JVM `ImageIO` + AWT). Bytes that can't
 * be decoded leave the clipboard untouched and we report failure.
 */
public val canCopyImageToClipboard: Boolean = true

public fun copyImageToClipboard(bytes: ByteArray): Boolean = try {
    // ImageIO.read returns null when no installed reader recognises the bytes, so we bail out
    // before the clipboard is touched.
    val image = ImageIO.read(ByteArrayInputStream(bytes)) ?: return false
    // Clipboard errors, such as it being unavailable, land in the catch and report false.
    Toolkit.getDefaultToolkit().systemClipboard.setContents(ImageTransferable(image), null)
    true
} catch (e: Exception) {
    false
}

/** An image on the clipboard, offered in the image flavour only. */
private class ImageTransferable(private val image: Image) : Transferable {
    override fun getTransferDataFlavors(): Array<DataFlavor> = arrayOf(DataFlavor.imageFlavor)

    override fun isDataFlavorSupported(flavor: DataFlavor): Boolean = flavor == DataFlavor.imageFlavor

    override fun getTransferData(flavor: DataFlavor): Any =
        if (flavor == DataFlavor.imageFlavor) image else throw UnsupportedFlavorException(flavor)
}
