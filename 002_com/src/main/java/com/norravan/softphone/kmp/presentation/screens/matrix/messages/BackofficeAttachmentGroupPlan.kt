package com.norravan.softphone.kmp.presentation.screens.matrix.messages

/**
 * Plan for one attachment group: its id, start index, size and the ids of its items.
 */
data class BackofficeAttachmentGroupPlan(
    val groupId: String,
    val startIndex: Int,
    val total: Int,
    val itemIds: List<String>,
)
