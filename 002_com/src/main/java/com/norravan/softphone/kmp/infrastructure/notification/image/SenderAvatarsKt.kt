package com.norravan.softphone.kmp.infrastructure.notification.image

private const val AVATAR_KIND = "avatar"

private const val RECHECK_MS = 30L * 60 * 1000 // 30 minutos

/** Espera tras un fallo antes de volver a intentarlo. */
private const val RETRY_AFTER_FAILURE_MS = 2L * 60 * 1000

/**
 * 24 × 60 × 60 × 1000 = 86,400,000 ms.
 */
private const val DISK_FRESH_MS = 24L * 60 * 60 * 1000 // 24 horas

// Plazo máximo de una descarga.
private const val DOWNLOAD_TIMEOUT_MS = 20_000L
