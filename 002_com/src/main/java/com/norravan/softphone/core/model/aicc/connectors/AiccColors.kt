/*
 * Turns CSS-style color strings into AiccRgb channel triples and back into lowercase #rrggbb
 * strings, with HSV round-trips, a black-or-white contrast pick, shade lists toward white and
 * packed ARGB values. Parsing goes through parseHex, with normalizeColor also trying parseRgb, and
 * every hex output goes through toHex, which rounds with jsRound. Unparseable input yields null,
 * the input unchanged, black, or a black base, depending on the method.
 */
package com.norravan.softphone.core.model.aicc.connectors

import kotlin.ranges.coerceIn

/**
 * Color helpers: hex / `rgb(...)` parsing, HSV conversion, contrast and shade
 * generation. Channel values are kept on a 0–255 scale.
 */
object AiccColors {
    const val BLACK = "#000000"
    const val WHITE = "#ffffff"

    private val hexPattern = Regex("""^#([0-9a-f]{3}|[0-9a-f]{6})$""", RegexOption.IGNORE_CASE)
    private val rgbPattern = Regex(
        """^rgba?\(\s*(\d{1,3})\s*,\s*(\d{1,3})\s*,\s*(\d{1,3})\s*(?:,\s*\d*\.?\d+\s*)?\)$""",
        RegexOption.IGNORE_CASE,
    )

    fun parseHex(value: String): AiccRgb? {
        val match = hexPattern.find(value.trim()) ?: return null
        val raw = match.groupValues[1]
        // Short form doubles each digit, so "#abc" becomes "aabbcc" and parses to 170, 187, 204.
        val hex = if (raw.length == 3) raw.map { "$it$it" }.joinToString("") else raw
        return AiccRgb(
            r = hex.substring(0, 2).toInt(HEX_RADIX).toDouble(),
            g = hex.substring(2, 4).toInt(HEX_RADIX).toDouble(),
            b = hex.substring(4, 6).toInt(HEX_RADIX).toDouble(),
        )
    }

    fun parseRgb(value: String): AiccRgb? {
        val match = rgbPattern.find(value.trim()) ?: return null
        val (r, g, b) = match.destructured.toList().map { it.toInt() }
        // The pattern allows up to three digits, so values such as 300 pass the regex and are
        // rejected here; any alpha part is matched but dropped.
        if (listOf(r, g, b).any { it > CHANNEL_MAX }) return null
        return AiccRgb(r.toDouble(), g.toDouble(), b.toDouble())
    }

    // Rounds halves toward +Infinity, like JS Math.round.
    private fun jsRound(value: Double): Long = Math.floor(value + 0.5).toLong()

    private fun toHex(rgb: AiccRgb): String =
        "#" + listOf(rgb.r, rgb.g, rgb.b).joinToString("") {
            // Each channel is rounded, written in lowercase base 16 and padded, so 10.4 becomes
            // "0a".
            jsRound(it).toString(HEX_RADIX).padStart(2, '0')
        }

    /** `rgb(r, g, b)` string form of a hex color (or the input unchanged when unparseable). */
    fun rgbString(hex: String): String {
        val rgb = parseHex(hex) ?: return hex
        return "rgb(${rgb.r.toInt()}, ${rgb.g.toInt()}, ${rgb.b.toInt()})"
    }

    private fun rgbToHsv(rgb: AiccRgb): AiccHsv {
        val r = rgb.r / CHANNEL_MAX
        val g = rgb.g / CHANNEL_MAX
        val b = rgb.b / CHANNEL_MAX
        val max = maxOf(r, g, b)
        val delta = max - minOf(r, g, b)
        val h = if (delta == 0.0) {
            0.0
        } else {
            when (max) {
                // Kotlin's % keeps the dividend's sign, so magenta (255, 0, 255) gives -1 here,
                // which is -60 degrees after scaling; adding HUE_MAX below turns that into 300.
                r -> ((g - b) / delta) % SECTORS
                g -> (b - r) / delta + 2
                else -> (r - g) / delta + 4
            }
        }
        // Hue comes out in degrees within [0, 360), with saturation and value on 0–100; black gets
        // saturation 0 instead of dividing by zero.
        return AiccHsv(((h * HUE_SECTOR) + HUE_MAX) % HUE_MAX, if (max == 0.0) 0.0 else (delta / max) * PERCENT, max * PERCENT)
    }

