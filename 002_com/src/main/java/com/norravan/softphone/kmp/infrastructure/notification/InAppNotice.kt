package com.norravan.softphone.kmp.infrastructure.notification

/** A notice shown inside the app; [serial] tells successive notices apart. */
data class InAppNotice(
    val serial: Long,
    val title: String,
    val message: String,
    val uri: String?,
)
