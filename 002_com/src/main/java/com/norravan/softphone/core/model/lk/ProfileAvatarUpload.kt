/*
 * Checks raw avatar bytes before upload: detectFormat matches the leading bytes against the PNG
 * and JPEG file signatures, and isWithinSizeLimit caps the size at 1 MiB. Both are independent, so
 * callers run each check on the same array.
 */
package com.norravan.softphone.core.model.lk

object ProfileAvatarUpload {
    const val MAX_SIZE_BYTES: Int = 1024 * 1024

    enum class Format(val mimeType: String, val extension: String) {
        PNG("image/png", "png"),
        JPEG("image/jpeg", "jpg")
    }

    /**
     * PNG is tried first; returns null when neither signature matches, including empty or
     * too-short input.
     */
    fun detectFormat(bytes: ByteArray): Format? {
        val pngSignature = intArrayOf(0x89, 0x50, 0x4E, 0x47, 0x0D, 0x0A, 0x1A, 0x0A)
        if (startsWithBytes(bytes, *pngSignature)) {
            return Format.PNG
        }

        val jpegSignature = intArrayOf(0xFF, 0xD8, 0xFF)
        if (startsWithBytes(bytes, *jpegSignature)) {
            return Format.JPEG
        }

        return null
    }

    fun isWithinSizeLimit(bytes: ByteArray): Boolean {
        return bytes.size <= MAX_SIZE_BYTES
    }

    private fun startsWithBytes(bytes: ByteArray, vararg signature: Int): Boolean {
        if (bytes.size < signature.size) {
            return false
        }
        // Kotlin bytes are signed, so masking with 0xFF is needed: a byte stored as -119 becomes
        // 137 (0x89) and matches the signature.
        return signature.indices.all { index ->
            (bytes[index].toInt() and 0xFF) == signature[index]
        }
    }
}
