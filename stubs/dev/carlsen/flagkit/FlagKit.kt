// Stands in for dev.carlsen.flagkit.FlagKit (country flag vectors, not served by any registry). The
// flags are plain placeholders drawn as vectors: one solid shape per country, coloured from its code,
// with the two letters of the ISO code readable on it. Codes that are no ISO 3166 country give null.
package dev.carlsen.flagkit

import androidx.compose.ui.graphics.Color
import androidx.compose.ui.graphics.SolidColor
import androidx.compose.ui.graphics.vector.ImageVector
import androidx.compose.ui.graphics.vector.path
import androidx.compose.ui.unit.dp
import java.util.Locale
import java.util.concurrent.ConcurrentHashMap

object FlagKit {
    private val countries: Set<String> = Locale.getISOCountries().toSet()
    private val cache = ConcurrentHashMap<String, ImageVector>()

    /** 3x5 cell glyphs of A..Z, row after row. */
    private val glyphs = listOf(
        "010101111101101", "110101110101110", "011100100100011", "110101101101110", "111100110100111",
        "111100110100100", "011100101101011", "101101111101101", "111010010010111", "001001001101010",
        "101101110101101", "100100100100111", "101111111101101", "110101101101101", "010101101101010",
        "110101110100100", "010101101110011", "110101110101101", "011100010001110", "111010010010010",
        "101101101101111", "101101101101010", "101101111111101", "101101010101101", "101101010010010",
        "111001010100111",
    )

    fun getFlag(countryCode: String): ImageVector? {
        val code = countryCode.trim().uppercase()
        if (code !in countries) return null
        return cache.getOrPut(code) { build(code) }
    }

    private fun build(code: String): ImageVector {
        val hue = (code.hashCode() and 0x7FFFFFFF) % 360
        val background = Color.hsl(hue.toFloat(), 0.55f, 0.42f)
        return ImageVector.Builder("Flag$code", 24.dp, 18.dp, 24f, 18f).apply {
            path(fill = SolidColor(background)) {
                moveTo(0f, 0f); lineTo(24f, 0f); lineTo(24f, 18f); lineTo(0f, 18f); close()
            }
            path(fill = SolidColor(Color.White)) {
                code.forEachIndexed { index, letter ->
                    val glyph = glyphs.getOrNull(letter - 'A') ?: return@forEachIndexed
                    val left = 5f + index * 8f
                    glyph.forEachIndexed { cell, bit ->
                        if (bit == '1') {
                            val x = left + (cell % 3) * 2f
                            val y = 4f + (cell / 3) * 2f
                            moveTo(x, y); lineTo(x + 2f, y); lineTo(x + 2f, y + 2f); lineTo(x, y + 2f); close()
                        }
                    }
                }
            }
        }.build()
    }
}
