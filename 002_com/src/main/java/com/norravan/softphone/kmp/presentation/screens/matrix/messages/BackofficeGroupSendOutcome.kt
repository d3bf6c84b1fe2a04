package com.norravan.softphone.kmp.presentation.screens.matrix.messages

/**
 * Outcome of sending a payload to the rooms of one [groupId]: how many sends went through
 * ([sentCount]), the resulting [eventIds], and whether the group as a whole [failed].
 */
public data class BackofficeGroupSendOutcome(
    val groupId: String,
    val sentCount: Int,
    val eventIds: List<String?>,
    val failed: Boolean,
)
