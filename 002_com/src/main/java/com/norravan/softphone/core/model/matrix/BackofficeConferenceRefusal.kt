package com.norravan.softphone.core.model.matrix

/**
 * Error reported for the conference part of a room; both fields are optional.
 */
data class BackofficeConferenceRefusal(
    val code: String?,
    val message: String?,
)
