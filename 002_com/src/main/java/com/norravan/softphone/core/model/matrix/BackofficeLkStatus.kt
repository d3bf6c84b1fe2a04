package com.norravan.softphone.core.model.matrix

/** An lk status with its display attributes. */
data class BackofficeLkStatus(
    val statusId: Int,
    val name: String?,
    val timeType: String?,
    val color: String?,
    val source: String?,
    /** Already formatted as a finished string. */
    val since: String,
)
