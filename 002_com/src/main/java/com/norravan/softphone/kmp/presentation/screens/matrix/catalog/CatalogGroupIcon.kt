package com.norravan.softphone.kmp.presentation.screens.matrix.catalog

import androidx.compose.ui.graphics.Canvas
import androidx.compose.ui.graphics.FilterQuality
import androidx.compose.ui.graphics.ImageBitmap
import androidx.compose.ui.graphics.Paint
import androidx.compose.ui.unit.IntOffset
import androidx.compose.ui.unit.IntSize
import com.norravan.softphone.kmp.platform.decodeImageBitmap
import kotlin.coroutines.cancellation.CancellationException
import kotlin.math.min
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext

// Prefixele data-URL-ului în care se stochează icon-ul:
// `data:<tip>;base64,<octeți>`.
private const val DATA_URL_PNG_PREFIX = "data:image/png;base64,"

private const val DATA_URL_IMAGE_PREFIX = "data:image/"

private const val DATA_URL_BASE64_SUFFIX = ";base64"

// Semnătura PNG din capul octeților.
private val PNG_SIGNATURE: ByteArray = byteArrayOf(
    0x89.toByte(), 'P'.code.toByte(), 'N'.code.toByte(), 'G'.code.toByte(),
    0x0D, 0x0A, 0x1A, 0x0A
)

// Markerii de început ai unui JPEG (FF D8).
private const val JPEG_MARK = 0xFF.toInt()

private const val JPEG_START = 0xD8.toInt()

// Poziția etichetei „WEBP" în antetul RIFF.
private const val WEBP_TAG_OFFSET = 8

/** Tipul media al octeților, după semnătura din capul lor (nu după numele
 *  fișierului): PNG, JPEG, GIF sau WebP. Orice altceva = `null`. */
fun groupIconImageType(bytes: ByteArray): String? = when {
    // Only the leading bytes are compared, so a file's name or extension never affects the result.
    bytes.size >= PNG_SIGNATURE.size && PNG_SIGNATURE.indices.all { bytes[it] == PNG_SIGNATURE[it] } -> "image/png"
    // A JPEG is recognised by three bytes, FF D8 FF, not just the two-byte start marker.
    bytes.size >= 3 && bytes[0] == JPEG_MARK.toByte() && bytes[1] == JPEG_START.toByte() &&
        bytes[2] == 0xFF.toByte() -> "image/jpeg"
    bytes.hasAsciiAt(0, "GIF87a") || bytes.hasAsciiAt(0, "GIF89a") -> "image/gif"
    // Bytes 4–7 of a RIFF header hold a size, so the WEBP tag starts at offset 8.
    bytes.hasAsciiAt(0, "RIFF") && bytes.hasAsciiAt(WEBP_TAG_OFFSET, "WEBP") -> "image/webp"
    else -> null
}

/**
 * The length check runs first, so an array too short for the tag returns false instead of reading
 * past its end.
 */
private fun ByteArray.hasAsciiAt(offset: Int, text: String): Boolean =
    size >= offset + text.length && text.indices.all { this[offset + it] == text[it].code.toByte() }

/** Primul obstacol care împiedică punerea icon-ului: tipul (verificat întâi),
 *  apoi mărimea (strict peste 5 MiB); `null` = trece. */
fun groupIconProblemOf(bytes: ByteArray): GroupIconProblem? = when {
    // Type is checked before size, so a large non-image file is reported as TYPE.
    groupIconImageType(bytes) == null -> GroupIconProblem.TYPE
    // 5242880 = 5 × 1024 × 1024; a file of exactly 5 MiB still passes.
    bytes.size > 5242880 -> GroupIconProblem.SIZE
    else -> null
}

/** Cel mai mare pătrat centrat într-o imagine de `width`×`height`. */
fun coverRect(width: Int, height: Int): CoverRect {
    val side = min(width, height)
    // Odd margins round down: 301×200 gives x = 50, y = 0, side = 200.
    return CoverRect((width - side) / 2, (height - side) / 2, side)
}

/** Data-URL-ul PNG al icon-ului: `data:image/png;base64,` + codarea base64. */
fun groupIconDataUrl(png: ByteArray): String =
    DATA_URL_PNG_PREFIX + encodeBase64(png)

/** Octeții dintr-un data-URL `data:image/...;base64,...`; `null` dacă antetul
 *  nu se potrivește, codarea e invalidă sau rezultatul e gol. */
fun groupIconBytes(dataUrl: String): ByteArray? {
    val comma = dataUrl.indexOf(',')
    // Rejects both a missing comma (-1) and an empty header (0).
    if (comma <= 0) return null
    val header = dataUrl.substring(0, comma)
    // Any image subtype is accepted, but only base64 payloads.
    if (!header.startsWith(DATA_URL_IMAGE_PREFIX) || !header.endsWith(DATA_URL_BASE64_SUFFIX)) return null
    return decodeBase64(dataUrl.substring(comma + 1))?.takeIf { it.isNotEmpty() }
}

