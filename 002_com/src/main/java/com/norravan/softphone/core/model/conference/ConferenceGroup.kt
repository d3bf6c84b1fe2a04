package com.norravan.softphone.core.model.conference

/** A named conference group. */
data class ConferenceGroup(
    val groupId: String,
    val name: String,
    val createdAt: String = "",
    val updatedAt: String = "",
)
