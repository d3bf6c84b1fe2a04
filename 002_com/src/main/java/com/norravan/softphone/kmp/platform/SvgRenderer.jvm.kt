package com.norravan.softphone.kmp.platform

import androidx.compose.runtime.Composable
import androidx.compose.runtime.remember
import java.net.URLEncoder
import java.nio.charset.StandardCharsets
import org.apache.batik.transcoder.TranscoderInput
import org.apache.batik.transcoder.image.ImageTranscoder

/**
 * Renderiza el SVG en memoria con Batik; siempre devuelve null.
 */
fun svgStringToDrawable(svgString: String, width: Int, height: Int): Any? {
    return try {
        // Usar BufferedImage directamente en lugar de PNGTranscoder
        val transcoder = object : ImageTranscoder() {
            // ARGB keeps the SVG's transparent areas.
            override fun createImage(width: Int, height: Int): java.awt.image.BufferedImage {
                return java.awt.image.BufferedImage(width, height, java.awt.image.BufferedImage.TYPE_INT_ARGB)
            }

            // Left empty so nothing is written out. The render stays in memory only.
            override fun writeImage(img: java.awt.image.BufferedImage, output: org.apache.batik.transcoder.TranscoderOutput?) {
                // No escribir nada, solo guardar en memoria
            }
        }

        // Sizes here are already in pixels, with no density scaling.
        transcoder.addTranscodingHint(ImageTranscoder.KEY_WIDTH, width.toFloat())
        transcoder.addTranscodingHint(ImageTranscoder.KEY_HEIGHT, height.toFloat())

        val input = TranscoderInput(java.io.StringReader(svgString))

        // Transcodificar sin output (solo renderizado en memoria)
        transcoder.transcode(input, null)
        // The result is always null, even after a successful render.
        null
    } catch (e: Exception) {

        null
    }
}

/**
 * Convierte base64 → SVG String
 */
fun base64ToSvg(base64Data: String): String? {
    return try {
        // Invalid Base64 throws IllegalArgumentException, which becomes null.
        String(java.util.Base64.getDecoder().decode(base64Data), Charsets.UTF_8)
    } catch (e: Exception) {
        null
    }
}

@Composable
fun rememberSvgRenderer(): SvgRenderer {
    // Keeps one renderer per call site across recompositions.
    return remember { SvgRenderer() }
}

fun urlEncode(url: String): String {
    // Uses form encoding, so a space becomes "+" rather than "%20".
    return URLEncoder.encode(url, StandardCharsets.UTF_8.toString())
}
