package com.norravan.softphone.core.model.matrix

/**
 * Messengerdagi presence holati xom ko'rinishda; [since] — ixtiyoriy vaqt qiymati.
 */
data class BackofficeMessengerPresence(
    val presence: String,
    val since: String?,
)
