package com.norravan.softphone.kmp.infrastructure.notification.image

import java.security.MessageDigest

/**
 * Nombre de archivo en el caché de notificaciones: el tipo (`avatar`, `initials`) más un hash de la
 * clave de la imagen. Derivarlo de la clave hace que dos llamadas con la misma clave toquen el
 * mismo archivo.
 */
internal fun notificationImageFileName(
    kind: String,
    key: String,
): String {
    // Only lowercase words joined by single hyphens pass, so the kind can never put a dot or path
    // separator into the file name.
    require(SAFE_KIND.matches(kind)) { "Tipo de imagen no válido" }
    // 16 bytes give 32 hex characters, e.g. "avatar-" plus 32 hex plus ".png".
    val hash = sha256Hex(key.encodeToByteArray(), NAME_HASH_BYTES)
    return "$kind-$hash.png"
}

/**
 * Qué archivos del caché se pueden borrar: los que llevan más de [maxAgeMs] sin usarse y, además,
 * lo que exceda de [maxFiles] empezando por los más antiguos.
 */
internal fun notificationImagesToPrune(
    lastModifiedByName: Map<String, Long>,
    nowMs: Long,
    maxAgeMs: Long = MAX_AGE_MS,
    maxFiles: Int = MAX_FILES,
): Set<String> {
    // Strictly greater: a file exactly maxAgeMs old is kept.
    val expired =
        lastModifiedByName
            .filterValues { nowMs - it > maxAgeMs }
            .keys
    val remaining = lastModifiedByName.filterKeys { it !in expired }
    // Newest first, so drop keeps the newest maxFiles; with 305 left and 300 allowed, the 5 oldest
    // go.
    val excess =
        remaining.entries
            .sortedByDescending { it.value }
            .drop(maxFiles)
            .map { it.key }
    return expired + excess
}

internal fun sha256Hex(
    bytes: ByteArray,
    length: Int,
): String {
    val digest = MessageDigest.getInstance("SHA-256").digest(bytes)
    // The mask keeps negative bytes as two hex digits instead of a sign-extended value.
    return digest.take(length).joinToString("") { "%02x".format(it.toInt() and 0xff) }
}

private val SAFE_KIND = Regex("[a-z]+(-[a-z]+)*")

private const val CACHE_DIRECTORY = "cache/notification-images"

// Bytes del hash SHA-256 en el nombre (32 hex).
private const val NAME_HASH_BYTES = 16

private const val MAX_AGE_MS = 7L * 24 * 60 * 60 * 1000 // 7 días

// Máximo de archivos que se conservan en el caché.
private const val MAX_FILES = 300

// Intervalo mínimo entre barridos del caché.
private const val PRUNE_INTERVAL_MS = 6L * 60 * 60 * 1000 // 6 horas
