package com.norravan.softphone.core.model.notification

/** A backoffice opt-out entry for one localpart. */
data class BackofficeOptOutRow(
    val localpart: String,
    val setBy: Long?,
    val setBySelf: Boolean,
)
