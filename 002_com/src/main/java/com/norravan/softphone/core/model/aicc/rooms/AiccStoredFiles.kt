/*
 * Formats and checks stored-file values: readable sizes, base name and extension splits,
 * image-preview checks, stored-id validation, and the upload limit a 413 failure reports.
 */
package com.norravan.softphone.core.model.aicc.rooms

import com.norravan.softphone.core.model.aicc.AiccFailure

object AiccStoredFiles {
    const val MAX_UPLOAD_BYTES = 100 * 1024 * 1024L
    const val ICON_MAX_BYTES = 512 * 1024L

    private val units = listOf("Б", "кБ", "МБ", "ГБ")
    // 1–10 ASCII alphanumerics after the last dot.
    private val extension = Regex("\\.([A-Za-z0-9]{1,10})$")
    private val firstNumber = Regex("\\d+")
    // Stored file ids are `<32-hex>.<ext>`.
    private val storedFileId = Regex("^[0-9a-f]{32}\\.[a-z0-9]{1,10}$")

    /**
     * Negative sizes clamp to zero, then the value is divided by 1024 until it drops below 1024 or
     * reaches the largest unit; 1536 gives 1.5 in the second unit, shown with two fraction digits,
     * while bytes get none.
     */
    fun sizeLabel(bytes: Long): String {
        var value = maxOf(0L, bytes).toDouble()
        var unit = 0
        while (value >= 1024.0 && unit < units.lastIndex) {
            value /= 1024.0
            unit++
        }
        val fractionDigits = if (unit == 0) 0 else 2
        return AiccRuNumber.format(AiccRuNumber.plainDecimal(value), 0, fractionDigits) +
            "\u00A0" + units[unit]
    }

    fun splitFileName(name: String): AiccFileNameParts {
        val dot = name.lastIndexOf('.')
        // A missing or leading dot, or more than ten characters after the dot, keeps the whole
        // name as the base; "a.txt" splits into "a" and ".txt".
        return if (dot <= 0 || name.length - dot > 11) {
            AiccFileNameParts(name, "")
        } else {
            AiccFileNameParts(name.substring(0, dot), name.substring(dot))
        }
    }

    fun fileExtension(name: String): String =
        extension.find(name)?.groupValues?.get(1)?.uppercase().orEmpty()

    fun isPreviewableImage(mimeType: String): Boolean =
        mimeType.startsWith("image/") && mimeType != "image/svg+xml"

    fun isStoredFileId(fileId: String): Boolean = storedFileId.matches(fileId)

    fun uploadLimitBytes(failure: AiccFailure): Long? {
        // Only a 413 reply is read; the first digit run in its reason becomes the limit, or null
        // if there is none or it overflows a Long.
        if (failure.httpCode != 413) return null
        return firstNumber.find(failure.reason.orEmpty())?.value?.toLongOrNull()
    }
}