    private fun hsvToRgb(hsv: AiccHsv): AiccRgb {
        val s = hsv.s / PERCENT
        val v = hsv.v / PERCENT

        fun channel(n: Double): Double {
            val k = (n + hsv.h / HUE_SECTOR) % SECTORS
            // For h = 0 and s = v = 100, red (n = 5) gets k = 5 and factor 0, giving 255, while
            // green and blue get factor 1, giving 0.
            return v - v * s * maxOf(0.0, minOf(k, minOf(4 - k, 1.0)))
        }

        return AiccRgb(channel(5.0) * CHANNEL_MAX, channel(3.0) * CHANNEL_MAX, channel(1.0) * CHANNEL_MAX)
    }

    fun hexToHsv(hex: String): AiccHsv? = parseHex(hex)?.let(::rgbToHsv)

    fun hsvToHex(hsv: AiccHsv): String {
        val clamped = AiccHsv(
            h = hsv.h.coerceIn(0.0, HUE_MAX) % HUE_MAX,
            s = hsv.s.coerceIn(0.0, PERCENT),
            v = hsv.v.coerceIn(0.0, PERCENT),
        )
        return toHex(hsvToRgb(clamped))
    }

    /** Accepts a hex or `rgb(...)` string, returns a normalized `#rrggbb`, or null when invalid. */
    fun normalizeColor(value: String): String? {
        val rgb = parseHex(value) ?: parseRgb(value)
        return rgb?.let(::toHex)
    }

    /** Picks a legible foreground (`#000000` or `#ffffff`) for the given hex background. */
    fun contrastOf(hex: String): String {
        val rgb = parseHex(hex) ?: return BLACK
        // This is inverted weighted luma: white gives 0 and picks black text, while black gives 1
        // and picks white.
        val brightness = 1 - (RED_WEIGHT * rgb.r + GREEN_WEIGHT * rgb.g + BLUE_WEIGHT * rgb.b) / CHANNEL_MAX
        return if (brightness < DARK_LUMINANCE) BLACK else WHITE
    }

    /** Five shades stepping from [hex] (black when unparseable) to white. */
    fun towardsWhite(hex: String): List<String> {
        val rgb = parseHex(hex) ?: AiccRgb(0.0, 0.0, 0.0)
        // Each step blends toward 255, so the first entry is the color itself and the last is
        // always #ffffff; black at 0.5 gives 127.5, rounded to "#808080".
        return WHITE_STEPS.map { p ->
            toHex(
                AiccRgb(
                    rgb.r * (1 - p) + CHANNEL_MAX * p,
                    rgb.g * (1 - p) + CHANNEL_MAX * p,
                    rgb.b * (1 - p) + CHANNEL_MAX * p,
                ),
            )
        }
    }

    /** ARGB-packed color (alpha forced opaque), or null when [hex] cannot be parsed. */
    fun argbOf(hex: String): Long? {
        val rgb = parseHex(hex) ?: return null
        // For "#102030" this packs to 0xFF102030.
        return OPAQUE or (rgb.r.toLong() shl RED_SHIFT) or (rgb.g.toLong() shl GREEN_SHIFT) or rgb.b.toLong()
    }

    private const val CHANNEL_MAX = 255.0
    private const val HEX_RADIX = 16
    private const val DARK_LUMINANCE = 0.4
    private const val RED_WEIGHT = 0.299
    private const val GREEN_WEIGHT = 0.587
    private const val BLUE_WEIGHT = 0.114
    private const val HUE_MAX = 360.0
    private const val HUE_SECTOR = 60.0
    private const val SECTORS = 6.0
    private const val PERCENT = 100.0
    private val WHITE_STEPS = listOf(0.0, 0.25, 0.5, 0.75, 1.0)
    private const val OPAQUE = 0xFF000000L
    private const val RED_SHIFT = 16
    private const val GREEN_SHIFT = 8
}