/** Pregătirea completă a unei imagini alese: verificarea, decodarea, decupajul
 *  pătrat centrat `coverRect` scalat la 64×64 și codarea PNG. Rulează pe
 *  `Dispatchers.Default`. PNG-ul rezultat peste 32768 B e refuzat. */
suspend fun prepareGroupIcon(bytes: ByteArray): GroupIconPick = withContext(Dispatchers.Default) {
    groupIconProblemOf(bytes)?.let { return@withContext GroupIconPick.Refused(it) }
    try {
        val source = decodeImageBitmap(bytes)
        // A zero dimension would make a zero-sized crop.
        if (source == null || source.width <= 0 || source.height <= 0) {
            return@withContext GroupIconPick.Refused(GroupIconProblem.READ)
        }
        val rect = coverRect(source.width, source.height)
        // The output is always 64×64, so smaller images are scaled up.
        val side = 64
        val out = ImageBitmap(side, side)
        val canvas = Canvas(out)
        canvas.drawImageRect(
            image = source,
            srcOffset = IntOffset(rect.x, rect.y),
            srcSize = IntSize(rect.side, rect.side),
            dstOffset = IntOffset.Zero,
            dstSize = IntSize(side, side),
            paint = Paint().apply { filterQuality = FilterQuality.High }
        )
        val png = encodeGroupIconPng(out)
        if (png == null || png.isEmpty()) return@withContext GroupIconPick.Refused(GroupIconProblem.READ)
        // This limit applies to the encoded 64×64 PNG, separately from the 5 MiB limit on the
        // input.
        if (png.size > 32768) {
            return@withContext GroupIconPick.Refused(GroupIconProblem.SIZE)
        }
        GroupIconPick.Ready(groupIconDataUrl(png))
    } catch (e: CancellationException) {
        // Rethrown so the generic catch below does not turn cancellation into a READ refusal.
        throw e
    } catch (e: Exception) {
        // Orice eșec de decodare, desenare sau codare devine refuz de citire.
        GroupIconPick.Refused(GroupIconProblem.READ)
    }
}

private const val BASE64_ALPHABET =
    "ABCDEFGHIJKLMNOPQRSTUVWXYZabcdefghijklmnopqrstuvwxyz0123456789+/"

private const val BASE64_PAD = '='

private const val BYTE_MASK = 0xFF

private const val SIXTET_MASK = 0x3F

private const val BUFFER_MASK = 0xFFFF

/** Codare base64 standard, cu padding. */
fun encodeBase64(bytes: ByteArray): String {
    // Four characters per started group of three bytes: 4 bytes give 8 characters.
    val out = StringBuilder((bytes.size + 2) / 3 * 4)
    var index = 0
    while (index < bytes.size) {
        val b0 = bytes[index].toInt() and BYTE_MASK
        val b1 = if (index + 1 < bytes.size) bytes[index + 1].toInt() and BYTE_MASK else 0
        val b2 = if (index + 2 < bytes.size) bytes[index + 2].toInt() and BYTE_MASK else 0
        val triple = (b0 shl 16) or (b1 shl 8) or b2
        out.append(BASE64_ALPHABET[(triple shr 18) and SIXTET_MASK])
        out.append(BASE64_ALPHABET[(triple shr 12) and SIXTET_MASK])
        // Missing bytes become '=': one byte gives two characters plus "==".
        out.append(if (index + 1 < bytes.size) BASE64_ALPHABET[(triple shr 6) and SIXTET_MASK] else BASE64_PAD)
        out.append(if (index + 2 < bytes.size) BASE64_ALPHABET[triple and SIXTET_MASK] else BASE64_PAD)
        index += 3
    }
    return out.toString()
}

/** Decodare tolerantă (padding opțional, spații la capete); `null` la
 *  caractere din afara alfabetului sau la o lungime imposibilă. */
fun decodeBase64(text: String): ByteArray? {
    // Spaces are trimmed before padding, so "QQ== " still decodes.
    val clean = text.trim().trimEnd(BASE64_PAD)
    // One leftover character carries only 6 bits, less than a byte; "QQ" (12 bits) gives one byte.
    if (clean.length % 4 == 1) return null
    val out = ArrayList<Byte>(clean.length * 3 / 4)
    var buffer = 0
    var bits = 0
    for (ch in clean) {
        val value = BASE64_ALPHABET.indexOf(ch)
        if (value < 0) return null
        // After each byte is taken at most 13 bits are still needed, so the 16-bit mask prevents
        // overflow on long input.
        buffer = ((buffer shl 6) or value) and BUFFER_MASK
        bits += 6
        if (bits >= 8) {
            bits -= 8
            out.add(((buffer shr bits) and BYTE_MASK).toByte())
        }
    }
    return out.toByteArray()
}

