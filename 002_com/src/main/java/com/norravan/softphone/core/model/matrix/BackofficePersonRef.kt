package com.norravan.softphone.core.model.matrix

/**
 * To'liq Matrix ID o'rniga faqat localpart va ko'rinish nomi.
 */
data class BackofficePersonRef(
    val localpart: String,
    val displayName: String,
)
