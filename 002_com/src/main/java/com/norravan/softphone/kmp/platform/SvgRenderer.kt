package com.norravan.softphone.kmp.platform

import androidx.compose.ui.graphics.ImageBitmap
import androidx.compose.ui.graphics.toComposeImageBitmap
import java.io.ByteArrayInputStream
import java.nio.charset.StandardCharsets
import java.util.Base64
import org.apache.batik.transcoder.TranscoderInput
import org.apache.batik.transcoder.TranscoderOutput
import org.apache.batik.transcoder.image.PNGTranscoder

/**
 * Clase para convertir los datos SVG
 * a algo que se pueda pintar en Desktop usando Batik.
 */
class SvgRenderer {

    /**
     * Convierte una cadena Base64 de un SVG a ImageBitmap para Compose.
     *
     * @param base64Data Datos SVG codificados en Base64
     * @param widthDp Ancho deseado en dp
     * @param heightDp Alto deseado en dp
     * @param density Densidad de pantalla (dp a px)
     * @return ImageBitmap listo para dibujar en Compose, o null si falla la conversión
     */
    fun base64ToImageBitmap(
        base64Data: String,
        widthDp: Float,
        heightDp: Float,
        density: Float
    ): ImageBitmap? {
        // Bad Base64, an invalid SVG or a failed decode all end in null, never in an exception.
        return try {
            // 1. Decodificar Base64 a texto plano (String SVG)
            val svgString = String(Base64.getDecoder().decode(base64Data), StandardCharsets.UTF_8)

            // 2. Convertir usando Batik a PNG
            val transcoder = PNGTranscoder()
            // Batik takes pixels, so dp is scaled by density. For example, 24dp at density 2.0
            // gives 48px.
            transcoder.addTranscodingHint(PNGTranscoder.KEY_WIDTH, widthDp * density)
            transcoder.addTranscodingHint(PNGTranscoder.KEY_HEIGHT, heightDp * density)

            // Batik reads bytes, so the decoded text is encoded back to UTF-8.
            val inputStream = ByteArrayInputStream(svgString.toByteArray(StandardCharsets.UTF_8))
            val input = TranscoderInput(inputStream)
            val outputStream = java.io.ByteArrayOutputStream()
            val output = TranscoderOutput(outputStream)

            transcoder.transcode(input, output)

            // 3. Convertir PNG bytes a ImageBitmap de Compose
            val pngBytes = outputStream.toByteArray()
            // Skia decodes the PNG bytes that Batik just wrote.
            val skiaImage = org.jetbrains.skia.Image.makeFromEncoded(pngBytes)
            skiaImage.toComposeImageBitmap()
        } catch (e: Exception) {
            e.printStackTrace()
            null
        }
    }
}
