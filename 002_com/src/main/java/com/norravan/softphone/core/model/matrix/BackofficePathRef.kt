package com.norravan.softphone.core.model.matrix

/**
 * Xona ([roomId]) va undagi yo'l ([path]) uchun havola.
 */
data class BackofficePathRef(
    val roomId: String,
    val path: String,
)
